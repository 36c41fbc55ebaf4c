/*
 * Shows a titled, horizontally scrolling strip of playlist cards with a footer link, a shimmer
 * placeholder while loading and a no-playlist message when empty, all inflated into this
 * RelativeLayout by initView. The owner fills mPlaylist through setPlaylistList and then calls
 * notifyDatasetChanged, which rebinds the adapter after a delay. Paging works through a shared
 * isLoading flag. The scroll listener sets it and asks the OnLoadMoreListener for more as the end
 * comes near, a null entry appended by notifyItemInserted renders as a loading cell, and
 * setPlaylistList, setLoaded or setIsLoading clear the flag again. Item and footer clicks are
 * forwarded only once a listener and the section component passed with it have been set.
 */
package com.nortalio.freegalmusic.customviews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.utils.AppConstants;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;

public class MyStreamingPlaylistsComponent extends RelativeLayout {
    /**
     * How many positions before the end the last fully visible card may be when the next page is
     * requested; see onScrolled.
     */
    private final int visibleThreshold = 5;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final Context mContext;
    private View mRootView;
    private RecyclerView recyclerView;
    private LinearLayoutManagerWrapper mLayoutManager;
    private CustomAdapter mAdapter;
    /**
     * Backing list for the adapter, read on every bind; a null element stands for a loading cell
     * rather than a playlist. It is public, so callers can also change it directly.
     */
    public ArrayList<PlaylistEntity> mPlaylist = new ArrayList<>();
    /**
     * Set when a page request is fired, so further scrolling requests nothing more until
     * setPlaylistList, setLoaded or setIsLoading(false) clears it.
     */
    private boolean isLoading = false;
    private OnLoadMoreListener onLoadMoreListener;
    private int totalItemCount;
    private int lastVisibleItem;
    private TextView tvNoDataFound;
    private RelativeLayout rl_root_layout;
    private TextView tvHeaderTitle;
    private TextView tvFooterTitle;

    private OnMyStreamingPlaylistsFooterClickListener onFooterClickListener;
    private OnMyStreamingPlaylistsItemClickListener onItemClickListener;

    public ArrayList<Integer> categoryIds = new ArrayList<>();
    /**
     * Shared by setFooterClickListener and setItemClickListener, so whichever is called last
     * decides the section both callbacks report; while it is null, neither click is forwarded.
     */
    private AppConstants.SectionComponent mSelectedSectionComponent = null;
    private LinearLayout defaultLoadingLayout;
    public ShimmerLayout defaultShimmerLoading;

    public MyStreamingPlaylistsComponent(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public MyStreamingPlaylistsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public MyStreamingPlaylistsComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public void setCategoryId(ArrayList<Integer> categoryIds){
        this.categoryIds = categoryIds;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void showShimmerLoading()
    {
        // Hides both the list and the empty message so only the shimmer placeholder shows;
        // hideShimmerLoading brings back the list but leaves the empty message as it was.
        tvNoDataFound.setVisibility(INVISIBLE);
        recyclerView.setVisibility(INVISIBLE);
        defaultLoadingLayout.setVisibility(VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    public void hideShimmerLoading()
    {
        recyclerView.setVisibility(VISIBLE);
        defaultLoadingLayout.setVisibility(GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    public void notifyItemInserted() {
        // Appends a null placeholder, which getItemViewType turns into a loading cell at the end
        // of the strip, then refreshes the whole adapter; posting runs this after the current
        // layout or scroll pass.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mPlaylist.add(null);
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void notifyItemRemoved() {
        // Drops the last element, normally the null placeholder; the guard skips an empty list,
        // where size minus one is -1. The adapter is not notified here, so the change shows after
        // the next refresh.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if ((mPlaylist.size() - 1) != -1) {
                        mPlaylist.remove(mPlaylist.size() - 1);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void scrollToPosition(final int position) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Scrolls two positions before the given one when it is above 2, otherwise one
                    // before: position 10 goes to 8, position 2 goes to 1.
                    if (((position - 1) != -1) && position > 2)
                        recyclerView.scrollToPosition(position - 2);
                    else
                        recyclerView.scrollToPosition(position - 1);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void refreshList() {
        // Empties the list in place, so the object returned by getPlaylistList stays the same one;
        // the adapter is not notified here.
        if (mPlaylist != null)
            mPlaylist.clear();
    }

    public void setIsLoading(boolean Loading) {
        this.isLoading = Loading;
    }

    public ArrayList<PlaylistEntity> getPlaylistList() {
        return mPlaylist;
    }

    public void setPlaylistList(ArrayList<PlaylistEntity> playlist) {
        isLoading = false;
        // Strips every null loading placeholder before appending the new page, so the loading cell
        // disappears and the new items follow the earlier ones rather than replacing them.
        mPlaylist.removeAll(Collections.<PlaylistEntity>singleton(null));
        mPlaylist.addAll(playlist);
    }

    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            // Waits one second on the main thread, then clears the recycled view pool so no pooled
            // holder is reused, and rebinds every row.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                }
            },1000);
        }
    }

    public void showEmptyView() {
        // Acts only when the shimmer placeholder isn't on screen: it hides the list, shows the
        // no-playlist text and then hides this whole component, so an empty strip takes no space
        // in its parent.
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(GONE);
            tvNoDataFound.setVisibility(VISIBLE);
            this.setVisibility(GONE);
        }
    }

    private void initView() {
        // Inflated without a parent; the root is added at the end of this method with full width
        // and wrapped height.
        mRootView = inflate(mContext, R.layout.layout_playlist_component, null);

        tvNoDataFound = mRootView.findViewById(R.id.tvNoDataFound);
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_playlist));

        rl_root_layout = mRootView.findViewById(R.id.rl_root_layout);
        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);

        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);

        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);

        tvFooterTitle = mRootView.findViewById(R.id.tvFooterTitle);

        tvFooterTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (onFooterClickListener != null && mSelectedSectionComponent != null) {
                    onFooterClickListener.OnMyStreamingPlaylistsFooterClick(mSelectedSectionComponent);
                }
            }
        });

        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);

        // With no animator, full dataset refreshes during paging redraw the strip without item
        // animations.
        recyclerView.setItemAnimator(null);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        mAdapter = new CustomAdapter();
        // Ids are the positions returned by getItemId, and the adapter's override enables stable
        // ids whatever value is passed.
        mAdapter.setHasStableIds(true);
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new CustomScrollListener());

        LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        addView(mRootView, lps);
    }

    class CustomScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Example: with 20 items and card 15 the last fully visible, 15 + 5 reaches 20, so the
            // next page is requested; with card 14 it is not. The flag is set only when a listener
            // exists.
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                if (onLoadMoreListener != null) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View view) {
            super(view);
            shimmerLayout = (ShimmerLayout) view.findViewById(R.id.shimmerLayout);

        }
    }

    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // A null element at a valid position means a loading cell; any position at or past the
            // end counts as a normal item.
            return position < mPlaylist.size() && mPlaylist.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Stays null only for a view type other than the two defined here.
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_playlist_item, parent, false);
                viewHolder = new ViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_item_loading, parent, false);
                viewHolder = new LoadingViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                // Binds only when the holder's current position lies inside the list.
                if (viewHolder.getBindingAdapterPosition() <= mPlaylist.size() - 1) {
                    // Resets to the default thumbnail first, so a recycled holder doesn't keep the
                    // previous playlist's artwork until Glide's placeholder or result arrives.
                    viewHolder.ivContent.setImageResource(R.drawable.thumbnail);
                    if (mPlaylist != null && mPlaylist.size() > 0 && holder.getBindingAdapterPosition() < mPlaylist.size()) {


                        //Albüm görselleri ekleniyor. Playlist için
                        Glide.with(mContext.getApplicationContext()).load(mPlaylist.get(holder.getBindingAdapterPosition()).getImageUrl().trim())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.icon_playlist_default)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .dontAnimate()
                                .into(viewHolder.ivContent);

                        String strPlayListName=mPlaylist.get(holder.getBindingAdapterPosition()).getName();
                        viewHolder.tvContentTitle.setText(strPlayListName);
                        // The subtitle is the song count, a space and the localized songs label,
                        // for example 12 followed by that label.
                        viewHolder.tvContentDesc.setText(mPlaylist.get(holder.getBindingAdapterPosition()).getSongCount() + " " +getResources().getString(R.string.str_songs));
                        viewHolder.tvContentTitle.setCompoundDrawables(null, null, null, null);
                    }
                }

            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
            }
        }

        @Override
        public int getItemCount() {
            // Reading the count has a side effect: an empty list calls showEmptyView, so the
            // component hides itself whenever the RecyclerView asks for the count while the list
            // is empty and the shimmer isn't showing.
            if (mPlaylist.size() == 0) {
                showEmptyView();
            }

            return mPlaylist.size();
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            // Ignores the argument and always enables stable ids, matching the position-based ids
            // from getItemId.
            super.setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // Ids follow positions, so they identify list slots rather than particular playlists.
            return position;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView ivContent;
        public TextView tvContentTitle, tvContentDesc;


        public ViewHolder(View v) {
            super(v);
            layout = v;
            ivContent = v.findViewById(R.id.ivContent);
            tvContentTitle = v.findViewById(R.id.tvContentTitle);
            tvContentDesc = v.findViewById(R.id.tvContentDesc);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && mSelectedSectionComponent != null) {
                        // Reports the holder's current adapter position, which is
                        // RecyclerView.NO_POSITION (-1) if the holder isn't bound when clicked.
                        onItemClickListener.OnMyStreamingPlaylistsItemClick(mSelectedSectionComponent, getBindingAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnMyStreamingPlaylistsFooterClickListener
    {
        void OnMyStreamingPlaylistsFooterClick(AppConstants.SectionComponent sectionComponent);

    }
    public interface OnMyStreamingPlaylistsItemClickListener
    {
        void OnMyStreamingPlaylistsItemClick(AppConstants.SectionComponent sectionComponent,int position);

    }

    public void setFooterClickListener(OnMyStreamingPlaylistsFooterClickListener listener,
                                       AppConstants.SectionComponent sectionComponent) {
        onFooterClickListener = listener;
        mSelectedSectionComponent = sectionComponent;
    }

    public void setItemClickListener(OnMyStreamingPlaylistsItemClickListener listener, AppConstants.SectionComponent sectionComponent) {
        onItemClickListener = listener;
        mSelectedSectionComponent = sectionComponent;
    }

    public String getHeaderTitle() {
        return tvHeaderTitle.getText().toString();
    }

    public void setHeaderTitle(String headerTitle) {
        tvHeaderTitle.setText(headerTitle);
    }

    public void setFooterTitle(String footerTitle) {
        tvFooterTitle.setText(footerTitle);
    }

    public void setLoaded() {
        // Clears the paging flag so the next scroll near the end may request another page.
        isLoading = false;
    }


    public void setShowFooter(boolean isShow) {
        if (!isShow) {
            // Hiding the footer only fixes the root layout to a preset height. Passing true leaves
            // the height unchanged, so it doesn't undo an earlier false.
            rl_root_layout.getLayoutParams().height = (int) getResources().getDimension(R.dimen._160sdp);
            rl_root_layout.invalidate();
        }
    }

    public void setDummyAdapter() {
        // Only swaps the shimmer for the list; the adapter and data are left as they are.
        hideShimmerLoading();
    }

    private ArrayList<Object> dataList;
    public void setDataList(ArrayList<Object> dataList){
        this.dataList = dataList;
    }
}
