/*
 * Receives Firebase Cloud Messaging events. Incoming messages are logged, and those with a
 * notification payload become a local notification that opens MainActivity. A refreshed token is
 * stored in FreegalNovaPreferences. Device registration with the backend goes through
 * NotificationManager, and its result comes back on this object through the
 * ManagerResponseListener callbacks, matched by the request object passed with it. mContext and
 * novaPreferences are assigned only in onNewToken, so code that reads them depends on that call
 * having run first.
 */
package com.nortalio.freegalmusic;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.NotificationManager;
import com.nortalio.freegalmusic.models.DeviceRegisterRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.responses.deviceregister.DeviceResponse;
import com.nortalio.freegalmusic.utils.Utility;

public class FreegalFirebaseMessagingService extends FirebaseMessagingService implements ManagerResponseListener {

    private static final String TAG = "FreegalMsgService";
    private FreegalNovaPreferences novaPreferences;
    private NotificationManager notificationManager;
    private Context mContext;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Data payloads are only logged; on their own they show nothing to the user.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }
        // Only a message with a notification block produces a visible notification, and its body
        // becomes the text.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {

        // The context is kept in the field for later calls such as callRegisterDevice. The token
        // is persisted so it can be read back from preferences.
        mContext = getApplicationContext();
        novaPreferences = new FreegalNovaPreferences(mContext);
        novaPreferences.setDeviceToken(token);

    }

    /**
     * Sends the token to the server only when the network is available; otherwise nothing is sent
     * and no callback fires. Reads mContext, which is null unless onNewToken has run.
     */
    private void callRegisterDevice(String token) {
        if (Utility.isNetworkAvailable(mContext)) {
            notificationManager = new NotificationManager(mContext);
            DeviceRegisterRequest request = new DeviceRegisterRequest();
            request.setRegisterId(token);
            request.setSystemType(1);
            request.setDeviceId(Utility.getAndroidID(mContext));

            notificationManager.registerDevice(request, this);
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this intent be sent once, and FLAG_IMMUTABLE stops the receiving side
        // from changing its contents.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("Freegal Music")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        android.app.NotificationManager notificationManager =
                (android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same values performs no operation,
            // so this can run on every message.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    android.app.NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed ID 0 means each new message replaces the previous notification instead of
        // adding another one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    @Override
    public void onManagerSuccessResponse(Object o, Object object) {
        // The second argument is the request that started the call and tells which operation
        // answered. A success callback can still carry an ErrorResponse, so both result types are
        // checked.
        if (object instanceof DeviceRegisterRequest) {
            if (o instanceof DeviceResponse) {
                Log.e("Nova", "Device token register successfully.");
            } else if (o instanceof ErrorResponse) {
                Log.e("Nova", "Error in device token registration.");
            }
        }
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object object) {
        if (object instanceof DeviceRegisterRequest) {
            Log.e("Nova", "Error in device token registration.");
        }
    }
}
