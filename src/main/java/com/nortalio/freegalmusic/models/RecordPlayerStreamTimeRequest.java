/*
 * Holds one song's stream-time report and renders it as a JSON string in toString. Gson
 * annotations map the fields to the same key names. toString checks playlistId to pick one of two
 * shapes: with 0 it leaves out playlistId and queueType, and otherwise it includes both. Integer
 * fields are concatenated as they are, so an unset one prints as the bare word null, and only
 * token is wrapped in quotes.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecordPlayerStreamTimeRequest {


    @SerializedName("songId")
    @Expose
    private long songId;

    @SerializedName("queueType")
    @Expose
    private int queueType;

    @SerializedName("provider")
    @Expose
    private Integer provider;

    /**
     * Starts at 0, so toString uses the shorter no-playlist shape until a caller sets a nonzero
     * id.
     */
    @SerializedName("playlistId")
    @Expose
    private Integer playlistId =0;

    @SerializedName("eventFired")
    @Expose
    private Integer eventFired;

    @SerializedName("userStreamedTime")
    @Expose
    private Integer userStreamedTime;

    @SerializedName("token")
    @Expose
    private String token;

    public int getQueueType() {
        return queueType;
    }

    public void setQueueType(int queueType) {
        this.queueType = queueType;
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public Integer getProvider() {
        return provider;
    }

    public void setProvider(Integer provider) {
        this.provider = provider;
    }

    public Integer getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(Integer playlistId) {
        this.playlistId = playlistId;
    }

    public Integer getEventFired() {
        return eventFired;
    }

    public void setEventFired(Integer eventFired) {
        this.eventFired = eventFired;
    }

    public Integer getUserStreamedTime() {
        return userStreamedTime;
    }

    public void setUserStreamedTime(Integer userStreamedTime) {
        this.userStreamedTime = userStreamedTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {

        String songDetails = "";
        // playlistId must be non-null here, because comparing the Integer with 0 unboxes it and a
        // null would throw NullPointerException.
        if (playlistId == 0){
            // For example, songId 42, provider 1, eventFired 2, userStreamedTime 30 and token abc
            // give {"songId": 42,"provider": 1,"eventFired": 2,"userStreamedTime": 30,"token":
            // "abc"}.
            songDetails = "{\"songId\": "+songId+","+
                    "\"provider\": "+provider+","+
                    "\"eventFired\": "+eventFired+","+
                    "\"userStreamedTime\": "+userStreamedTime+","+
                    "\"token\": \""+token+"\"}";
        }else{
            // A nonzero playlist adds playlistId and queueType after songId. With playlistId 5 and
            // queueType 1, the output starts {"songId": 42,"playlistId": 5,"queueType": 1,...
            songDetails = "{\"songId\": "+songId+","+
                    "\"playlistId\": "+playlistId+","+
                    "\"queueType\": "+queueType+","+
                    "\"provider\": "+provider+","+
                    "\"eventFired\": "+eventFired+","+
                    "\"userStreamedTime\": "+userStreamedTime+","+
                    "\"token\": \""+token+"\"}";
        }
        return songDetails;
    }
}
