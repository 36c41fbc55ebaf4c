/*
 * Builds the whole dialog in its constructor: a title-less window with a transparent background
 * and three tappable options, each of which dismisses the dialog. The two callbacks are supplied
 * afterwards through setters and are read only when an option is tapped, so they may be set at any
 * time before the tap; an option whose listener was never set just closes the dialog.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.interfaces.MyDownloadPlaylistListener;
import com.nortalio.freegalmusic.interfaces.MyStreamingPlaylistListener;

/**
 * Asks which kind of playlist to create, where the library lends both downloads and streams (lib
 * scope 2): a download playlist or a streaming playlist. The dialog closes before the chosen
 * listener runs; Cancel only closes it.
 */
public class CreatePlaylistOptionDialog extends Dialog {

    /**
     * Both listeners stay null until their setter is called; a later call replaces the earlier
     * listener, and passing null turns that option into a plain close.
     */
    private MyDownloadPlaylistListener myDownloadPlaylistListener;
    private MyStreamingPlaylistListener myStreamingPlaylistListener;

    public CreatePlaylistOptionDialog(Context context) {
        super(context);
        initView();
    }

    public void setMyDownloadPlaylistListener(MyDownloadPlaylistListener listener) {
        this.myDownloadPlaylistListener = listener;
    }

    public void setMyStreamingPlaylistListener(MyStreamingPlaylistListener listener) {
        this.myStreamingPlaylistListener = listener;
    }

    private void initView() {
        // Window features must be requested before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing the window background removes the default dialog frame, so only what the layout
        // itself draws is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_create_playlist_option);

        TextView tvTitle = findViewById(R.id.tvCreatePlaylistTitle);
        tvTitle.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());

        TextView tvStreamingPlaylist = findViewById(R.id.tvStreamingPlaylist);
        tvStreamingPlaylist.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        tvStreamingPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // This null check lets a caller set just one of the two listeners.
                if (myStreamingPlaylistListener != null) {
                    myStreamingPlaylistListener.onStreamingPlaylistClick();
                }
            }
        });

        TextView tvDownloadPlaylist = findViewById(R.id.tvDownloadPlaylist);
        tvDownloadPlaylist.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        tvDownloadPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (myDownloadPlaylistListener != null) {
                    myDownloadPlaylistListener.onDownloadPlaylistClick();
                }
            }
        });

        TextView tvCancel = findViewById(R.id.tvCancelOption);
        tvCancel.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        // Cancel calls no listener, so a caller learns of it only through an OnDismissListener set
        // on the dialog itself, which the dismiss of every other option also fires.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
