/*
 * Shows a horizontal, endlessly scrolling strip of playlist cards, with a header, a clickable
 * footer title, a shimmer placeholder and an empty-state message, as a RelativeLayout that
 * inflates its own layout. The hosting screen drives the data: it fills the public mPlaylist
 * through setPlaylistList and then calls notifyDatasetChanged to rebind. CustomScrollListener asks
 * for the next page through onLoadMore and sets isLoading, which blocks further requests until
 * setPlaylistList, setLoaded or setIsLoading(false) clears it. While a page loads, a null entry
 * appended by notifyItemInserted is drawn as a shimmering loading cell, and setPlaylistList strips
 * every null before it adds the new page.
 */
package com.nortalio.freegalmusic.customviews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.List;

public class RecommendedPlaylistsComponent extends RelativeLayout {

    private final Context mContext;
    private View mRootView;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;

    private LinearLayout defaultLoadingLayout;
    public ShimmerLayout defaultShimmerLoading;
    private TextView tvHeaderTitle, tvFooterTitle;
    private OnRecommendedPlaylistsItemClickListener onItemClickListener;
    private OnRecommendedPlaylistsFooterClickListener onFooterClickListener;
    /**
     * Shared by the footer and item click paths, and written by both setFooterClickListener and
     * setItemClickListener, so whichever of them was called last decides the section passed to
     * both listeners.
     */
    private AppConstants.SectionComponent mSelectedSectionComponent = null;
    public ArrayList<Integer> categoryIds = new ArrayList<>();
    private TextView tvNoDataFound;
    private RelativeLayout rl_root_layout;
    // infinite scrolling
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * How many items from the end the last fully visible item may be before the next page is
     * requested.
     */
    private final int visibleThreshold = 5;
    /**
     * Guards against firing onLoadMore again while a request is in flight.
     */
    private boolean isLoading = false;
    /**
     * The list the adapter reads directly. A null element marks the loading cell, so it is never
     * drawn as a playlist.
     */
    public List<PlaylistEntity> mPlaylist = new ArrayList<>();
    private ArrayList<Object> dataList;
    private LinearLayoutManagerWrapper mLayoutManager;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Values returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public RecommendedPlaylistsComponent(final Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    public RecommendedPlaylistsComponent(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.mContext = mContext;
        initView();
    }

    public RecommendedPlaylistsComponent(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
        initView();
    }

    public void setCategoryId(ArrayList<Integer> id) {
        this.categoryIds = id;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


    /**
     * Swaps the list and the empty message for the shimmer placeholder. showEmptyView checks
     * whether that placeholder is showing, so it will not hide the component during this state.
     */
    public void showShimmerLoading() {
        tvNoDataFound.setVisibility(INVISIBLE);
        recyclerView.setVisibility(INVISIBLE);
        defaultLoadingLayout.setVisibility(VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    public void hideShimmerLoading() {
        recyclerView.setVisibility(VISIBLE);
        defaultLoadingLayout.setVisibility(GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Appends a null sentinel, which getItemViewType maps to the loading cell, and then rebinds
     * everything. Both steps are posted to the RecyclerView so they run on the UI thread after any
     * pending layout.
     */
    public void notifyItemInserted() {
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

    /**
     * Drops the last entry, normally the null sentinel, when the list is not empty. The adapter is
     * not notified here, so the change shows only on the next rebind.
     */
    public void notifyItemRemoved() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if ((mPlaylist.size() - 1) != -1)
                        mPlaylist.remove(mPlaylist.size() - 1);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Positions of 2 or less scroll to position - 1, and larger ones scroll two back so the
     * previous card stays in view. For example, 10 scrolls to 8 and 2 scrolls to 1.
     */
    public void scrollToPosition(final int position) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (position - 1 == -1 || position <= 2)
                        recyclerView.scrollToPosition(position - 1);
                    else
                        recyclerView.scrollToPosition(position - 2);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the data without notifying the adapter. Call notifyDatasetChanged afterwards to
     * redraw.
     */
    public void refreshList() {
        if (mPlaylist != null) {
            mPlaylist.clear();
        }
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public List<PlaylistEntity> getPlaylistList() {
        return mPlaylist;
    }

    /**
     * Resets isLoading so paging can resume. It removes every null sentinel before appending, so
     * the loading cell never ends up in the middle of the list. Rebinding still needs
     * notifyDatasetChanged.
     */
    public void setPlaylistList(List<PlaylistEntity> searchList) {
        isLoading = false;
        mPlaylist.removeAll(Collections.singleton(null));
        mPlaylist.addAll(searchList);
    }

    /**
     * Waits 1000 ms on the main thread, empties the recycled view pool so no stale holders are
     * reused, then rebinds every item. It does nothing until the adapter exists.
     */
    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                }
            }, 1000);
        }
    }

    /**
     * Hides the whole component, not only the list, unless the shimmer placeholder is on screen.
     * getItemCount calls it whenever the list is empty.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(GONE);
            tvNoDataFound.setVisibility(VISIBLE);
            this.setVisibility(GONE);
        }
    }


    class CustomScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Asks for the next page once the list has no more than visibleThreshold items beyond
            // the last fully visible one. For example, with 20 items and last fully visible index
            // 15, 20 <= 15 + 5, so onLoadMore fires once, and isLoading stops any repeat.
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem =
                    ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findLastCompletelyVisibleItemPosition();
            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                if (onLoadMoreListener != null) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    private void initView() {

        // Inflated without a parent and added below with MATCH_PARENT width and WRAP_CONTENT
        // height.
        mRootView = inflate(mContext, R.layout.layout_playlist_component, null);
        tvNoDataFound = mRootView.findViewById(R.id.tvNoDataFound);
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_playlist));
        rl_root_layout = mRootView.findViewById(R.id.rl_root_layout);

        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);
        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);
        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);
        tvFooterTitle = mRootView.findViewById(R.id.tvFooterTitle);
        tvFooterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The footer click is forwarded only after setFooterClickListener has supplied
                // both a listener and a section.
                if (onFooterClickListener != null && mSelectedSectionComponent != null) {
                    onFooterClickListener.onRecommendedPlaylistsFooterClick(mSelectedSectionComponent);
                }
            }
        });

        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL);

        // With no item animator, every rebind is applied immediately and without animation.
        recyclerView.setItemAnimator(null);

        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        mAdapter = new CustomAdapter();

        // The adapter's override forces stable ids on whatever value is passed, and getItemId
        // makes each id equal to its position.
        mAdapter.setHasStableIds(true);
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new CustomScrollListener());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mRootView, layoutParams);
    }

    /**
     * Passing false pins the root layout to the _160sdp height. Passing true leaves the current
     * height unchanged.
     */
    public void setShowFooter(boolean show) {
        if (!show) {
            rl_root_layout.getLayoutParams().height = (int) getResources().getDimension(R.dimen._160sdp);  //  set the dp value
            rl_root_layout.invalidate();
        }
    }

    /**
     * Only ends the shimmer state, revealing whatever the list currently holds.
     */
    public void setDummyAdapter() {
        hideShimmerLoading();
    }

    public void setDataList(ArrayList<Object> dataList) {
        this.dataList = dataList;
    }

    public void setFooterClickListener(OnRecommendedPlaylistsFooterClickListener listener, AppConstants.SectionComponent sectionComponent) {
        this.onFooterClickListener = listener;
        this.mSelectedSectionComponent = sectionComponent;
    }

    public void setItemClickListener(OnRecommendedPlaylistsItemClickListener listener, AppConstants.SectionComponent sectionComponent) {
        this.onItemClickListener = listener;
        this.mSelectedSectionComponent = sectionComponent;
    }

    public String getHeaderTitle() {
        return tvHeaderTitle.getText().toString();
    }

    public void setHeaderTitle(String headerTitle) {
        tvHeaderTitle.setText(headerTitle);
    }

    public void setFooterTitle(String title) {
        tvFooterTitle.setText(title);
    }

    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // A null entry means the loading cell. Positions beyond the list default to a normal
            // item.
            if (position < mPlaylist.size()) {
                if (mPlaylist.get(position) == null)
                    return VIEW_TYPE_LOADING;
                else return VIEW_TYPE_ITEM;
            }
            return VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            //inflate your layouts and pass it to view holder
            if (viewType == VIEW_TYPE_ITEM) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist_item, parent, false);
                vh = new ViewHolder(itemView);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item_loading, parent, false);
                vh = new LoadingViewHolder(v);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            if (vh instanceof ViewHolder) {
                final ViewHolder mHolder = (ViewHolder) vh;
                // Uses the holder's binding position rather than the position argument, and skips
                // binding when that position lies past the end of the list.
                if (!(mHolder.getBindingAdapterPosition() > (mPlaylist.size() - 1))) {
                    // Resets the thumbnail first, so a recycled holder never shows the previous
                    // card's image while Glide loads the new one.
                    mHolder.ivContent.setImageResource(R.drawable.thumbnail);

                    if (mPlaylist != null && mPlaylist.size() > 0) {
                        int holderPosition = vh.getBindingAdapterPosition();
                        if (holderPosition < mPlaylist.size()) {

                            Glide.with(mContext.getApplicationContext())
                                    .load(mPlaylist.get(vh.getBindingAdapterPosition()).getImageUrl().trim())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.user_playlist_icon)
                                    .transition(DrawableTransitionOptions.withCrossFade()).dontAnimate()
                                    .into(mHolder.ivContent);
                            String title = mPlaylist.get(vh.getBindingAdapterPosition()).getName();
                            mHolder.tvContentTitle.setText(title);
                            mHolder.tvContentDesc.setText(mPlaylist.get(vh.getBindingAdapterPosition()).getSongCount() + " " + getResources().getString(R.string.str_songs));
                            mHolder.tvContentTitle.setCompoundDrawables(null, null, null, null);
                        }
                    }
                }
            } else if (vh instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) vh;
                loadingViewHolder.shimmerLayout.startShimmerAnimation();
            }
        }

        @Override
        public int getItemCount() {
            // An empty list hides the component through showEmptyView every time the RecyclerView
            // asks for the count.
            if (mPlaylist.size() == 0)
                showEmptyView();
            return mPlaylist.size();
        }

        @Override
        public void setHasStableIds(final boolean hasStableIds) {
            // Ignores the argument and always enables stable ids.
            super.setHasStableIds(true);
        }

        @Override
        public long getItemId(final int position) {

            // The id is the position itself, so an id follows the slot, not the playlist in it.
            return position;
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivContent;
        public TextView tvContentTitle, tvContentDesc;
        public View layout;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            ivContent = v.findViewById(R.id.ivContent);
            tvContentTitle = v.findViewById(R.id.tvContentTitle);
            tvContentDesc = v.findViewById(R.id.tvContentDesc);

            // The click is forwarded with the current binding position, and only when a listener,
            // a section and a valid position all exist.
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("ITEMCLICKED", "<><><>111");
                    if (onItemClickListener != null && mSelectedSectionComponent != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onRecommendedPlaylistsItemClick(mSelectedSectionComponent, getBindingAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnRecommendedPlaylistsItemClickListener {
        void onRecommendedPlaylistsItemClick(AppConstants.SectionComponent sectionComponent, int position);
    }

    public interface OnRecommendedPlaylistsFooterClickListener {
        void onRecommendedPlaylistsFooterClick(AppConstants.SectionComponent sectionComponent);
    }

    /**
     * Lets CustomScrollListener request another page. It has the same effect as
     * setIsLoading(false).
     */
    public void setLoaded() {
        isLoading = false;
    }

}
