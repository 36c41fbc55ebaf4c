package com.nortalio.freegalmusic.customviews;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager of the app's lists. The lists change their data under the adapter
 * (pages are appended and footer rows removed, then notifyDataSetChanged), so predictive item
 * animations, which need the old and new positions to agree, are turned off.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // False makes RecyclerView skip the pre-layout pass, so no animation is computed from
        // positions that no longer match the data.
        return false;
    }
}
