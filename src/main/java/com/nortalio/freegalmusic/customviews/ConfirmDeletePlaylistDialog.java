/*
 * Shows a confirmation dialog before a playlist is deleted. Every constructor builds the view at
 * once through initView, so setPlaylistName can fill in the message as soon as the dialog exists.
 * Callers register a listener with setOnDeletePlaylistListener. The Delete button closes the
 * dialog and then calls that listener, while Cancel only closes it.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.interfaces.OnDeletePlaylistListener;
import com.nortalio.freegalmusic.utils.AppConstants;

public class ConfirmDeletePlaylistDialog extends Dialog {
    private Context mContext;
    private TextView tvConfirmDelete;
    private String playlistName;
    /**
     * Starts as STREAMING_PLAYLIST, which is 1, until setPlaylistType stores a new value. Any int
     * is stored as given.
     */
    private int TYPE_OF_PLAYLIST = STREAMING_PLAYLIST;
    public static int STREAMING_PLAYLIST = 1;
    public static int DOWNLOAD_PLAYLIST = 2;

    private OnDeletePlaylistListener onDeletePlaylistListener;
    private AppConstants.SectionComponent mSelectedSectionComponent = null;

    public ConfirmDeletePlaylistDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ConfirmDeletePlaylistDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initView();
    }

    protected ConfirmDeletePlaylistDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, false, cancelListener);
        mContext = context;
        initView();
    }

    public void setPlaylistType(int type) {
        TYPE_OF_PLAYLIST = type;
    }

    public void setOnDeletePlaylistListener(OnDeletePlaylistListener listener,
                                            AppConstants.SectionComponent sectionComponent) {
        this.onDeletePlaylistListener = listener;
        this.mSelectedSectionComponent = sectionComponent;
    }

    public void setPlaylistName(String name) {
        playlistName = name;

        // The view is always built in the constructor, so this check mainly guards against a null
        // name, which leaves the earlier message in place. For example, the name Road Trip gives:
        // Are you sure you want to delete "Road Trip" playlist?
        if (tvConfirmDelete != null && playlistName != null) {
            tvConfirmDelete.setText("Are you sure you want to delete \"" + playlistName + "\" playlist?");
        }
    }

    public void initView() {
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show. The dim flag
        // darkens the screen behind the dialog.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.layout_delete_playlist_confirm);

        TextView textView = (TextView) findViewById(R.id.tvDeletePlaylist);
        textView.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());

        tvConfirmDelete = (TextView) findViewById(R.id.tvConfirmDelete);
        tvConfirmDelete.setTypeface(FreegalNovaApplication.getSourceSansProRegular());

        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCancel.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView tvDelete = (TextView) findViewById(R.id.tvDelete);
        tvDelete.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first and then notifies the listener. With no listener
                // registered, this button acts the same as Cancel.
                dismiss();

                if (onDeletePlaylistListener != null)
                    onDeletePlaylistListener.onDeletePlaylist();
            }
        });

    }
}
