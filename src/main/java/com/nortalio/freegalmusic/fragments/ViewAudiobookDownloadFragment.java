/*
 * Shows a titled screen with a back arrow, built from the fragment_view_audiobooks layout.
 * onCreate picks the title from the "TITLE" argument, falling back to the songs title string, and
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
import android.widget.TextView;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;

public class ViewAudiobookDownloadFragment extends BaseFragment implements View.OnClickListener {

    private Context mContext;
    private ImageView ibBack;
    private TextView tvWindowTitle;
    private View songView;
    private String mWindowTitle;


    //----------------------onCreate-----------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        Bundle bundle = getArguments();
        if(bundle!=null) {
            // Bundle.getString with a default also returns the default when the key is missing or
            // maps to null, so the title is always set here.
            mWindowTitle = bundle.getString("TITLE", getString(R.string.str_title_songs));
        } else {
            mWindowTitle = getString(R.string.str_title_songs);
        }
    }

    //-----------------onCreateView-------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and cached; initViews and listener setup run only on the first call.
        if (songView == null) {
            songView = inflater.inflate(R.layout.fragment_view_audiobooks, container, false);
            initViews();
        }
        return songView;
    }

    //-----------------initViews-------------------------

    private void initViews() {
        tvWindowTitle = songView.findViewById(R.id.tvWindowTitle);
        tvWindowTitle.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        ibBack = songView.findViewById(R.id.ibBack);

        // An empty title leaves whatever text the layout gives the header.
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
        // Both the arrow and the title act as back controls.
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
