package com.nortalio.freegalmusic;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.models.CreatePlaylistRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;

import org.robolectric.shadows.ShadowDialog;

/**
 * Steps of the tests that go through the menus, sheets and dialogs: an icon in the row of a shown
 * text, the sheet or dialog on top, and a playlist of the patron to work on.
 */
public final class DialogSteps {

    private DialogSteps() {
    }

    /**
     * Taps the view ICON_ID of the row (or card) that shows TEXT.
     */
    public static void tapInRow(View root, String text, int iconId) {
        AppStart.settle();
        View view = find(root, text);
        // Takes the first ancestor that holds ICON_ID anywhere below it, so the icon tapped is the
        // one nearest the text's row.
        while (view.getParent() instanceof View && view.findViewById(iconId) == null) {
            view = (View) view.getParent();
        }
        view.findViewById(iconId).performClick();
        AppStart.settle();
    }

    /**
     * The window of the sheet or dialog shown last.
     */
    public static View top() {
        // Only the dialog shown last is checked. If it was dismissed, this fails even while an
        // earlier dialog is still up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("No sheet or dialog shows");
        }
        return dialog.getWindow().getDecorView();
    }

    /**
     * A streaming playlist of the signed-in patron, made through the app's playlist manager.
     */
    public static void createPlaylist(Context context, String name) {
        CreatePlaylistRequest request = new CreatePlaylistRequest();
        request.setName(name);
        // Only a name is given; the description is sent empty.
        request.setDescription("");
        // Both outcomes are ignored. settle() waits for the request, and a failure shows up later
        // as a playlist that is not listed.
        new PlaylistManager(context).createStreamingPlaylist(request, new ManagerResponseListener() {
            @Override
            public void onManagerErrorResponse(ErrorResponse errorResponse, Object request) {
            }

            @Override
            public void onManagerSuccessResponse(Object response, Object request) {
            }
        });
        AppStart.settle();
    }

    private static View find(View root, String text) {
        View view = search(root, text);
        if (view == null) {
            // The message lists every shown text under ROOT, to tell what the screen showed
            // instead.
            throw new AssertionError("No \"" + text + "\" shown in " + AppStart.texts(root));
        }
        return view;
    }

    /**
     * Same search as in AppStart: depth first, visible views only, whole-text match.
     */
    private static View search(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
