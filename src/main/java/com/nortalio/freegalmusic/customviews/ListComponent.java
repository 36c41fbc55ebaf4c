/*
 * Shows a vertical, paged list of composers inside a RelativeLayout, with a header, an optional
 * footer, a sort popup, a shimmer loading state and an empty-state message. Callers append pages
 * with setComposerList and then call notifyDatasetChanged. The inner adapter reads the shared
 * mComposerEntityList, where a null entry stands for a loading row at the end. The scroll listener
 * calls onLoadMore once the last fully visible row is within two of the end, then sets isLoading,
 * which blocks further requests until setComposerList clears it. Row, footer and sort-option
 * clicks are passed to optional listeners.
 */
package com.nortalio.freegalmusic.customviews;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.models.DummyEntity;
import com.nortalio.freegalmusic.responses.searchcomposer.ComposerEntity;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;

public class ListComponent extends RelativeLayout {
    /**
     * SONG_TYPE is static, so setType on any one instance changes the value seen by every
     * ListComponent. NORMAL_SONG and WISHLIST_SONG are the values declared beside it.
     */
    public static int SONG_TYPE = -1;
    public static int NORMAL_SONG = 1;
    public static int WISHLIST_SONG = 2;
    /**
     * Number of rows from the end at which the scroll listener asks for the next page.
     * CustomScrollListener traces a worked case.
     */
    private final int visibleThreshold = 2;
    private final boolean showEmpty = true;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView tvNoDataFound;
    public  ShimmerLayout defaultShimmerLoading;
    private RelativeLayout defaultLoadingLayout;
    private TextView tvHeaderTitle;
    private TextView tvFooterTitle;
    private TextView tvSortBy;
    private ImageView ivCloseMenu;
    private View mRootView;
    private View midSaparator;
    private RelativeLayout rl_root_layout;
    private DummyEntity dummyEntity;
    private OnFooterClickListener onFooterClickListener;
    private OnSongsItemClickListener onSongsItemClickListener;
    private OnSongsMenuClickListener onSongsMenuClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnSortingChangeListener onSortingChangeListener;
    private OnEnabledSwipeToRefresh onEnabledSwipeToRefresh;
    private ArrayList<Object> dataList;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * Read only by getItemCount. It starts at -1, so the full list is shown until
     * setDefaultContentLimit is called.
     */
    private int mDefaultContentLimit = -1;
    /**
     * Backing list for the adapter. It is final and is only cleared, appended to or trimmed, so
     * the adapter never needs a new reference. A null entry marks the loading row.
     */
    private final ArrayList<ComposerEntity> mComposerEntityList = new ArrayList<>();
    /**
     * Set true by the scroll listener after it asks for a page, and set false only by
     * setComposerList, so only one page request is open at a time.
     */
    private boolean isLoading = false;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private boolean isSearchResult = false;
    private final Context mContext;

    public ListComponent(Context context) {
        super(context);
        // mContext must be assigned before initView, which inflates and styles views with it. Each
        // constructor follows this order.
        mContext = context;
        initView();
    }

    public ListComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ListComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }
public void setType(int type){
    SONG_TYPE=type;
}
    public boolean isSearchResult() {
        return isSearchResult;
    }

    public void setIsSearchResult(boolean isSearchResult) {
        this.isSearchResult = isSearchResult;
    }

    public void setOnSortingChangeListener(OnSortingChangeListener onSortingChangeListener) {
        this.onSortingChangeListener = onSortingChangeListener;
    }

    /**
     * This method is used to set item load more listener.
     *
     * @param onLoadMoreListener : object of OnLoadMoreListener.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * This method is used to limit list items,
     * -1 shows all list items, any other value limits the list to at most 3 items.
     *
     * @param defaultContentLimit : Default limit list item.
     */
    public void setDefaultContentLimit(int defaultContentLimit) {
        mDefaultContentLimit = defaultContentLimit;
    }

    /**
     * This method is used to set the dummy entity.
     *
     * @param dummyEntity : object of DummyEntity.
     */
    public void setDummyEntity(DummyEntity dummyEntity) {
        this.dummyEntity = dummyEntity;
    }

    /**
     * This method is used to set footer click listener.
     *
     * @param onFooterClickListener : object of OnFooterClickListener.
     */
    public void setFooterClickListener(OnFooterClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }

    /**
     * This method is used to set item click listener.
     *
     * @param onSongsItemClickListener : object of OnSongsItemClickListener.
     */
    public void setOnSongsItemClickListener(OnSongsItemClickListener onSongsItemClickListener) {
        this.onSongsItemClickListener = onSongsItemClickListener;
    }

    /**
     * This method is used to set item menu click listener.
     *
     * @param onSongsMenuClickListener : object of OnSongsMenuClickListener.
     */
    public void setOnSongsMenuClickListener(OnSongsMenuClickListener onSongsMenuClickListener) {
        this.onSongsMenuClickListener = onSongsMenuClickListener;
    }

    /**
     * This method is used to set the data list.
     *
     * @param dataList : ArrayList object of Object.
     */
    public void setDataList(ArrayList<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * This method is used to get list data.
     *
     * @return : ArrayList object of ComposerEntity.
     */
    public ArrayList<ComposerEntity> getComposerList() {
        return mComposerEntityList;
    }

    /**
     * This method is used to set list data.
     *
     * @param composerEntityList : ArrayList object of ComposerEntity to show on ComposerList.
     */
    public void setComposerList(ArrayList<ComposerEntity> composerEntityList) {
        // Clears the load-more guard, so the next scroll near the end can request another page.
        isLoading = false;
        // Drops the null loading row before appending, so the new page follows the real items. For
        // example, [A, B, null] plus [C] becomes [A, B, C]. The adapter is not refreshed here;
        // notifyDatasetChanged does that.
        mComposerEntityList.removeAll(Collections.singleton(null));
        mComposerEntityList.addAll(composerEntityList);
    }

    /**
     * Empties the backing list without notifying the adapter, so the old rows stay on screen until
     * notifyDatasetChanged is called.
     */
    public void refreshList() {
        if (mComposerEntityList != null) {
            mComposerEntityList.clear();
        }
    }

    /**
     * This method initialize all view.
     */
    public void initView() {
        // Inflated without a parent, then added at the end of this method with MATCH_PARENT width
        // and WRAP_CONTENT height.
        mRootView = inflate(mContext, R.layout.layout_list_component, null);
        rl_root_layout = mRootView.findViewById(R.id.rl_root_layout);
        midSaparator = mRootView.findViewById(R.id.midSaparator);
        tvNoDataFound = mRootView.findViewById(R.id.tvNoDataFound);
        // The empty-state text is fixed here to the composer message. Nothing below changes it.
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_composers_available));
        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);
        tvSortBy = mRootView.findViewById(R.id.tvSortBy);
        tvFooterTitle = mRootView.findViewById(R.id.tvFooterTitle);
        tvFooterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFooterClickListener != null) {
                    onFooterClickListener.onSongListFooterClick();
                }
            }
        });

        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = mRootView.findViewById(R.id.shimmerLayout);

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view_genres);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // This one listener both toggles swipe-to-refresh and triggers load-more.
        recyclerView.addOnScrollListener(new CustomScrollListener());

        mAdapter = new CustomAdapter();
        recyclerView.setAdapter((CustomAdapter) mAdapter);
        tvSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                Point point = new Point();
                point.x = location[0];
                point.y = location[1];
                // A new popup is built on every tap. It is placed with TOP|LEFT gravity at the
                // sort label's own screen coordinates, so its top-left corner sits on the label.
                getSortOptionForSearchResult().showAtLocation(view, Gravity.TOP | Gravity.LEFT, point.x, point.y);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(mRootView, layoutParams);
    }

    public void setSortingEnable(boolean isEnable) {
        if (isEnable) {
            tvSortBy.setVisibility(VISIBLE);
        } else {
            tvSortBy.setVisibility(GONE);
        }
    }

    /**
     * this method enable/disable the Footer visibility.
     *
     * @param isEnable : indicate to visible Footer or not.
     */
    public void setShowFooter(boolean isEnable) {
        // Only hides the footer. Passing true leaves visibility unchanged, and hideShimmerLoading
        // also hides the footer and separator.
        if (!isEnable) {
            midSaparator.setVisibility(View.GONE);
            tvFooterTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Sets title for list header view.
     *
     * @param headerTitle : String to set title in header.
     */
    public void setHeaderTitle(String headerTitle) {
        tvHeaderTitle.setText(headerTitle);
    }

    /**
     * Sets title for list footer view.
     *
     * @param footerTitle : String to set title in footer.
     */
    public void setFooterTitle(String footerTitle) {
        tvFooterTitle.setText(footerTitle);
    }


    /**
     * This method notify adapter of data inserted.
     */
    public void notifyItemInserted() {
        // Posted to the RecyclerView's message queue, so the list change and the refresh run on
        // the UI thread after the current layout pass. The appended null becomes a loading row
        // through getItemViewType.
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    mComposerEntityList.add(null);
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void notifyItemRemoved() {
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    // This check only means the list is not empty. The last entry is removed
                    // whatever it is; after notifyItemInserted, that entry is the loading null.
                    // The adapter is not notified here.
                    if (mComposerEntityList.size() - 1 != -1) {
                        mComposerEntityList.remove(mComposerEntityList.size() - 1);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    // If removal fails with an index error, every null entry is stripped instead.
                    mComposerEntityList.removeAll(Collections.singleton(null));
                    e.printStackTrace();
                }
            }
        });
    }

    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            // Hiding the shimmer also hides the footer and separator and makes the list visible
            // before the rebind.
            hideShimmerLoading();
            // Discards cached ViewHolders, so rows that the pool would have supplied are created
            // fresh on the next layout.
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Show shimmar loading view instead of list.
     */
    public void showShimmerLoading() {
        // INVISIBLE rather than GONE keeps the list and empty text in the layout while the shimmer
        // covers them.
        tvNoDataFound.setVisibility(INVISIBLE);
        recyclerView.setVisibility(INVISIBLE);
        defaultLoadingLayout.setVisibility(VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    public void hideShimmerLoading() {
        tvNoDataFound.setVisibility(GONE);
        midSaparator.setVisibility(View.GONE);
        tvFooterTitle.setVisibility(View.GONE);
        recyclerView.setVisibility(VISIBLE);
        defaultLoadingLayout.setVisibility(GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    public void showEmptyView() {
        // isShown is true only when the loading layout and all its ancestors are visible, so the
        // empty message never replaces the shimmer. getItemCount calls this whenever the list is
        // empty.
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(INVISIBLE);
            tvNoDataFound.setVisibility(VISIBLE);
        }
    }
    public interface OnSongsItemClickListener {
        /**
         * This method is satisfied to click listener of a particular view.
         *
         * @param position : position of the item clicked.
         */
        void onSongItemClick(int position);
    }


    public interface OnSongsMenuClickListener {
        /**
         * This method is satisfied to click listener of a particular view.
         *
         * @param position :  this position is indicate which item menu clicked.
         */
        void onSongsMenuClick(int position);
    }

    public interface OnFooterClickListener {
        /**
         * This method is satisfied to click listener of a particular view.
         */
        void onSongListFooterClick();
    }
    public interface OnSortingChangeListener {
        /**
         * This method is satisfied to click listener of a particular view.
         */
        void onSortingChange(int sortingType);
    }

   /**
    * Builds the sort popup from its own layout and wires each option to dismiss the popup before
    * reporting a sort code to onSortingChangeListener, if one is set.
    */
   public PopupWindow getSortOptionForSearchResult() {


        //sort option
        final PopupWindow popupWindow = new PopupWindow(mContext);
        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_sort_option_for_search_genre_composer, null, false);

        TextView tvMostRecent = layout.findViewById(R.id.tvMostRecent);
        tvMostRecent.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        TextView tvAtoZ = layout.findViewById(R.id.tvAtoZ);
        tvAtoZ.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        TextView tvZtoA = layout.findViewById(R.id.tvZtoA);
        tvZtoA.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        TextView lblSortBy = layout.findViewById(R.id.lblSortBy);
        lblSortBy.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());
        tvMostRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    // Most recent reports 2. The A-Z and Z-A options below report 3 and 4.
                    onSortingChangeListener.onSortingChange(2);
                }
            }
        });
        tvAtoZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(3);
                }
            }
        });
        tvZtoA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(4);
                }
            }
        });
        // PopupWindow.setElevation exists only from API 21, so older devices show the popup
        // without elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(2.5F);
        }
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(layout);

        // With a null background, the popup draws only the inflated layout.
        popupWindow.setBackgroundDrawable(null);
        return popupWindow;


    }


    public interface OnEnabledSwipeToRefresh {
        /**
         * This method is satisfied to enable/disable swipe request when scroll to position 0.
         *
         * @param isEnabledSwipeToRefresh : indication to enable or disable swipe.
         */
        void onRefreshEnable(boolean isEnabledSwipeToRefresh);
    }


    /**
     * Runs on every scroll. It reports whether swipe-to-refresh should be allowed and decides when
     * to ask for the next page.
     */
    class CustomScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Swipe-to-refresh is reported as enabled only while row 0 is fully visible. Any other
            // position reports it as disabled.
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                if (onEnabledSwipeToRefresh != null) {
                    onEnabledSwipeToRefresh.onRefreshEnable(true);
                }
            } else {
                if (onEnabledSwipeToRefresh != null) {
                    onEnabledSwipeToRefresh.onRefreshEnable(false);
                }
            }

            // The count comes from the adapter, so it includes any loading row and is capped at
            // three when a content limit is set.
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();


            // Example: with 10 items and last fully visible row 8, 10 <= 8 + 2 is true and a page
            // is requested; at row 7, 10 <= 9 is false. isLoading is set even when no listener is
            // attached.
            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                // End has been reached
                if (onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore();
                }
                isLoading = true;
            }
        }
    }


    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // A null entry maps to the loading layout. The bounds check guards positions beyond
            // the list size.
            return position < mComposerEntityList.size() && mComposerEntityList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Item rows tag rl_mediaAction with true and raise it on the Z axis. Loading rows use
            // a shimmer layout.
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_items, parent, false);
                ViewHolder vh = new ViewHolder(v);
                vh.rl_mediaAction.setTag(true);
                ViewCompat.setTranslationZ(vh.rl_mediaAction,16843770f);
                return vh;
            } else if (viewType == VIEW_TYPE_LOADING) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.vertical_item_loading, parent, false);
                return new LoadingViewHolder(v);
            }
            // Reached only for view types that getItemViewType never returns.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {

                ViewHolder vh = (ViewHolder) holder;

                // Bind does nothing for an out-of-range position or a null entry, and keeps the
                // previous title or image when the name or URL is null.
                if (mComposerEntityList.size() > 0 && position < mComposerEntityList.size()) {

                    if (mComposerEntityList.get(position) != null) {

                        if (mComposerEntityList.get(position).getComposerName() != null) {
                            vh.tvContentTitle.setText(mComposerEntityList.get(position).getComposerName());
                        }

                        if (mComposerEntityList.get(position).getImageUrl() != null) {
                            // The URL is trimmed before loading. Using the application context
                            // ties the request to the application rather than to an activity. A
                            // placeholder shows until the image arrives.
                            Glide.with(mContext.getApplicationContext()).load(mComposerEntityList.get(position).getImageUrl().trim())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.mipmap.icon_artist_default)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(vh.ivContent);
                        }
                    }
                }

            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // The shimmer is started again on every bind, because recycled loading rows come
                // back with it stopped or in any state.
                loadingViewHolder.shimmerLayout.startShimmerAnimation();
            }
        }

        @Override
        public int getItemCount() {
            // Has the side effect of showing the empty view whenever the list is empty, because
            // RecyclerView asks for the count on each layout.
            if (mComposerEntityList.size() == 0) {
                showEmptyView();
            }
            if (mDefaultContentLimit == -1) {
                return mComposerEntityList.size();
            } else {
                int count;
                // Any limit other than -1 caps the count at three. For example, 7 entries show 3
                // rows and 2 entries show 2 rows. A trailing null counts, so it can be cut off.
                if (mComposerEntityList.size() > 3) {
                    count = 3;
                } else {
                    count = mComposerEntityList.size();
                }
                return count;
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            // The shimmer view is looked up once per holder and reused on every bind.
            shimmerLayout = (ShimmerLayout) itemView.findViewById(R.id.shimmerLayout);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View layout;
        public ImageView ivContent;
        public RelativeLayout rl_mediaAction;
        public ImageView ivMediaAction;
        public TextView tvContentTitle;

        public ViewHolder(View view) {
            super(view);
            this.layout = view;
            rl_mediaAction = view.findViewById(R.id.rl_mediaAction);
            ivMediaAction = view.findViewById(R.id.ivMediaAction);
            ivContent = view.findViewById(R.id.ivContent);

            tvContentTitle = view.findViewById(R.id.tvContentTitle);
            tvContentTitle.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());

            this.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSongsItemClickListener != null) {
                        // getBindingAdapterPosition returns NO_POSITION (-1) if the row has left
                        // the adapter before the click is handled. The listener receives that
                        // value unchanged.
                        onSongsItemClickListener.onSongItemClick((getBindingAdapterPosition()));
                    }
                }
            });
        }
    }

}
