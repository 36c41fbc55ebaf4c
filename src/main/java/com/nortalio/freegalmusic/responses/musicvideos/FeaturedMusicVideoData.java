/*
 * Maps the "videos" object of a music video reply to one page with a limit, a solrToken and the
 * video list; callers go through getVideos() and then getMusicVideoEntities().
 */
package com.nortalio.freegalmusic.responses.musicvideos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A music video page.
 */
public class FeaturedMusicVideoData {

    @SerializedName("videos")
    @Expose
    private Videos videos;

    public Videos getVideos() {
        return videos;
    }

    /**
     * One page of music videos.
     */
    public static class Videos {

        /**
         * Primitive, so it reads 0 when the reply leaves the key out.
         */
        @SerializedName("limit")
        @Expose
        private int limit;
        @SerializedName("solrToken")
        @Expose
        private String solrToken;
        @SerializedName("musicVideoEntities")
        @Expose
        private ArrayList<MusicVideoEntity> musicVideoEntities;

        public int getLimit() {
            return limit;
        }

        /**
         * Null when the reply has no solrToken key.
         */
        public String getSolrToken() {
            return solrToken;
        }

        /**
         * Null, not empty, when the key is missing.
         */
        public ArrayList<MusicVideoEntity> getMusicVideoEntities() {
            return musicVideoEntities;
        }
    }
}
