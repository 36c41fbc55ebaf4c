/*
 * Gson-mapped playlist, Serializable so it can be passed between screens. Most fields come from a
 * reply, while the setters let code build or edit one, such as a playlist kept on the device,
 * without JSON. playlistType and ownerQueueList are text codes compared as strings, and ids is
 * carried only in memory.
 */
package com.nortalio.freegalmusic.responses.playlists;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nortalio.freegalmusic.models.RemovePlaylistFromFavRequest;

import java.io.Serializable;
import java.util.List;

/**
 * A playlist: a library (admin) playlist, a shared one or the patron's own. Passed to the
 * playlist screens in a Bundle.
 */
public class PlaylistEntity implements Serializable {

    /**
     * Boxed: getPlaylistId returns null when the reply has no id, while setPlaylistId takes an int
     * and boxes it.
     */
    @SerializedName("playlistId")
    @Expose
    private Integer playlistId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    /**
     * "1" for a user or shared playlist, "0" for a library (admin) one.
     */
    @SerializedName("playlistType")
    @Expose
    private String playlistType;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * "0" when the playlist is the patron's own.
     */
    @SerializedName("ownerQueueList")
    @Expose
    private String ownerQueueList;
    /**
     * Also boxed, so getSongCount may return null and unboxing it needs a check.
     */
    @SerializedName("songCount")
    @Expose
    private Integer songCount;
    /**
     * patronId, createdOn and updatedOn have setters but no getters here; their values leave the
     * object only when it is serialized.
     */
    @SerializedName("patronId")
    @Expose
    private String patronId;
    @SerializedName("createdOn")
    @Expose
    private String createdOn;
    @SerializedName("updatedOn")
    @Expose
    private String updatedOn;
    /**
     * True for a playlist kept on the device.
     */
    @SerializedName("downloadedPlaylist")
    @Expose
    private boolean downloadedPlaylist;
    /**
     * The favourite ids of this playlist, filled by the screen before a removal; local only.
     */
    private transient List<RemovePlaylistFromFavRequest.Id> ids;

    public Integer getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlaylistType() {
        return playlistType;
    }

    public void setPlaylistType(String playlistType) {
        this.playlistType = playlistType;
    }

    public String getType() {
        return type;
    }

    public String getOwnerQueueList() {
        return ownerQueueList;
    }

    public Integer getSongCount() {
        return songCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public void setPatronId(String patronId) {
        this.patronId = patronId;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }
    /**
     * Primitive: false when the reply omits the key.
     */
    public boolean isDownloadedPlaylist() {
        return downloadedPlaylist;
    }

    public void setDownloadedPlaylist(boolean downloadedPlaylist) {
        this.downloadedPlaylist = downloadedPlaylist;
    }

    /**
     * Returns null until setIds runs. The field is transient, so the list is dropped whenever the
     * object is serialized, through Gson or through Java serialization.
     */
    public List<RemovePlaylistFromFavRequest.Id> getIds() {
        return ids;
    }

    public void setIds(List<RemovePlaylistFromFavRequest.Id> ids) {
        this.ids = ids;
    }
}
