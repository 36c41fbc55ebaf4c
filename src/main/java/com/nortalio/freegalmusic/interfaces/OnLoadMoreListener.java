package com.nortalio.freegalmusic.interfaces;

/**
 * Called when a list is scrolled to its end and the next page should be requested.
 */
public interface OnLoadMoreListener {

    /**
     * Carries no page number; the implementer keeps track of which page comes next.
     */
    void onLoadMore();
}
