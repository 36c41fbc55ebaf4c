/*
 * Shows a sideways row of quick-link tiles, each with a banner image and an upper-cased label
 * taken from homequicklinkList. A tap on one of the first five tiles opens a landing fragment
 * chosen by its position. That tile's label is passed under "TITLE" through
 * MainActivity.showDetailFragment. setCountryCode picks the label text size when each holder is
 * created, so it must run before tiles are first laid out. setList and refreshList change the list
 * that the adapter reads directly.
 */
package com.nortalio.freegalmusic.customviews;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.fragments.AlbumLandingFragment;
import com.nortalio.freegalmusic.fragments.ArtistLandingFragment;
import com.nortalio.freegalmusic.fragments.NewArrivalsLandingFragment;
import com.nortalio.freegalmusic.fragments.PlaylistLandingFragment;
import com.nortalio.freegalmusic.fragments.TrendingLandingFragment;
import com.nortalio.freegalmusic.responses.bannerdetails.Homequicklink;
import com.nortalio.freegalmusic.utils.AppConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrowseComponent extends RelativeLayout {

    /**
     * Used for Glide and for the cast to MainActivity on tile taps, so this view must be created
     * with a MainActivity context.
     */
    private final Context mContext;
    private View mRootView;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManagerWrapper mLayoutManager;
    private final int VIEW_TYPE_ITEM = 0;
    public List<Homequicklink> homequicklinkList = new ArrayList<>();
    /**
     * Empty by default, which selects the smaller label size.
     */
    private String mCountryCode = "";

    public BrowseComponent(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public BrowseComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BrowseComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Inflates without a parent so that the MATCH_PARENT by WRAP_CONTENT params given to addView
     * decide its size. It then sets up a sideways list with a divider between tiles.
     */
    public void initView() {
        mRootView = inflate(getContext(), R.layout.layout_browse_component, null);

        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);

        mLayoutManager = new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL));

        // Without an item animator, refreshes redraw tiles without change animations.
        recyclerView.setItemAnimator(null);

        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        mAdapter = new CustomAdapter();
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView tv_browse_name;
        public ShapeableImageView ivContent;

        public ViewHolder(View v) {
            super(v);

            layout = v;
            ivContent = v.findViewById(R.id.imgProfile);
            tv_browse_name = v.findViewById(R.id.tv_browse_name);

            // Decided once per holder. "en", in any case, gives _16sdp, and any other code,
            // including the empty default, gives _13sdp. Recycled holders keep the size they were
            // created with.
            if(mCountryCode.equalsIgnoreCase("en")){
                tv_browse_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen._16sdp));
            }else{
                tv_browse_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen._13sdp));
            }

            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    // Read at tap time, so it is -1 (NO_POSITION) for a detached row, which
                    // matches no case. The list order must line up with the cases: 0
                    // PlaylistLandingFragment, 1 ArtistLandingFragment, 2 AlbumLandingFragment, 3
                    // NewArrivalsLandingFragment, 4 TrendingLandingFragment. Positions from 5 on
                    // do nothing.
                    int position = getBindingAdapterPosition();
                    switch (position) {
                        case 0:
                            PlaylistLandingFragment playlistLandingFragment=new PlaylistLandingFragment();
                            bundle.putString("TITLE", homequicklinkList.get(0).getImageLabel());
                            playlistLandingFragment.setArguments(bundle);
                            ((MainActivity) mContext).showDetailFragment(playlistLandingFragment);
                            break;

                        case 1:
                            ArtistLandingFragment artistLandingFragment=new ArtistLandingFragment();
                            bundle.putString("TITLE", homequicklinkList.get(1).getImageLabel());
                            artistLandingFragment.setArguments(bundle);
                            ((MainActivity) mContext).showDetailFragment(artistLandingFragment);
                            break;

                        case 2:
                            AlbumLandingFragment albumLandingFragment=new AlbumLandingFragment();
                            bundle.putString("TITLE", homequicklinkList.get(2).getImageLabel());
                            albumLandingFragment.setArguments(bundle);
                            ((MainActivity) mContext).showDetailFragment(albumLandingFragment);
                            break;

                        case 3:
                            NewArrivalsLandingFragment newArrivalsLandingFragment=new NewArrivalsLandingFragment();
                            bundle.putString("TITLE", homequicklinkList.get(3).getImageLabel());
                            newArrivalsLandingFragment.setArguments(bundle);
                            ((MainActivity) mContext).showDetailFragment(newArrivalsLandingFragment);
                            break;

                        case 4:
                            TrendingLandingFragment trendingLandingFragment=new TrendingLandingFragment();
                            bundle.putString("TITLE", homequicklinkList.get(4).getImageLabel());
                            trendingLandingFragment.setArguments(bundle);
                            ((MainActivity) mContext).showDetailFragment(trendingLandingFragment);
                            break;

                    }
                }
            });
        }
    }

    public void setCountryCode(String countryCode){
        mCountryCode = countryCode;
    }

    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_browse_items, parent, false);
                return new ViewHolder(v);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            // An index past the end of the list is caught and logged, and the tile keeps whatever
            // it showed before.
            try {
                if (holder instanceof ViewHolder) {

                    ViewHolder viewHolder = (ViewHolder) holder;
                    // The label is upper-cased with the device's default locale before display.
                    viewHolder.tv_browse_name.setText(homequicklinkList.get(position).getImageLabel().toUpperCase());
                    Glide.with(mContext.getApplicationContext())
                            .load(homequicklinkList.get(position).getBannerImage())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(((ViewHolder) holder).ivContent);
                }

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return homequicklinkList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Re-attaching the same adapter makes RecyclerView drop its current views and lay out again,
     * so the appended links show without a notify call. Nulls already in the list are removed
     * first, and duplicates are kept: [a, null] plus [b] gives [a, b].
     */
    public void setList(List<Homequicklink> moreData) {
        recyclerView.setAdapter(mAdapter);
        homequicklinkList.removeAll(Collections.singleton(null));
        homequicklinkList.addAll(moreData);
    }

    /**
     * Clears without notifying the adapter, so tiles on screen remain until the next layout or
     * setList.
     */
    public void refreshList() {
        if (null != homequicklinkList) {
            homequicklinkList.clear();
        }
    }

    /**
     * Declares a callback that receives a section together with a tile position.
     */
    public interface OnPlaylistItemClickListener {
        void onPlaylistItemClick(AppConstants.SectionComponent selectedSectionComponent, int position);
    }
}
