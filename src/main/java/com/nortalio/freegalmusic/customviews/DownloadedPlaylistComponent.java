/*
 * Shows a horizontally scrolling list of playlists with a header, a clickable footer, a shimmer
 * placeholder while data loads and an empty state that hides the whole view. Callers fill the
 * public list through setPlaylistList and then ask the adapter to redraw. A null entry appended to
 * that list acts as a loading row at the end. The scroll listener calls the load-more listener
 * when the user nears the end and raises isLoading, which stays set until setLoaded, setIsLoading,
 * setPlaylistList or clearList lowers it. Item and footer clicks are forwarded with the section
 * value stored by the last listener setter.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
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

public class DownloadedPlaylistComponent extends RelativeLayout {

    /**
     * Backing data that the adapter reads directly on every bind and count. Each null entry in it
     * is shown as a loading row. Because the list is public, any outside change needs one of the
     * notify methods before the rows show it.
     */
    public ArrayList<PlaylistEntity> mPlaylist = new ArrayList<>();
    private Context mContext;

    private View mRootView;

    private TextView tvNoDataFound, tvHeaderTitle, tvFooterTitle;

    private LinearLayout defaultLoadingLayout;
    private OnLoadMoreListener onLoadMoreListener;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManagerWrapper mLayoutManager;

    private PlaylistComponent.OnPlaylistItemClickListener onPlaylistClickListener;
    private PlaylistComponent.OnFooterClickListener onFooterClickListener;

    /**
     * Stops repeated load-more calls. It is set just before onLoadMore runs and cleared only by
     * setLoaded, setIsLoading(false), setPlaylistList or clearList.
     */
    private boolean isLoading = false;
    /**
     * How close to the end, in positions, the last fully visible item may get before more data is
     * requested.
     */
    private final int visibleThreshold = 5;
    /**
     * Scratch values that the scroll listener overwrites on each scroll event.
     */
    private int lastVisibleItem, totalItemCount;

    /**
     * View type codes returned by getItemViewType: a null list entry maps to the loading type, and
     * any other entry maps to the item type.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private RelativeLayout rl_root_layout;

    public ShimmerLayout defaultShimmerLoading;


    /**
     * SectionComponent
     **/
    private AppConstants.SectionComponent mSelectedSectionComponent = null;

    /**
     * Each constructor keeps the context for inflation and resource lookups before building the
     * child views.
     */
    public DownloadedPlaylistComponent(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public DownloadedPlaylistComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public DownloadedPlaylistComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Hides both the list and the empty text and starts the shimmer. showEmptyView checks whether
     * this layout is shown, so the component is not hidden as empty while the shimmer is visible.
     */
    public void showShimmerLoading() {
        tvNoDataFound.setVisibility(INVISIBLE);
        recyclerView.setVisibility(INVISIBLE);
        defaultLoadingLayout.setVisibility(VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    /**
     * Reveals the list but leaves the empty-state text as it was.
     */
    public void hideShimmerLoading() {
        recyclerView.setVisibility(VISIBLE);
        defaultLoadingLayout.setVisibility(GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Appends a null entry, which getItemViewType turns into a loading row at the end, and then
     * redraws every row. Posting runs this later on the view's message queue rather than inside
     * the caller's current call, such as a scroll callback.
     */
    public void notifyItemInserted() {
        recyclerView.post(new Runnable() {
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
     * Drops the last entry, such as the null added by notifyItemInserted, when the list is not
     * empty. Only the data changes here, so the rows update on the next call that notifies the
     * adapter.
     */
    public void notifyItemRemoved() {
        recyclerView.post(new Runnable() {
            public void run() {
                try {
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
     * Scrolls one position before the given one, or two before once the position exceeds 2. For
     * example, position 5 scrolls to 3, position 2 to 1, and position 1 to 0.
     */
    public void scrollToPosition(int position) {
        recyclerView.post(new Runnable() {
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
     * Strips every null loading entry, then appends the new page after the entries already held,
     * so repeated calls add up pages. The adapter is not notified here.
     */
    public void setPlaylistList(ArrayList<PlaylistEntity> playlist) {
        isLoading = false;
        mPlaylist.removeAll(Collections.singleton(null));
        mPlaylist.addAll(playlist);
        Log.d("mPlaylist Size", "" + mPlaylist.size());
    }

    /**
     * Empties the data like clearList but leaves isLoading as it is.
     */
    public void refreshList() {
        if (mPlaylist != null) {
            mPlaylist.clear();
        }
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public ArrayList<PlaylistEntity> getPlaylistList() {
        return mPlaylist;
    }

    /**
     * Waits one second on the main thread, then empties the recycled view pool so no old holder is
     * reused, and redraws all rows. Nothing happens if the adapter was never created.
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
     * Does nothing while the shimmer layout is on screen. Otherwise it sets the whole component,
     * not just the list, to GONE, so it takes no space in its parent.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(GONE);
            tvNoDataFound.setVisibility(VISIBLE);
            setVisibility(GONE);
        }
    }

    private void initView() {
        // Inflated without a parent and added as the only child at the end of this method, with
        // full width and wrap-content height.
        mRootView = inflate(mContext, R.layout.layout_playlist_component, null);
        tvNoDataFound = mRootView.findViewById(R.id.tvNoDataFound);
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_playlist));

        rl_root_layout = mRootView.findViewById(R.id.rl_root_layout);

        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);

        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);
        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);
        tvFooterTitle = mRootView.findViewById(R.id.tvFooterTitle);

        // A footer click passes the stored section value, which is still null if no setter has
        // supplied one.
        tvFooterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFooterClickListener != null) {
                    onFooterClickListener.onPlaylistFooterClick(mSelectedSectionComponent);
                }
            }
        });

        /*
          RecyclerView Layout Manager
         */
        mLayoutManager = new LinearLayoutManagerWrapper(mContext, RecyclerView.HORIZONTAL, false);


        /*
         *   RecyclerView Decorator
         *   (created but not attached to the list)
         */
        DividerItemDecoration dividerItemDecorator = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);


        recyclerView.setLayoutManager(mLayoutManager);
        // With the item animator removed, full-list notifications redraw rows without change
        // animations.
        recyclerView.setItemAnimator(null);

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        mAdapter = new CustomAdapter();
        // Ids are the row positions (see getItemId), so a row keeps its id only while its index
        // stays the same.
        mAdapter.setHasStableIds(true);
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);
        // Added here so the load-more check runs on every scroll of the list.
        recyclerView.addOnScrollListener(new CustomScrollListener());
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void refreshAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only false has an effect: it fixes the container height to the _160sdp dimension. Passing
     * true leaves the height unchanged.
     */
    public void setShowFooter(boolean showFooter) {
        if (!showFooter) {
            rl_root_layout.getLayoutParams().height = (int) getResources().getDimension(R.dimen._160sdp);
            rl_root_layout.invalidate();
        }
    }

    /**
     * This setter and the item-listener setter write the same section field, so the later call
     * decides the section passed to both listeners.
     */
    public void setFooterClickListener(PlaylistComponent.OnFooterClickListener onFooterClickListener, AppConstants.SectionComponent sectionComponent) {
        this.onFooterClickListener = onFooterClickListener;
        this.mSelectedSectionComponent = sectionComponent;
    }

    public void setOnPlaylistItemClickListener(PlaylistComponent.OnPlaylistItemClickListener onPlaylistClickListener, AppConstants.SectionComponent sectionComponent) {
        this.onPlaylistClickListener = onPlaylistClickListener;
        this.mSelectedSectionComponent = sectionComponent;
    }

    public void setHeaderTitle(String headerTitle) {
        tvHeaderTitle.setText(headerTitle);
    }

    public String getHeaderTitle() {
        return tvHeaderTitle.getText().toString();
    }

    public void setFooterTitle(String footerTitle) {
        tvFooterTitle.setText(footerTitle);
    }

    public void setLoaded() {
        isLoading = false;
    }

    public void clearList() {
        isLoading = false;
        mPlaylist.clear();
    }

    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // An index at or past the end of the list counts as an item rather than as a loading
            // row.
            return position < mPlaylist.size() && mPlaylist.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Item rows use the playlist item layout, and loading rows use the horizontal loading
            // layout with its own shimmer.
            switch (viewType) {

                case VIEW_TYPE_ITEM:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist_item, parent, false);
                    return new ViewHolder(view);

                case VIEW_TYPE_LOADING:
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item_loading, parent, false);
                    return new LoadingViewHolder(v);

                default:
                    return null;
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof ViewHolder) {
                ViewHolder itemHolder = (ViewHolder) holder;

                // These checks keep the holder's binding position below the list size before the
                // entry is read. A missing song count is shown as 0; a count of 12 yields "12"
                // followed by a space and the songs string.
                if (itemHolder.getBindingAdapterPosition() <= mPlaylist.size() - 1 && mPlaylist.size() > 0 && holder.getBindingAdapterPosition() < mPlaylist.size()) {
                    Glide.with(mContext.getApplicationContext()).load(mPlaylist.get(holder.getBindingAdapterPosition()).getImageUrl()).centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.user_playlist_icon)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .dontAnimate()
                            .into(itemHolder.ivContent);
                    String title = mPlaylist.get(holder.getBindingAdapterPosition()).getName();
                    int sizeCount = mPlaylist.get(holder.getBindingAdapterPosition()).getSongCount() != null ? mPlaylist.get(holder.getBindingAdapterPosition()).getSongCount() : 0;

                    itemHolder.tvContentTitle.setText(title);
                    itemHolder.tvContentDesc.setText(sizeCount + " " + mContext.getString(R.string.str_songs));
                    // Clears any icons on the title, because holders are reused across rows.
                    itemHolder.tvContentTitle.setCompoundDrawables(null, null, null, null);
                }

            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
            }


        }

        /**
         * Each count query on an empty list also calls showEmptyView, so redrawing an empty list
         * hides the component unless the shimmer is showing.
         */
        @Override
        public int getItemCount() {
            if (mPlaylist.size() == 0) {
                showEmptyView();
            }
            return mPlaylist.size();
        }


        /**
         * Ignores its argument and always enables stable ids, including for the call made in
         * initView.
         */
        @Override
        public void setHasStableIds(boolean hasStableIds) {
            super.setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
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

            // A click reports the holder's current adapter position. It is dropped unless both the
            // item listener and the section value are set.
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("ITEMCLICKED", "<><><>111");
                    if (onPlaylistClickListener != null && mSelectedSectionComponent != null) {
                        onPlaylistClickListener.onPlaylistItemClick(mSelectedSectionComponent, getBindingAdapterPosition());
                    }
                }
            });
        }

    }

    class CustomScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Example: with 20 items, loading starts once the last fully visible position reaches
            // 15, because 20 <= 15 + 5. isLoading is set before the call, so later scroll events
            // do not repeat it until it is cleared.
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem = mLayoutManager.findLastCompletelyVisibleItemPosition();
            if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                if (onLoadMoreListener != null) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }


    }

    /**
     * Holds the shimmer of a loading row, which onBindViewHolder starts on each bind.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
        }
    }

    public interface OnPlaylistItemClickListener {
        void onPlaylistItemClick(AppConstants.SectionComponent sectionComponent, int position);
    }

    public interface OnFooterClickListener {
        void onPlaylistFooterClick(AppConstants.SectionComponent sectionComponent);
    }
}
