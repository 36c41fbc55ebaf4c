package com.nortalio.freegalmusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.nortalio.freegalmusic.activities.EnterLocationActivity;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;
import musicserver.MusicServer;

/**
 * Test helper shared by the tests of every screen: starts the stand-in server, launches the app
 * from its launcher and follows the app's own screens (app token, library sign-in, the notices
 * after sign-in) to the main screen, idling the main looper in bounded loops while the server
 * answers.
 */
public final class AppStart {

    /**
     * A library of the stand-in's catalogue and one of its patrons (scope 2: streaming and
     * downloads). Tests that change a patron's state on the server sign in with a card of their
     * own: the library also has 1002 (PIN 2345), 1003 (3456) and 1004 (4567).
     */
    public static final String LIBRARY = "riverside";
    /**
     * Card and PIN that signIn() uses when it is given none.
     */
    public static final String CARD = "1001";
    public static final String PIN = "1234";

    /**
     * Wall-clock limit of settle() and waitUntil(): 20000 ms, so a test whose answer never comes
     * fails after 20 seconds rather than hanging.
     */
    private static final long TIMEOUT_MS = 20000;
    /**
     * settle() returns once the main looper has had no work for more than 400 ms of real time.
     * With the 20 ms pause in each pass, that is up to about 20 idle passes.
     */
    private static final long QUIET_MS = 400;

    private AppStart() {
    }

    /**
     * The stand-in server of this JVM, started before the app's first request.
     */
    public static MusicServer server() {
        return MusicServer.start();
    }

    /**
     * Launches SplashActivity as the launcher does, with no session stored and an empty media
     * store for downloads.
     */
    public static ActivityController<SplashActivity> launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    /**
     * Launches SplashActivity with the given Intent (a deep link, say), with no session stored.
     */
    public static ActivityController<SplashActivity> launch(Intent intent) {
        // Started before SplashActivity is set up, because setup() runs onCreate and the first
        // request can go out there.
        server();
        MediaStoreProvider.register();
        // commit() writes synchronously, so the cleared file is in place before setup() reads it.
        // Every launch starts with no app token and no patron session.
        RuntimeEnvironment.getApplication().getSharedPreferences("freegal_nova_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /**
     * Waits for the screen the app starts next and builds it from the app's own Intent.
     */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Application application = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda hand the matching Intent out.
        Intent[] started = new Intent[1];
        // getNextStartedActivity() takes intents off a queue, so intents for other activities
        // started on the way are dropped until one for TYPE comes.
        waitUntil(() -> {
            Intent intent = shadowOf(application).getNextStartedActivity();
            while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(application).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        // Built from the app's own Intent so its extras reach the new activity.
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /**
     * From the launcher to the library sign-in.
     */
    public static ActivityController<EnterLocationActivity> reachSignIn() {
        launch();
        return next(EnterLocationActivity.class);
    }

    /**
     * Types the library, card number and PIN into the sign-in and taps Sign in.
     */
    public static void typeSignIn(Activity signIn, String library, String card, String pin) {
        ((EditText) signIn.findViewById(R.id.etLibrary)).setText(library);
        ((EditText) signIn.findViewById(R.id.etCardNumber)).setText(card);
        ((EditText) signIn.findViewById(R.id.etPin)).setText(pin);
        // The sign-in request goes out from this click. Callers wait for the outcome with next()
        // or waitUntil().
        signIn.findViewById(R.id.btnSignIn).performClick();
    }

    /**
     * From the launcher through the sign-in of the given patron of LIBRARY to the main screen,
     * agreeing to the notices the app shows after sign-in.
     */
    public static ActivityController<MainActivity> signIn(String card, String pin) {
        ActivityController<EnterLocationActivity> signIn = reachSignIn();
        typeSignIn(signIn.get(), LIBRARY, card, pin);
        // Waits until MainActivity is started, which follows an accepted sign-in. A refused
        // sign-in fails here after TIMEOUT_MS.
        ActivityController<MainActivity> main = next(MainActivity.class);
        answerNotices();
        settle();
        return main;
    }

    /**
     * Signs in the default patron, CARD with PIN.
     */
    public static ActivityController<MainActivity> signIn() {
        return signIn(CARD, PIN);
    }

    /**
     * Opens the Browse tab and taps its page of the given title.
     */
    public static void openBrowsePage(MainActivity main, int title) {
        // Settles after switching tabs so the page's TabLayout exists before it is searched.
        main.mBottomNavigationBar.selectTab(MainActivity.TAB_BROWSE);
        settle();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Clicks every tab whose text equals the title. If none matches, nothing is clicked and no
        // error is raised.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (main.getString(title).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        settle();
    }

    /**
     * Agrees to the terms and the streaming notice and closes the email notice, each once it is
     * shown.
     */
    public static void answerNotices() {
        // Settles first so that dialogs raised by the main screen's first requests are already
        // shown.
        settle();
        // At most three dialogs, one per notice. The loop stops early when none is showing, so
        // fewer notices are fine.
        for (int i = 0; i < 3; i++) {
            Dialog dialog = shownDialog();
            if (dialog == null) {
                return;
            }
            View ok = dialog.findViewById(R.id.tvOk);
            View close = dialog.findViewById(R.id.tvCancel);
            // tvOk agrees and tvCancel closes. Any other dialog is dismissed so the loop cannot
            // stop on it.
            if (ok != null) {
                ok.performClick();
            } else if (close != null) {
                close.performClick();
            } else {
                dialog.dismiss();
            }
            settle();
        }
    }

    /**
     * The dialog shown last that is still on screen, or null.
     */
    public static Dialog shownDialog() {
        // The list also holds dialogs shown earlier, so it is searched newest first and
        // isShowing() picks the one still up.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * Runs the main looper, moving its clock on, until nothing has happened on it for a while
     * (the server's answers have arrived and been shown); at most TIMEOUT_MS.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        long quietSince = System.currentTimeMillis();
        // Running out of time just returns. settle() never fails a test; waitUntil() does.
        while (System.currentTimeMillis() < end) {
            // Read before idling: work that was pending means something happened in this pass,
            // which restarts the quiet period.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            // Moves the looper's clock 100 ms on, so delayed posts come due as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > QUIET_MS) {
                return;
            }
            // The real sleep gives network threads time to post their answers to the main looper.
            pause();
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after TIMEOUT_MS.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        // A condition that already holds returns at once, without running the looper.
        while (!condition.getAsBoolean()) {
            // The time is checked only between attempts, so one more check can pass after the
            // limit.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pause();
        }
    }

    /**
     * Every text shown in the view tree, in order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. EditText is a TextView, so typed text counts too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Taps the first shown text equal to TEXT under ROOT, through the nearest view that listens
     * for taps (the row of a list, a button), once the screen has settled.
     */
    public static void click(View root, String text) {
        // Lists bind their rows' positions in the layout pass after their data changed.
        settle();
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" shown");
        }
        // Climbs to the nearest ancestor with a click listener. If there is none, the topmost view
        // is clicked and nothing happens.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Taps the row of LIST that shows TEXT, as a finger does: the list's own touch listener
     * turns it into the row's click.
     */
    public static void tapRow(RecyclerView list, String text) {
        settle();
        // Only rows currently laid out as children are searched. A row off screen ends in "No ...
        // in the list".
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                long now = SystemClock.uptimeMillis();
                // getX() and getY() are relative to the parent, which is the list, so the point is
                // in the list's own coordinates.
                float x = row.getX() + row.getWidth() / 2f;
                float y = row.getY() + row.getHeight() / 2f;
                // DOWN and UP at the same point 50 ms apart make a short tap, not a scroll or long
                // press.
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                settle();
                return;
            }
        }
        throw new AssertionError("No \"" + text + "\" in the list");
    }

    /**
     * Depth first in child order, returning the first view whose whole text equals TEXT.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Draws the activity's window, and the dialogs shown above it, into target/screenshots/NAME.png.
     * The test class needs @GraphicsMode(NATIVE) for real pixels.
     */
    public static File screenshot(Activity activity, String name) {
        // The bitmap is the display's size, so each window drawn below is laid out to the full
        // screen.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas, width, height);
        // Dialogs are drawn over the activity in the order they were shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                draw(dialog.getWindow().getDecorView(), canvas, width, height);
            }
        }
        // The path is relative to the working directory of the test run.
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    /**
     * EXACTLY specs and layout(0, 0, …) give the root exactly the bitmap's size, whatever size it
     * had before.
     */
    private static void draw(View root, Canvas canvas, int width, int height) {
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        root.draw(canvas);
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // The interrupt status is set again rather than lost.
            Thread.currentThread().interrupt();
        }
    }
}
