/*
 * Checks the push service under Robolectric by calling its callbacks directly on a started
 * instance, with messages built from string extras. Setup first confirms that the manifest routes
 * the messaging event in this package to this one service, then starts it and looks up the
 * NotificationManager that the tests read through its shadow. The tests post a notification and
 * inspect its channel, text and content intent, check that a data-only message posts nothing, and
 * store a token before sign-in. That last test then asks the server whether the token was
 * registered once the patron reached the main screen.
 */
package com.nortalio.freegalmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.nortalio.freegalmusic.activities.EnterLocationActivity;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The push service as the manifest declares it: a notification message is posted on the app's
 * channel and opens MainActivity, a data-only message posts nothing, a new token is stored and
 * registered once a patron signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class FreegalFirebaseMessagingServiceTest {

    /**
     * The application Robolectric creates for each test; the package manager query, the channel id
     * string and the preferences all go through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private FreegalFirebaseMessagingService service;
    private NotificationManager notifications;

    @Before
    public void startService() {
        // Firebase hands its messages to the service that answers MESSAGING_EVENT in this package.
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
        // Exactly one match is required, so a second service in this package answering the same
        // action would fail the setup, not just the tests.
        assertEquals(1, found.size());
        assertEquals(FreegalFirebaseMessagingService.class.getName(), found.get(0).serviceInfo.name);
        // setupService runs the service's create step, so the callbacks below reach an instance in
        // the state the platform would hand them.
        service = Robolectric.setupService(FreegalFirebaseMessagingService.class);
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A message as firebase-messaging builds it from the extras of the RECEIVE intent. */
    private static RemoteMessage message(String... keysAndValues) {
        // Arguments come in key, value pairs, so message("albumId", "42") yields a bundle holding
        // "from" and "albumId"; an odd count would throw on keysAndValues[i + 1].
        Bundle extras = new Bundle();
        extras.putString("from", "123456789");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(extras);
    }

    @Test
    public void notificationMessageIsPostedAndOpensMainActivity() {
        // Keys with the gcm.notification. prefix are the ones RemoteMessage reads into its
        // notification part; the title and body here are what a console-sent notification carries.
        service.onMessageReceived(message("gcm.notification.e", "1",
                "gcm.notification.title", "New arrivals", "gcm.notification.body", "Ten new albums this week"));

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // The channel must match the app's resource and also exist on the manager, since a
        // notification naming an uncreated channel is not shown on recent Android versions.
        assertEquals(context.getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertTrue(shadowOf(notifications).getNotificationChannels().stream()
                .anyMatch(c -> c.getId().equals(notification.getChannelId())));
        // The title is the app's own, whatever the message's title is.
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TITLE).length() > 0);
        // Unlike the title, the body is passed through unchanged.
        assertEquals("Ten new albums this week", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow of the PendingIntent keeps the Intent it wraps, which names the activity a
        // tap would open.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessagePostsNothing() {
        // No gcm.notification. key, so the message has no notification part and the size of the
        // shadow's list must stay zero.
        service.onMessageReceived(message("albumId", "42"));

        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void newTokenIsStoredAndRegisteredForThePatronWhoSignsIn() {
        // The token arrives while the sign-in screen shows and no patron is signed in yet, so at
        // that moment it can only be stored.
        ActivityController<EnterLocationActivity> signIn = AppStart.reachSignIn();
        service.onNewToken("device-token-1");
        assertEquals("device-token-1", new FreegalNovaPreferences(context).getDeviceToken());

        // Signing in, reaching MainActivity and settling let the registration request finish
        // before the server is asked about the token.
        AppStart.typeSignIn(signIn.get(), AppStart.LIBRARY, AppStart.CARD, AppStart.PIN);
        AppStart.next(MainActivity.class);
        AppStart.settle();

        assertTrue(AppStart.server().isDeviceRegistered("device-token-1"));
    }
}
