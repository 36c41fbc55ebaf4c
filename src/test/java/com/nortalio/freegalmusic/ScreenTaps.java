package com.nortalio.freegalmusic;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/**
 * Taps of the tests that go through the menus, sheets and dialogs: an icon in the row of a shown
 * text, and the sheet or dialog on top.
 */
public final class ScreenTaps {

    private ScreenTaps() {
    }

    /**
     * Taps the view ICON_ID of the row (or card) that shows TEXT.
     */
    public static void tapInRow(View root, String text, int iconId) {
        AppStart.settle();
        View view = find(root, text);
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("No sheet or dialog shows");
        }
        return dialog.getWindow().getDecorView();
    }

    private static View find(View root, String text) {
        View view = search(root, text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" shown in " + AppStart.texts(root));
        }
        return view;
    }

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
