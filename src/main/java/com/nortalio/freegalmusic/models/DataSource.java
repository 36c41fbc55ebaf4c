package com.nortalio.freegalmusic.models;

/**
 * A sample row (a title and a line under it) that the list screens keep for their data sources.
 */
public class DataSource {

    private String title;
    private String subTitle;

    /**
     * Both values are stored as given; null is accepted.
     */
    public DataSource(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }
}
