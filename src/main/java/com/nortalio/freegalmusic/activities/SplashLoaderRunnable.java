/*
 * Shows SplashActivity's customLoader when SplashHandler posts it to the UI thread before
 * authentication starts.
 */
package com.nortalio.freegalmusic.activities;

class SplashLoaderRunnable implements Runnable {
    final SplashHandler handler;

    SplashLoaderRunnable(SplashHandler handler) {
        this.handler = handler;
    }

    public void run() {
        this.handler.activity.customLoader.show();
    }
}
