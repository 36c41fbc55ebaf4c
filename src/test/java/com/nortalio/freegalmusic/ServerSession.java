package com.nortalio.freegalmusic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.AuthenticationManager;
import com.nortalio.freegalmusic.models.AuthenticationRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.responses.authentication.AuthenticationData;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import musicserver.MusicServer;

/**
 * Test support: the stand-in server of stubs/server, the app's sign-in against it, and a listener
 * that waits for a manager's answer.
 */
public final class ServerSession {

    private ServerSession() {
    }

    /**
     * Starts the server and stores an app token got through AuthenticationManager, as the app's
     * start does.
     */
    public static MusicServer appToken() {
        // The server runs before the manager's request goes out.
        MusicServer server = MusicServer.start();
        // The request is sent with no fields set.
        AuthenticationRequest request = new AuthenticationRequest();
        Reply reply = new Reply();
        new AuthenticationManager(RuntimeEnvironment.getApplication()).apiAuthentication(request, reply);
        // An ErrorResponse instead keeps this waiting until await() fails.
        AuthenticationData token = reply.await(AuthenticationData.class);
        FreegalNovaPreferences preferences = preferences();
        preferences.setAppAuthToken(token.getAccessToken());
        preferences.setAppTokenType(token.getTokenType());
        preferences.setAppRefreshToken(token.getRefreshToken());
        return server;
    }

    /**
     * Also signs a patron of library 101 in and stores the patron's token. The token is read from
     * the login reply here because LoginData does not carry it yet.
     */
    public static MusicServer signIn(String card, String pin) throws Exception {
        // The login needs an app token, so appToken() runs first and its token goes in the Bearer
        // header.
        MusicServer server = appToken();
        // Sent straight over HTTP, not through a manager. getBaseUrl() must end with a slash for
        // this path to join correctly.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "users/login").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer " + preferences().getAppAuthToken());
        try (OutputStream out = connection.getOutputStream()) {
            // The JSON is built by concatenation, so card and PIN must not contain quotes or
            // backslashes.
            out.write(("{\"identifier1\":\"" + card + "\",\"identifier2\":\"" + pin + "\",\"libraryId\":101}").getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream() throws IOException on an error status, so a refused login fails the
        // caller and stores no token.
        String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Expects {"data":{"accessToken":…}}; a missing key throws JSONException.
        preferences().setUserAccessToken(new JSONObject(reply).getJSONObject("data").getString("accessToken"));
        return server;
    }

    public static FreegalNovaPreferences preferences() {
        return new FreegalNovaPreferences(RuntimeEnvironment.getApplication());
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Collects what a manager hands its listener; the managers call it from Volley's thread.
     */
    public static final class Reply implements ManagerResponseListener {

        /**
         * Answers are added on Volley's thread while await() iterates and removes on the test
         * thread. Copy-on-write iteration runs on a snapshot, so remove() inside the loop does not
         * throw.
         */
        private final List<Object> answers = new CopyOnWriteArrayList<>();

        @Override
        public void onManagerErrorResponse(ErrorResponse errorResponse, Object object) {
            answers.add(errorResponse);
        }

        @Override
        public void onManagerSuccessResponse(Object responseObject, Object object) {
            answers.add(responseObject);
        }

        /**
         * Idles the main looper until an answer of the type has come (ten seconds at most) and
         * takes it.
         */
        public <T> T await(Class<T> type) {
            // 400 rounds of a 25 ms sleep come to about ten seconds, plus the time spent idling.
            for (int i = 0; i < 400; i++) {
                // Runs what is due on the main looper, so answers posted there reach the listener.
                shadowOf(Looper.getMainLooper()).idle();
                for (Object answer : answers) {
                    if (type.isInstance(answer)) {
                        // Only the matching answer is taken; the others stay for a later await of
                        // their type.
                        answers.remove(answer);
                        return type.cast(answer);
                    }
                }
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait as a failure.
                    throw new AssertionError(e);
                }
            }
            throw new AssertionError("No " + type.getSimpleName() + " came; got " + answers);
        }
    }
}
