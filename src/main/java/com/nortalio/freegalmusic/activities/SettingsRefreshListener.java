/*
 * Handles pull-to-refresh on SettingsActivity by calling getUserDetails, then hides the spinner
 * straight away without waiting for that load.
 */
package com.nortalio.freegalmusic.activities;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class SettingsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SettingsActivity activity;

    SettingsRefreshListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        this.activity.getUserDetails();
        this.activity.swipeRefreshLayout.setRefreshing(false);
    }
}
