/*
 * Shows featured albums in a horizontal, paged RecyclerView that is inflated from a layout and
 * added to this RelativeLayout. Callers push pages through setPlaylistList, which drops null
 * placeholders from the shared mPlaylist and appends the new items. notifyItemInserted appends a
 * null, which the adapter draws as a shimmer loading cell. The scroll listener calls onLoadMore
 * when the last fully visible item comes within five of the end and sets isLoading. That flag
 * stays set until setPlaylistList, setLoaded or setIsLoading(false) clears it. Item and footer
 * clicks are forwarded together with the section component stored by the listener setters.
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
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.utils.AppConstants;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;

public class MoreOfWhatComponent extends RelativeLayout {

    private final Context mContext;
    /**
     * Backing list read directly by the adapter. A null entry marks the trailing loading cell and
     * is not an album.
     */
    public ArrayList<FeaturedAlbumEntity> mPlaylist = new ArrayList<>();
    public ArrayList<Integer> categoryIds = new ArrayList<>();
    private LinearLayoutManagerWrapper mLayoutManager;
    private RecyclerView recyclerView;
    private RelativeLayout rl_root_layout;
    private View mRootView;
    private RecyclerView.Adapter mAdapter;
    /**
     * Shared by item clicks and footer clicks and set by either listener setter, so the most
     * recent setter call decides the component both paths report. Clicks are ignored while it is
     * null.
     */
    private AppConstants.SectionComponent mSelectedSectionComponent = null;
    private TextView tvNoDataFound, tvHeaderTitle, tvFooterTitle;
    private ImageView ivPrevious, ivNext;
    private View midSaparator;
    private OnMoreOfWhatItemClickListener onPlaylistClickListener;
    private OnMoreOfWhatFooterClickListener onFooterClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private LinearLayout defaultLoadingLayout;
    public ShimmerLayout defaultShimmerLoading;
    private ArrayList<Object> dataList;
    /**
     * Blocks the scroll listener from asking for another page until a caller clears it, so
     * onLoadMore fires once per page.
     */
    private boolean isLoading = false;
    private int lastVisibleItem, totalItemCount;
    /**
     * Number of items from the end at which the next page is requested.
     */
    private final int visibleThreshold = 5;
    /**
     * VIEW_TYPE_ITEM and VIEW_TYPE_LOADING are returned by getItemViewType and chosen between in
     * onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0; //Primary Item
    private final int VIEW_TYPE_LOADING = 1; //Loading

    public MoreOfWhatComponent(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public MoreOfWhatComponent(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public MoreOfWhatComponent(Context context,
                               AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public ArrayList<Integer> getCategoryId() {
        return categoryIds;
    }

    public void setCategoryId(ArrayList<Integer> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Puts the placeholder layout in place of both the list and the empty text until
     * hideShimmerLoading is called.
     */
    public void showShimmerLoading() {
        tvNoDataFound.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        defaultLoadingLayout.setVisibility(View.VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    /**
     * Leaves tvNoDataFound as it is, so the empty text stays hidden after a shimmer cycle.
     */
    public void hideShimmerLoading() {
        recyclerView.setVisibility(View.VISIBLE);
        defaultLoadingLayout.setVisibility(View.GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Posted to the RecyclerView so the change runs on its UI thread. The null added here becomes
     * a VIEW_TYPE_LOADING cell at the end of the list.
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
     * Removes whatever entry is last, which is expected to be the null placeholder. This method
     * does not notify the adapter itself; the change is drawn on a later notify, for example from
     * setPlaylistList.
     */
    public void notifyItemRemoved() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Equivalent to checking that the list is not empty; on an empty list nothing
                    // is removed.
                    if (mPlaylist.size() - 1 != -1) {
                        mPlaylist.remove(mPlaylist.size() - 1);
                    }

                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Scrolls back one or two cells from the given position so the target is not at the very
     * start. Examples: position 5 scrolls to 3, position 3 scrolls to 1, position 2 scrolls to 1
     * and position 1 scrolls to 0.
     */
    public void scrollToPosition(int position) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (position - 1 != -1 && position > 2) {
                        recyclerView.scrollToPosition(position - 2);
                    } else {
                        recyclerView.scrollToPosition(position - 1);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Clears the items without notifying the adapter. The on-screen list changes only on the next
     * notify.
     */
    public void refreshList() {
        if (mPlaylist != null) {
            mPlaylist.clear();
        }
    }


    public void setIsLoading(boolean isLoadingFlag) {
        this.isLoading = isLoadingFlag;
    }

    public ArrayList<FeaturedAlbumEntity> getPlaylistList() {
        return mPlaylist;
    }

    /**
     * isLoading is cleared at once, before the posted update runs. Removing every null drops any
     * loading placeholders before the new page is appended, so the list never has a placeholder in
     * its middle.
     */
    public void setPlaylistList(ArrayList<FeaturedAlbumEntity> mListPlaylist) {
        isLoading = false;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                mPlaylist.removeAll(Collections.singleton(null));
                mPlaylist.addAll(mListPlaylist);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Waits 1000 ms on the main looper, then empties the recycled view pool so holders are created
     * again, and rebinds everything.
     */
    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                }
            }, 1000);
        }
    }

    /**
     * Acts only while the shimmer layout is not on screen, because isShown is false when the view
     * or any ancestor is hidden. The whole component is then set to GONE, which hides the text
     * shown just before it as well.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
            setVisibility(View.GONE);
        }
    }

    /**
     * This function handled to initialize all the controls.
     */
    private void initView() {
        // Inflated without a parent, then attached at the end of this method with full width and
        // wrapped height.
        mRootView = inflate(mContext, R.layout.layout_playlist_component, null);

        tvNoDataFound = mRootView.findViewById(R.id.tvNoDataFound);
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_playlist));
        rl_root_layout = mRootView.findViewById(R.id.rl_root_layout);
        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);
        ivPrevious = mRootView.findViewById(R.id.ivPrevious);
        ivNext = mRootView.findViewById(R.id.ivNext);
        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);
        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);
        tvFooterTitle = mRootView.findViewById(R.id.tvFooterTitle);
        tvFooterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFooterClickListener != null && mSelectedSectionComponent != null)
                    onFooterClickListener.onMoreOfWhatFooterClick(mSelectedSectionComponent);
            }
        });

        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
        // With the animator set to null, getItemAnimator returns null and the DefaultItemAnimator
        // branch below is not entered.
        recyclerView.setItemAnimator(null);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mAdapter = new CustomAdapter();
        // Item ids are the positions returned by getItemId, and the setHasStableIds override keeps
        // this value true.
        mAdapter.setHasStableIds(true);
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);
        // Paging is driven by this listener; see CustomScrollListener.
        recyclerView.addOnScrollListener(new CustomScrollListener());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);
    }

    /**
     * Passing false fixes the root height to the _160sdp dimension. Passing true leaves the layout
     * unchanged.
     */
    public void setShowFooter(boolean isShowFooter) {
        if (!isShowFooter) {
            rl_root_layout.getLayoutParams().height = (int) getResources().getDimension(R.dimen._160sdp);
            rl_root_layout.invalidate();
        }
    }

    /**
     * Only hides the shimmer placeholder and shows the list. No adapter is set here.
     */
    public void setDummyAdapter() {
        hideShimmerLoading();
    }

    public void setDataList(ArrayList<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Also overwrites the section component used by item clicks; see mSelectedSectionComponent.
     */
    public void setFooterClickListener(OnMoreOfWhatFooterClickListener onFooterClickListener, AppConstants.SectionComponent mSelectedSectionComponent) {
        this.onFooterClickListener = onFooterClickListener;
        this.mSelectedSectionComponent = mSelectedSectionComponent;
    }

    /**
     * This listener fire when user click on item.
     */
    public void setOnPlaylistItemClickListener(OnMoreOfWhatItemClickListener onPlaylistClickListener, AppConstants.SectionComponent mSelectedSectionComponent) {
        this.onPlaylistClickListener = onPlaylistClickListener;
        this.mSelectedSectionComponent = mSelectedSectionComponent;
    }

    public String getHeaderTitle() {
        return tvHeaderTitle.getText().toString();
    }

    /**
     * This function handled to set component title.
     */
    public void setHeaderTitle(String heaeaderTitle) {
        tvHeaderTitle.setText(heaeaderTitle);

    }

    /**
     * This function handled to set component footer title.
     */
    public void setFooterTitle(String footerTitle) {
        tvFooterTitle.setText(footerTitle);
    }

    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Positions beyond the list size are treated as normal items. Only a null entry yields
            // the loading type.
            return position < mPlaylist.size() && mPlaylist.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.layout_playlist_item, parent, false);
                return new ViewHolder(view);
            }
            if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_item_loading, parent, false);
                return new LoadingViewHolder(view);
            }
            // Reached only for a view type other than the two returned by getItemViewType.
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) viewHolder;
                // Uses the holder's binding position rather than the position argument and skips
                // binding when that position is past the end of the list.
                if (holder.getBindingAdapterPosition() <= mPlaylist.size() - 1) {
                    // Resets the image first so a recycled holder does not keep the previous
                    // album's artwork while Glide loads the new one.
                    holder.ivContent.setImageResource((R.drawable.thumbnail));
                    if (mPlaylist != null && mPlaylist.size() > 0 && holder.getBindingAdapterPosition() < mPlaylist.size()) {
                        // Loading through the application context ties the request to the app's
                        // lifecycle rather than an activity's. The URL is trimmed before it is
                        // loaded.
                        Glide.with(mContext.getApplicationContext()).load(mPlaylist.get(holder.getBindingAdapterPosition()).getImageUrl().trim())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.icon_playlist_default)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .dontAnimate()
                                .into(holder.ivContent);
                        String contentTitle = mPlaylist.get(holder.getBindingAdapterPosition()).getTitle();
                        holder.tvContentTitle.setText(contentTitle);
                        // The description is set only when both the artist and its name are
                        // non-null. Otherwise it is left untouched.
                        if (mPlaylist.get(holder.getBindingAdapterPosition()).getArtist() != null) {
                            if (mPlaylist.get(holder.getBindingAdapterPosition()).getArtist().getName() != null) {
                                holder.tvContentDesc.setText(mPlaylist.get(holder.getBindingAdapterPosition()).getArtist().getName());
                            }
                        }
                        holder.tvContentTitle.setCompoundDrawables(null, null, null, null);
                    }

                }
            } else if (viewHolder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
                // Each loading cell starts its own shimmer when it is bound.
                loadingViewHolder.shimmerLayout.startShimmerAnimation();
            }
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so an item's id changes when entries are inserted or removed
            // before it.
            return position;
        }

        @Override
        public int getItemCount() {
            // This count has a side effect: an empty list calls showEmptyView, which hides the
            // whole component unless the shimmer layout is showing.
            if (mPlaylist.size() == 0) {
                showEmptyView();
            }
            return mPlaylist.size();
        }

        @Override
        public void setHasStableIds(boolean setHasStableIds) {
            // Ignores its argument and always enables stable ids.
            super.setHasStableIds(true);
        }
    }

    public interface OnMoreOfWhatItemClickListener {
        /**
         * Receives the stored section component and the clicked holder's binding position.
         */
        void onMoreOfWhatItemClick(AppConstants.SectionComponent mComponent, int position);
    }

    public interface OnMoreOfWhatFooterClickListener {
        void onMoreOfWhatFooterClick(AppConstants.SectionComponent mComponent);
    }

    class CustomScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        /**
         * Example: with 20 items and the last fully visible item at position 15, 20 <= 15 + 5, so
         * the next page is requested. At position 14 the sum is 19 and nothing happens.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                if (onLoadMoreListener != null) {
                    // The flag is set before the callback so later scroll events do not request
                    // the same page again. With no listener registered, the flag stays false.
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View layout;
        public ImageView ivContent;
        public TextView tvContentTitle;
        public TextView tvContentDesc;


        public ViewHolder(View view) {
            super(view);
            layout = view;
            ivContent = layout.findViewById(R.id.ivContent);
            tvContentTitle = layout.findViewById(R.id.tvContentTitle);
            tvContentDesc = layout.findViewById(R.id.tvContentDesc);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("ITEMCLICKED", "<><><>111");
                    if (onPlaylistClickListener != null && mSelectedSectionComponent != null) {
                        // getBindingAdapterPosition can return RecyclerView.NO_POSITION if the
                        // holder is being removed when it is clicked.
                        onPlaylistClickListener.onMoreOfWhatItemClick(mSelectedSectionComponent, getBindingAdapterPosition());
                    }
                }
            });
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(final View view) {
            super(view);
            shimmerLayout = view.findViewById(R.id.shimmerLayout);
        }
    }
}
