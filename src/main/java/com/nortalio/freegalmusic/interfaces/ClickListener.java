package com.nortalio.freegalmusic.interfaces;

import android.view.View;

/**
 * Tap and long press on a RecyclerView row, with the row's adapter position.
 */
public interface ClickListener {

    /**
     * position indexes the adapter's data for the row that was tapped.
     */
    void onClick(View view, int position);

    /**
     * A long press gets the same adapter position as a tap.
     */
    void onLongClick(View view, int position);
}
