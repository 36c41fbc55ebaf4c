/*
 * Shows a bottom sheet that tracks one song or video download. While the download runs it shows a
 * progress bar and a percentage, and on completion it switches to a success panel with top icons.
 * newInstance stores the entity in a static field, and onCreateView reads it to fill in the title,
 * artist and album art, then registers local broadcast receivers for the progress and completion
 * actions. onDestroyView unregisters those receivers. Cancelling is handed to a caller-set
 * listener, which receives the id passed to setDownloadIdForCurrent.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.managers.DownloadManager;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.utils.DialogUtility;
import com.thin.downloadmanager.util.Log;

import java.text.MessageFormat;

/**
 * Implements OnClickListener so that one switch in onClick handles all five clickable views.
 */
public class DownloadInitiatePopup extends BottomSheetDialogFragment implements View.OnClickListener {
    private TextView tvMessage;
    private RelativeLayout mRlCancelDownload, mRlViewDownload, mRlClose;
    private ProgressBar progressBar;
    /**
     * Static and shared by all instances: it holds the entity from the most recent newInstance
     * call.
     */
    private static SongEntity songEntity;
    private DownloadManager downloadManager;
    private TextView mTvPercentage;
    /**
     * Set to the host activity in onCreateView. The receivers and setSuccessVisibility cast it to
     * Activity to reach runOnUiThread.
     */
    private Context mContext;
    private RelativeLayout mRlTopIcons;
    private LinearLayout mLlDownload, mLlSuccess;
    /**
     * Stays -1 until setDownloadIdForCurrent supplies an id; the cancel listener receives whatever
     * value is held at the time of the tap.
     */
    private long downloadId = -1;
    private TextView mTvSongName, mTvDesc;
    private ImageView IvDownArrow;
    private ImageView IvCancel;
    private ImageView mIvImageLogo;
    private OnDownloadCancelled onDownloadCancelledListener;

    /**
     * Must be called before the view is created, since onCreateView reads songEntity; the entity
     * is not stored in fragment arguments.
     */
    public static DownloadInitiatePopup newInstance(SongEntity entity) {
        songEntity = entity;
        return new DownloadInitiatePopup();
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_download_initiated_popup, container, false);
        // Assigned before setSuccessVisibility(false) at the end of this method, which needs it.
        mContext = getActivity();
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        mTvPercentage = (TextView) view.findViewById(R.id.tv_percentage);
        mRlCancelDownload = (RelativeLayout) view.findViewById(R.id.rl_cancel_download);
        mRlViewDownload = (RelativeLayout) view.findViewById(R.id.rl_view_download);
        mRlClose = (RelativeLayout) view.findViewById(R.id.rl_close);
        mRlTopIcons = (RelativeLayout) view.findViewById(R.id.rl_top_icons);
        mLlDownload = (LinearLayout) view.findViewById(R.id.ll_download);
        mLlSuccess = (LinearLayout) view.findViewById(R.id.ll_success);
        mTvSongName = (TextView) view.findViewById(R.id.tv_song_name);
        mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
        IvDownArrow = view.findViewById(R.id.iv_down_arrow);
        IvCancel = view.findViewById(R.id.iv_cancel);

        //song name
        mTvSongName.setText(songEntity.getTitle());
        //song artist
        mTvDesc.setText(songEntity.getArtist().getName());
        //image
        mIvImageLogo = (ImageView) view.findViewById(R.id.iv_image_logo);
        // The title, artist and album are dereferenced directly, so they must be non-null. Only
        // the image URL may be null, and in that case the load is skipped; otherwise the URL is
        // trimmed before loading.
        if (songEntity.getAlbum().getImageUrl() != null) {
            // Loading through the application context ties the request to the application's
            // lifetime rather than this fragment's. The default album icon shows while the image
            // loads.
            Glide.with(mContext.getApplicationContext())
                .load(songEntity.getAlbum().getImageUrl().trim())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.icon_album_default)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mIvImageLogo);
        }
        mRlCancelDownload.setOnClickListener(this);
        mRlClose.setOnClickListener(this);
        IvCancel.setOnClickListener(this);
        IvDownArrow.setOnClickListener(this);
        mRlViewDownload.setOnClickListener(this);
        // Starts in the in-progress state: the download panel is visible, the top icons and
        // success panel are hidden, and taps outside the sheet do not cancel it.
        setSuccessVisibility(false);

        /**
         * Calling download manager instance
         */
        downloadManager = DownloadManager.getInstance(mContext);
        //Progress actions for songs and videos
        IntentFilter progressFilter = new IntentFilter();
        // These action strings are matched by exact text against the sender's broadcasts, so they
        // must stay as written.
        progressFilter.addAction("song_download_prgress_action");
        progressFilter.addAction("video_download_prgress_action");
        // This is the same receiver instance that onDestroyView unregisters.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(downloadedProgressReceiver, progressFilter);

        //Intent filter is 'song_download_complete_action'
        IntentFilter completeFilter = new IntentFilter();
        completeFilter.addAction("song_download_complete_action");
        IntentFilter completeVidFilter = new IntentFilter();
        completeVidFilter.addAction("video_download_complete_action");
        // One receiver is registered under two filters, one for each completion action; a single
        // unregisterReceiver call in onDestroyView removes both registrations.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(downloadedCompleteReceiver, completeFilter);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(downloadedCompleteReceiver, completeVidFilter);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(
            new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                    FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);

                    // Peek height is 80% of the screen height; for example, a screen 2400 pixels
                    // tall gives 1920.
                    int height =
                        (int) (requireActivity().getResources().getDisplayMetrics().heightPixels * 0.8);
                    if (bottomSheet != null) {
                        BottomSheetBehavior.from(bottomSheet).setPeekHeight(height);
                    }
                }
            });
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registrations in onCreateView, so broadcasts that arrive after the view
        // is gone no longer reach these receivers.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(downloadedProgressReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(downloadedCompleteReceiver);
        super.onDestroyView();
    }

    /**
     * Implemented by the caller to stop the download. Tapping cancel does not dismiss the popup
     * itself.
     */
    public interface OnDownloadCancelled {
        void onDownloadCancel(long downloadId);
    }

    /**
     * Download progress Receiver
     */
    BroadcastReceiver downloadedProgressReceiver = new BroadcastReceiver() {

        @Override public void onReceive(Context context, Intent intent) {

            // The action is compared ignoring case, and song and video progress are handled the
            // same way.
            if (intent.getAction().equalsIgnoreCase("song_download_prgress_action")) {

                // Progress falls back to 0 when the extra is missing, and is shown as, for
                // example, "45 %".
                final int progress = intent.getIntExtra("Progress", 0);
                Log.d("progress", "" + progress);

                // Views are changed only through the host activity's runOnUiThread; when mContext
                // is null the update is skipped.
                if (mContext != null) {
                    (((Activity) mContext)).runOnUiThread(new Runnable() {
                        @Override public void run() {
                            if (progressBar != null) {
                                progressBar.setProgress(progress);
                                mTvPercentage.setText(
                                    MessageFormat.format("{0} %", String.valueOf(progress)));
                            }
                        }
                    });
                }
            }
            else if (intent.getAction().equalsIgnoreCase("video_download_prgress_action")) {
                final int progress = intent.getIntExtra("Progress", 0);
                Log.d("progress", "" + progress);
                if (mContext != null) {
                    (((Activity) mContext)).runOnUiThread(new Runnable() {
                        @Override public void run() {
                            if (progressBar != null) {
                                progressBar.setProgress(progress);
                                mTvPercentage.setText(
                                    MessageFormat.format("{0} %", String.valueOf(progress)));
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * On Download complete broadcast receiver
     **/
    BroadcastReceiver downloadedCompleteReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {

            // No extras are checked, so the panel switches to success on any broadcast with either
            // action while the receiver is registered.
            if (intent.getAction().equalsIgnoreCase("song_download_complete_action")
                    || intent.getAction().equalsIgnoreCase("video_download_complete_action")) {
                setSuccessVisibility(true);
            }
        }
    };

    /**
     * Switches between the in-progress and success layouts on the UI thread. mContext must already
     * be a non-null Activity.
     */
    public void setSuccessVisibility(boolean isSuccess) {
        (((Activity) mContext)).runOnUiThread(new Runnable() {
            @Override public void run() {

                if (isSuccess) {
                    // In the success state the sheet can be dismissed by tapping outside; during
                    // the download it cannot.
                    if (getDialog() != null) {
                        getDialog().setCanceledOnTouchOutside(true);
                    }
                    mLlDownload.setVisibility(View.GONE);
                    mRlTopIcons.setVisibility(View.VISIBLE);
                    mLlSuccess.setVisibility(View.VISIBLE);
                }
                else {
                    if (getDialog() != null) {
                        getDialog().setCanceledOnTouchOutside(false);
                    }
                    mLlDownload.setVisibility(View.VISIBLE);
                    mRlTopIcons.setVisibility(View.GONE);
                    mLlSuccess.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Close, down arrow and the cancel icon dismiss the popup. View-download navigates to My
     * Music. Cancel-download only notifies the listener.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
            case R.id.iv_down_arrow:
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.rl_view_download:
                // If the music frame is showing, the player is closed first; then the My Music tab
                // is selected and the songs view is opened before the popup is dismissed.
                if (MainActivity.frameLayoutMusic.getVisibility() == View.VISIBLE) {
                    MainActivity.playerFragment.closePlayer();
                }
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).mBottomNavigationBar.selectTab(MainActivity.TAB_MY_MUSIC);
                }
                DialogUtility.viewSongFragments(MainActivity.appContext, "");
                dismiss();
                break;
            case R.id.rl_cancel_download:
                // When no listener is set the tap does nothing, and the popup stays open.
                if (onDownloadCancelledListener != null) {
                    onDownloadCancelledListener.onDownloadCancel(downloadId);
                }
        }
    }

    public void setOnDownloadCancelledListener(OnDownloadCancelled onDownloadCancelledListener) {
        this.onDownloadCancelledListener = onDownloadCancelledListener;
    }

    /**
     * Should receive the id of the download this popup represents before the cancel row is tapped,
     * otherwise the listener gets -1.
     */
    public void setDownloadIdForCurrent(long downloadId) {
        this.downloadId = downloadId;
        Log.e("Nova popup", "Remove Download ID : " + this.downloadId);
    }

    /**
     * Lets callers close the popup from outside the fragment.
     */
    public void dismissPopup() {
        dismiss();
    }

    /**
     * Only a true argument has an effect. Passing false leaves the current setting, which
     * setSuccessVisibility otherwise controls.
     */
    public void setCanceledOnTouchOutside(boolean isOnTouchOutside) {
        if (isOnTouchOutside) {
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(true);
            }
        }
    }
}
