/*
 * Shows a titled screen with a back arrow, built from the fragment_view_playlists layout. onCreate
 * picks the title from the "TITLE" argument, falling back to the playlists title string, and
 * initViews puts it in the header. Tapping the back arrow or the title calls the activity's
 * onBackPressed.
 */
package com.nortalio.freegalmusic.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;

public class ViewPlaylistFragment extends BaseFragment implements View.OnClickListener {

    private Context mContext;
    private ImageView ibBack;
    private TextView tvWindowTitle;
    private RelativeLayout rlMyPlaylistView, rlMySongView, rlWishlistView, rlMyVideoView;
    private View viewPlaylist;
    private Bundle savedState = null;
    private String mWindowTitle;


    //----------------------onCreate-----------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        Bundle bundle = getArguments();
        if(bundle!=null) {
            // Bundle.getString with a default also returns the default when the key is missing or
            // maps to null, so a title is always chosen.
            mWindowTitle = bundle.getString("TITLE", getString(R.string.str_title_playlists));
        } else {
            mWindowTitle = getString(R.string.str_title_playlists);
        }
    }

    //-----------------onCreateView-------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and cached; later calls return the same view without running initViews
        // again.
        if (viewPlaylist == null) {
            viewPlaylist = inflater.inflate(R.layout.fragment_view_playlists, container, false);
            initViews();
        }
        return viewPlaylist;
    }

    //-----------------initViews-------------------------

    private void initViews() {
        tvWindowTitle = viewPlaylist.findViewById(R.id.tvWindowTitle);
        tvWindowTitle.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        ibBack = viewPlaylist.findViewById(R.id.ibBack);
        rlMyPlaylistView = viewPlaylist.findViewById(R.id.rl_myplaylist_view);

        // An empty title keeps the header text from the layout.
        if(mWindowTitle!=null && !mWindowTitle.isEmpty()) {
            setTvWindowTitle(mWindowTitle);
        }
        setListeners();
    }

    //-------setListeners----------------

    private void setListeners() {
        ibBack.setOnClickListener(this);
        tvWindowTitle.setOnClickListener(this);
    }


    //-------tvWindowTitle----------------

    public void setTvWindowTitle(String windowTitle) {
        this.tvWindowTitle.setText(windowTitle);
    }

    //-------onClick----------------

    @Override
    public void onClick(View view) {
        // The arrow and the title both lead back through the activity's back handling.
        switch (view.getId()) {
            case R.id.ibBack:
                getActivity().onBackPressed();
                break;
            case R.id.tvWindowTitle:
                getActivity().onBackPressed();
                break;
        }

    }
}
