/*
 * Shows a bottom sheet with a message, a second line of text, an image loaded from a URL and an
 * optional icon, plus three controls that each close it. The newInstance factories store their
 * arguments in static fields instead of fragment arguments. onCreateView reads those fields when
 * the view is built, so the most recent factory call decides what any sheet shows.
 */
package com.nortalio.freegalmusic.customviews;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nortalio.freegalmusic.R;

public class MessageBottomSheet extends BottomSheetDialogFragment {
    private TextView mTvSongName;
    private TextView mTvAdded;
    private ImageView mIvLogo, IvDownArrow, IvCancel;
    private ImageView mIvFav;
    private RelativeLayout mRlClose;
    /**
     * These static fields are shared by every instance. They are written by newInstance and read
     * in onCreateView.
     */
    private static String imageUrl;
    private static String msg;
    private static String added;
    /**
     * A value of -1 keeps the layout's own icon, because only positive ids are applied. The
     * three-argument factory does not reset this field, so a value set by an earlier four-argument
     * call stays in effect.
     */
    private static Integer resourceID = -1;

    /**
     * Dismisses the fragment once the sheet is dragged fully hidden. Sliding is ignored.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };



    public MessageBottomSheet() {

    }

    /**
     * Sets the text and image fields, logs the image URL and message at debug level, and returns a
     * new sheet. resourceID is left as it was.
     */
    public static MessageBottomSheet newInstance(String msg, String added, String imageUrl) {
        MessageBottomSheet.msg = msg;
        MessageBottomSheet.added = added;
        MessageBottomSheet.imageUrl = imageUrl;
        Log.d("MessageSheet image", MessageBottomSheet.imageUrl + "");
        Log.d("MessageSheet songName", MessageBottomSheet.msg + "");
        return new MessageBottomSheet();
    }

    public static MessageBottomSheet newInstance(String msg, String added, String imageUrl, Integer resourceID) {
        MessageBottomSheet.msg = msg;
        MessageBottomSheet.added = added;
        MessageBottomSheet.imageUrl = imageUrl;
        MessageBottomSheet.resourceID = resourceID;
        Log.d("MessageSheet image", MessageBottomSheet.imageUrl + "");
        Log.d("MessageSheet songName", MessageBottomSheet.msg + "");

        return new MessageBottomSheet();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.message_bottom_sheet, container, false);
        mRlClose = view.findViewById(R.id.RlClose);
        mTvSongName = view.findViewById(R.id.tvSongName);
        mTvAdded = view.findViewById(R.id.tvAdded);
        mIvLogo = view.findViewById(R.id.IvImageLogo);
        mIvFav = view.findViewById(R.id.IvFav);
        IvDownArrow = view.findViewById(R.id.IvDownArrow);
        IvCancel = view.findViewById(R.id.ivCancel);
        // The placeholder stays visible until the image at imageUrl loads. The image is cropped to
        // fill the view.
        Glide.with(view.getContext().getApplicationContext()).load(imageUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.icon_playlist_default)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mIvLogo);
        mTvSongName.setText(msg);
        mTvAdded.setText(added);
        mRlClose.setOnClickListener(v -> dismiss());
        IvDownArrow.setOnClickListener(v -> dismiss());
        IvCancel.setOnClickListener(v -> dismiss());
        // Only a positive id replaces the icon in the layout.
        if (resourceID > 0) {
            mIvFav.setImageResource(resourceID);
        }
        return view;
    }

}
