/*
 * Shows a wishlist screen: a title bar and back button around a child WishListFragment. onCreate
 * reads the title and wishlist type from the arguments, then onCreateView inflates the layout,
 * passes the type to the child and wires the title bar. Both values must therefore be set before
 * the view is built.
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

public class ViewWishlistFragment extends BaseFragment implements View.OnClickListener {
    private String mWindowTitle;
    private Context mContext;
    private TextView tvWindowTitle;
    private ImageView ibBack;
    private View wishlistView;
    private WishListFragment wishListFragment;
    private int wishlistType;

    public ViewWishlistFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();

        Bundle args = getArguments();
        if (args != null) {
            // Missing keys fall back to the songs title and type 0; with no arguments at all, the
            // type keeps its field default of 0.
            mWindowTitle = args.getString("TITLE", getString(R.string.str_title_songs));
            wishlistType = args.getInt("view_wishlist_type", 0);
        } else {
            mWindowTitle = getString(R.string.str_title_songs);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns the same view and skips the
        // child lookup, setType and listener setup.
        if (wishlistView == null) {
            wishlistView = inflater.inflate(R.layout.fragment_view_wishlists, container, false);
            // The child is found by its id through the child fragment manager after inflation, and
            // it must be a WishListFragment or the cast fails.
            wishListFragment = (WishListFragment) getChildFragmentManager().findFragmentById(R.id.viewWishlistFragment);
            wishListFragment.setType(wishlistType);

            initViews();
        }
        return wishlistView;
    }

    private void initViews() {
        tvWindowTitle = (TextView) wishlistView.findViewById(R.id.tvWindowTitle);
        tvWindowTitle.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        ibBack = (ImageView) wishlistView.findViewById(R.id.ibBack);

        // A null or empty title leaves the layout's own text in place.
        if (mWindowTitle != null && !mWindowTitle.isEmpty()) {
            setTvWindowTitle(mWindowTitle);
        }

        setListeners();
    }

    private void setListeners() {
        ibBack.setOnClickListener(this);
        tvWindowTitle.setOnClickListener(this);
    }

    public void setTvWindowTitle(String title) {
        tvWindowTitle.setText(title);
    }


    @Override
    public void onClick(View view) {
        // Both the back arrow and the title act as a back press on the host activity.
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
