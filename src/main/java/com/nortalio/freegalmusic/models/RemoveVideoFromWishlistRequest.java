/*
 * Collects videos to remove as videoId and provider pairs copied from MusicVideoEntity. toString
 * wraps the Gson rendering of that list as {"ids":[...]}.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.GsonBuilder;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;

import java.util.ArrayList;

public class RemoveVideoFromWishlistRequest {

    /**
     * Package-visible and starts empty. Entries keep insertion order and are not de-duplicated.
     */
    ArrayList<AddedVideo> videoList = new ArrayList<>();

    public void addVideoToList(MusicVideoEntity videoEntity) {
        videoList.add(new AddedVideo(videoEntity.getVideoId(),videoEntity.getProvider()));
    }

    public String getVideoList() {
        // Keys come from the field names videoId and provider, and a null provider is skipped by
        // Gson's defaults. Video 55 with provider 2 gives {"ids":[{"videoId":55,"provider":2}]}.
        return new GsonBuilder().create().toJsonTree(videoList).getAsJsonArray().toString();
    }

    public ArrayList<AddedVideo> getWishlistVideoList() { return videoList; }
    @Override
    public String toString() {
        return "{\"ids\":" +
                "" + getVideoList() + "" +
                "}";
    }

    public class AddedVideo{

        long videoId;
        Integer provider;

        public AddedVideo(long videoId, Integer provider) {
            this.videoId = videoId;
            this.provider = provider;
        }

        public long getId() {
            return videoId;
        }

        public void setId(long videoId) {
            this.videoId = videoId;
        }

        public Integer getProvider() {
            return provider;
        }

        public void setProvider(Integer provider) {
            this.provider = provider;
        }
    }
}
