package com.nortalio.freegalmusic.servicemanager;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue that every request of the app goes through. It is made on first use
 * with the application context, so it does not keep an Activity alive, and tags cancel requests
 * across the whole app.
 */
public class VolleyRequestQueue {

    private static RequestQueue mRequestQueue;

    private VolleyRequestQueue() {
    }

    /**
     * Synchronized so that two threads asking at once cannot each build a queue. Later calls
     * return the first queue, whatever context they pass.
     */
    public static synchronized RequestQueue getVolleyRequestQueue(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return mRequestQueue;
    }
}
