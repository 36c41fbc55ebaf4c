/*
 * Shows a vertical, paged list of genres as a RelativeLayout, with a shimmer placeholder while
 * loading and a "no data" text when the list is empty. Each page goes through setAlbumList and
 * then notifyDatasetChanged. Scrolling near the end fires onLoadMore once, and the isLoading flag
 * blocks further calls until setAlbumList clears it. A null entry in mGenresList stands for the
 * loading row: notifyItemInserted appends one, and setAlbumList or notifyItemRemoved take it out.
 * SORTING_TYPE and SONG_TYPE are static, so setting them on one instance changes them for every
 * instance.
 */
package com.nortalio.freegalmusic.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.responses.genres.GenresEntity;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;

public class GenesListComponent extends RelativeLayout
{
    /**
     * Static and written by setSortingType, so the last value set on any instance is the value
     * every instance sees.
     */
    public static int SORTING_TYPE = 1;
    public static int ALPHA_SORT = 1;
    public static int ADVANCED_SORT = 2;

    /**
     * Static like SORTING_TYPE; setType overwrites it for all instances.
     */
    public static int SONG_TYPE = -1;
    public static int NORMAL_SONG = 1;
    public static int WISHLIST_SONG = 2;

    private View mRootView;
    private TextView tvNoDataFound, tvHeaderTitle;
    /**
     * A null element marks the loading row; getItemViewType turns it into VIEW_TYPE_LOADING, and
     * any other entry is bound with its title.
     */
    public ArrayList<GenresEntity> mGenresList = new ArrayList<GenresEntity>();
    private RecyclerView recyclerView;
    public ShimmerLayout defaultShimmerLoading;
    private RelativeLayout defaultLoadingLayout;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<Object> dataList;
    /**
     * Set true when onLoadMore fires and set back to false only by setAlbumList, which stops
     * repeated load requests while scrolling.
     */
    private boolean isLoading = false;
    private int lastVisibleItem;
    /**
     * Loading more starts once the last fully visible position plus 2 reaches the item count.
     * Example: with 20 items and last position 18, 20 <= 20 triggers.
     */
    private final int visibleThreshold = 2;
    private int totalItemCount;
    private RecyclerView.Adapter mAdapter;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * -1 means show the whole list; any value of 0 or more makes getItemCount return at most that
     * count, never more than the list size.
     */
    private int mDefaultContentLimit = -1;
    private final Context mContext;
    private ImageView ivCloseMenu;
    private OnAlbumMenuClickListener onAlbumMenuClickListener;
    private OnAlbumItemClickListener onAlbumItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnEnabledSwipeToRefresh onEnabledSwipeToRefresh;

    private  TextView tvSortBy;

    public GenesListComponent(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public GenesListComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public GenesListComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Writes the shared static field, not per-instance state.
     */
    public void setSortingType(int sortingType)
    {
        SORTING_TYPE = sortingType;

    }

    public void setDefaultContentLimit(int defaultContentLimit) {
        this.mDefaultContentLimit = defaultContentLimit;
    }
    public void setType(int type)
    {
        SONG_TYPE = type;
    }

    public void setOnEnabledSwipeToRefresh(OnEnabledSwipeToRefresh onEnableSwipeToRefresh){
        this.onEnabledSwipeToRefresh=onEnableSwipeToRefresh;
    }

    public void setOnAlbumItemClickListener(OnAlbumItemClickListener onAlbumItemClickListener){
        this.onAlbumItemClickListener=onAlbumItemClickListener;
    }
    public void setOnAlbumsMenuClickListener(OnAlbumMenuClickListener onAlbumMenuClickListener){
        this.onAlbumMenuClickListener=onAlbumMenuClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener){
        this.onLoadMoreListener=onLoadMoreListener;
    }
    /**
     * Hides both list and empty text so that only the shimmer shows; showEmptyView checks this
     * layout's visibility to avoid covering it.
     */
    public void showShimmerLoading() {
        tvNoDataFound.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.GONE);
        defaultLoadingLayout.setVisibility(View.VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();

    }
    public void hideShimmerLoading()
    {
        tvNoDataFound.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        defaultLoadingLayout.setVisibility(View.GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }
    /**
     * Posted to the RecyclerView's queue and applied on a later pass. It appends a null
     * placeholder and refreshes the whole adapter so the loading row appears at the end.
     */
    public void notifyItemInserted()
    {
        recyclerView.post(new Runnable() {
            public void run() {
                try
                {
                    mGenresList.add(null);
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the last entry, expected to be the placeholder, and notifies the adapter; an empty
     * list is left as it is.
     */
    public void notifyItemRemoved()
    {
        recyclerView.post(new Runnable() {
            public void run() {
                int index = mGenresList.size() - 1;
                if (index >= 0) {
                    mGenresList.remove(index);
                    mAdapter.notifyItemRemoved(index);
                }
            }
        });
    }

    /**
     * Also clears the recycled view pool, so rows are created again rather than reused from
     * earlier binds.
     */
    public void notifyDatasetChanged()
    {
        if(mAdapter!=null)
        {
            hideShimmerLoading();
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setSortingEnable(boolean show) {
        if (show) tvSortBy.setVisibility(VISIBLE);
        else
            tvSortBy.setVisibility(GONE);
    }

    /**
     * Called from getItemCount whenever the list is empty; it does nothing while the shimmer
     * layout is showing.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(View.INVISIBLE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    public void setDataList(ArrayList<Object> dataList){
        this.dataList=dataList;
    }

    /**
     * Removes every null placeholder before appending the page, then re-enables load-more. The
     * adapter is not notified here; notifyDatasetChanged has to follow.
     */
    public void setAlbumList(ArrayList<GenresEntity> songAlbum){
        isLoading = false;
        mGenresList.removeAll(Collections.singleton(null));
        mGenresList.addAll(songAlbum);
    }
    /**
     * Empties the list without notifying the adapter.
     */
    public void refreshList()
    {
        if(mGenresList!=null)
            mGenresList.clear();

    }
    public ArrayList<GenresEntity> getGenresList()
    {
        return  mGenresList;
    }
    /**
     * Inflates the layout without a parent, then adds it with full width and wrapped height. The
     * scroll listener and adapter are wired here, so every other method expects this to have run.
     */
    public void initView()
    {
        mRootView = inflate(mContext, R.layout.layout_list_with_sort, null);
        tvNoDataFound = mRootView.findViewById(R.id.tvNoDataFound);
        // The empty-state text is the "no albums" string, set once at creation.
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_albums));
        tvNoDataFound.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        tvSortBy = mRootView.findViewById(R.id.tvSortBy);
        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);

        mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new CustomScrollListener());
        mAdapter = new CustomAdapter();
        recyclerView.setAdapter(mAdapter);
        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(mRootView, params);

    }

    public void setHeaderTitle(String headerTitle)
    {
        tvHeaderTitle.setText(headerTitle);
    }
    /**
     * Drives two outputs from each scroll: whether swipe-to-refresh is allowed and when the next
     * page is requested.
     */
    class CustomScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Refresh is enabled only while the first item is fully visible, meaning the list sits
            // at its top.
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                if(onEnabledSwipeToRefresh!=null){
                    onEnabledSwipeToRefresh.onRefreshEnable(true);
                }
            } else {
                if(onEnabledSwipeToRefresh!=null){
                    onEnabledSwipeToRefresh.onRefreshEnable(false);
                }
            }
            // Comes from the adapter's getItemCount, so when a content limit is set, the threshold
            // is measured against the capped count.
            totalItemCount = mLayoutManager.getItemCount();
            ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findLastCompletelyVisibleItemPosition();

            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                if(onLoadMoreListener!=null)
                {
                    onLoadMoreListener.onLoadMore();
                }
                // Set even when no listener is registered, so later scrolls stay quiet until
                // setAlbumList runs.
                isLoading = true;
            }
        }
    }

    /**
     * Holds the placeholder row so its shimmer can be started when it is bound.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
        }
    }

    /**
     * A single genre row showing the title in the app's regular typeface.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView tvGenresCategory;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            tvGenresCategory=layout.findViewById(R.id.tvGenresCategory);
            tvGenresCategory.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        }

    }

    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // A null entry selects the loading layout and any other entry the genre layout; these
            // are the only two types produced.
            return mGenresList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_genres_list_item, parent, false);
                ViewHolder vh = new ViewHolder(v);
                return vh;
            } else if (viewType == VIEW_TYPE_LOADING) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.vertical_genre_item_loading, parent, false);
                LoadingViewHolder vh = new LoadingViewHolder(v);
                return vh;
            }
            // Reached only for a view type other than the two above, which getItemViewType never
            // returns.
            return null;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


            // The holder type chosen in onCreateViewHolder decides whether a title is bound or a
            // shimmer is started.
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).tvGenresCategory.setText(mGenresList.get(position).getTitle());

            }else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
            }

        }

        /**
         * Has a side effect: an empty list triggers showEmptyView on each call.
         */
        @Override
        public int getItemCount() {
            if(mGenresList.size()==0)
            {
                showEmptyView();
            }
            // -1 returns the full size, and any non-negative limit is capped at the list size.
            // Example: limit 5 on 3 entries gives 3, and limit 5 on 10 gives 5.
            if(mDefaultContentLimit==-1)
            {
                return mGenresList.size();
            }else if(mDefaultContentLimit>-1)
            {
                // The limit is capped at the list size so binding stays within the list.
                return Math.min(mDefaultContentLimit, mGenresList.size());
            }
            return mGenresList.size();
        }
    }


    /**
     * Receives true when the list is at its top and false otherwise, after every scroll event.
     */
    public interface OnEnabledSwipeToRefresh{
        public void onRefreshEnable(boolean isForceFulRefreshEnable);
    }
    /**
     * Callbacks for menu and item taps with an item position; CustomAdapter here attaches no click
     * handlers to rows.
     */
    public interface OnAlbumMenuClickListener{
        public void onAlbumMenuClick(int setPosition);
    }

    public interface OnAlbumItemClickListener{
        public void onAlbumClick(int setPosition);
    }

}
