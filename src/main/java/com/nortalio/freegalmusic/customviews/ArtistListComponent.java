/*
 * Shows a list of featured artists as a vertical RecyclerView inside a RelativeLayout, with a
 * shimmer placeholder while loading, a "no data" text when the list is empty, and a sort control.
 * Callers append pages with setArtistsList and then call notifyDatasetChanged, which hides the
 * shimmer and redraws the rows. Paging is driven by the scroll listener: once the last completely
 * visible row is within two of the end, it sets isLoading and calls onLoadMore, and the flag stays
 * set until setArtistsList or setIsLoading clears it. A null entry in mArtistsList stands for a
 * loading row; notifyItemInserted appends one and notifyItemRemoved drops the last entry. Sort
 * choices from the bottom sheets or popups reach OnSortingChangeListener as integer codes, and the
 * list is not reordered here.
 */
package com.nortalio.freegalmusic.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.interfaces.SortingSelectionListener;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sort tap handler casts mContext to MainActivity, so the context passed to any constructor
 * must be a MainActivity whenever the sort control can be tapped outside genre mode.
 */
public class ArtistListComponent extends RelativeLayout {
    /**
     * Static, so setSortingType on any one instance changes this value for every instance and for
     * the whole process.
     */
    public static int SORTING_TYPE = 1;
    public static int ALPHA_SORT = 1;
    public static int ADVANCED_SORT = 2;
    public static int NORMAL_SONG = 1;
    public static int WISHLIST_SONG = 2;
    /**
     * Static and -1 until setType is called; like SORTING_TYPE, it is shared by all instances
     * rather than held per list.
     */
    public static int SONG_TYPE = -1;
    /**
     * The adapter's only backing store, read directly by CustomAdapter with no copy; a null entry
     * marks a loading row. setArtistsList appends to it and refreshList clears it in place, so the
     * list object itself is never replaced by this class.
     */
    public ArrayList<FeaturedArtistEntity> mArtistsList = new ArrayList<>();
    public ShimmerLayout defaultShimmerLoading;
    /**
     * Maps list-diff events one-to-one onto the adapter's range notifications; onChanged drops its
     * payload, so changed rows are fully rebound.
     */
    private final ListUpdateCallback listUpdateCallback;
    private final Context mContext;
    private RecyclerView recyclerView;
    private ImageView ivCloseMenu;
    private TextView tvSortBy;
    private TextView tvHeaderTitle;
    /**
     * Makes sure onLoadMore fires only once per page. onScrolled sets it just before calling the
     * listener, and only setArtistsList or setIsLoading(false) clears it.
     */
    private boolean isLoading = false;
    /**
     * Number of rows before the end at which the next page is requested. With 20 rows, a last
     * completely visible index of 18 gives 20 <= 18 + 2, so loading starts.
     */
    private final int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    private LinearLayoutManagerWrapper mLayoutManager;
    private OnSongsItemClickListener onSongsItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private RelativeLayout defaultLoadingLayout;
    private RecyclerView.Adapter mAdapter;
    /**
     * getItemViewType returns VIEW_TYPE_LOADING for null entries and VIEW_TYPE_ITEM for everything
     * else.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    /**
     * -1 means every row is shown; see getItemCount for how other values are treated.
     */
    private int mDefaultContentLimit = -1;
    private View mRootView;
    private TextView tvNoDataFound;
    private OnSongsMenuClickListener onSongsMenuClickListener;
    private OnEnabledSwipeToRefresh onEnabledSwipeToRefresh;
    /**
     * Fixed at false; isEnableSwipeToRefresh just returns it.
     */
    private final boolean isEnableSwipeToRefresh = false;
    private OnSortingChangeListener onSortingChangeListener;
    /**
     * Chooses which sort sheet the sort text opens; a search result is checked first, so when both
     * flags are set the search sheet wins.
     */
    private boolean isSearchResult = false;
    private boolean isGenreResult = false;
    private Parcelable recyclerViewState;

    /**
     * Constructor used when the view is inflated from XML. All three constructors build the same
     * callback and then call initView.
     */
    public ArtistListComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The callback reads mAdapter only when one of its methods runs, so it can be built before
        // initView creates the adapter.
        listUpdateCallback = new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                mAdapter.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                mAdapter.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                mAdapter.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                mAdapter.notifyItemRangeChanged(position, count);
            }
        };
        // Must be assigned before initView, which inflates the layout and builds the divider and
        // layout manager from this context.
        mContext = context;
        initView();
    }

    /**
     * Constructor for creating the view in code; it does the same setup as the XML constructor.
     */
    public ArtistListComponent(Context context) {
        super(context);
        listUpdateCallback = new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                mAdapter.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                mAdapter.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                mAdapter.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                mAdapter.notifyItemRangeChanged(position, count);
            }
        };
        mContext = context;
        initView();
    }

    /**
     * Constructor with a default style attribute; it does the same setup as the other two.
     */
    public ArtistListComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        listUpdateCallback = new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                mAdapter.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                mAdapter.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                mAdapter.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                mAdapter.notifyItemRangeChanged(position, count);
            }
        };
        mContext = context;
        initView();
    }

    public boolean isGenreResult() {
        return isGenreResult;
    }

    /**
     * When true and isSearchResult is false, tapping the sort text opens no sheet at all.
     */
    public void setIsGenreResult(boolean genreResult) {
        isGenreResult = genreResult;
    }

    public boolean isSearchResult() {
        return isSearchResult;
    }

    /**
     * Takes priority over the genre flag in the sort tap handler.
     */
    public void setIsSearchResult(boolean searchResult) {
        isSearchResult = searchResult;
    }

    /**
     * Caps the number of rows that getItemCount reports; pass -1 to show the whole list.
     */
    public void setDefaultContentLimit(int limit) {
        mDefaultContentLimit = limit;
    }

    /**
     * Writes the static SONG_TYPE, so the value is shared by every ArtistListComponent.
     */
    public void setType(int type) {
        SONG_TYPE = type;
    }

    public void setOnSortingChangeListener(OnSortingChangeListener onSortingChangeListener) {
        this.onSortingChangeListener = onSortingChangeListener;
    }

    public void setOnEnabledSwipeToRefresh(OnEnabledSwipeToRefresh onEnabledSwipeToRefresh) {
        this.onEnabledSwipeToRefresh = onEnabledSwipeToRefresh;
    }

    public void setOnSongsItemClickListener(OnSongsItemClickListener onSongsItemClickListener) {
        this.onSongsItemClickListener = onSongsItemClickListener;
    }

    public void setOnSongsMenuClickListener(OnSongsMenuClickListener onSongsMenuClickListener) {
        this.onSongsMenuClickListener = onSongsMenuClickListener;
    }

    /**
     * Without a listener, reaching the end of the list neither sets isLoading nor requests
     * anything.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Hides the list and the empty text and starts the shimmer. While the shimmer layout is on
     * screen, showEmptyView does nothing, so an empty adapter cannot reveal the "no data" text
     * during a load.
     */
    public void showShimmerLoading() {
        tvNoDataFound.setVisibility(INVISIBLE);
        recyclerView.setVisibility(GONE);
        defaultLoadingLayout.setVisibility(VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    /**
     * Also hides the empty text; it comes back only if a later getItemCount finds the list empty.
     */
    public void hideShimmerLoading() {

        tvNoDataFound.setVisibility(GONE);
        recyclerView.setVisibility(View.VISIBLE);
        defaultLoadingLayout.setVisibility(View.GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Called from getItemCount on every count query while the list is empty. It is skipped while
     * the loading layout is shown, so the empty text never covers the shimmer.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(INVISIBLE);
            tvNoDataFound.setVisibility(VISIBLE);
        }
    }

    /**
     * Appends a null loading row at the end. The change is posted to the RecyclerView rather than
     * made at once, so it runs after the current scroll or layout pass; RecyclerView refuses
     * adapter notifications made during those passes, and this method is typically reached from a
     * load-more callback fired inside onScrolled.
     */
    public void notifyItemInserted() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mArtistsList.add(null);
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the last entry whether or not it is null, so it expects the loading row added by
     * notifyItemInserted to still be last when the posted task runs. For example, [a, b, null]
     * becomes [a, b].
     */
    public void notifyItemRemoved() {
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    // Only a non-empty list has an entry removed; an empty list is left as it is
                    // but still notified.
                    if (mArtistsList.size() - 1 != -1)
                        mArtistsList.remove(mArtistsList.size() - 1);
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Fallback that strips every loading row instead of only the last entry.
                    mArtistsList.removeAll(Collections.singleton(null));
                    mAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only hides the shimmer and shows the list; it does not touch the adapter.
     */
    public void setDummyAdapter() {
        hideShimmerLoading();
    }

    /**
     * Clearing the recycled view pool before the full refresh makes RecyclerView build new holders
     * instead of reusing cached ones for the new data.
     */
    public void notifyDatasetChanged() {

        if (mAdapter != null) {
            hideShimmerLoading();
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setSortingType(int type) {
        SORTING_TYPE = type;
    }

    /**
     * Shows or hides the sort text; getSortVisible reports the result.
     */
    public void setSortingEnable(boolean status) {

        if (status) {
            tvSortBy.setVisibility(VISIBLE);

        } else {
            tvSortBy.setVisibility(GONE);
        }
    }

    /**
     * True only when the sort text is VISIBLE; INVISIBLE and GONE both give false.
     */
    public boolean getSortVisible() {
        return tvSortBy.getVisibility() == VISIBLE;
    }

    public void setHeaderTitle(String title) {
    }

    /**
     * Appends rather than replaces, so call refreshList first to start over. Null loading rows are
     * stripped before the new entries are added, so [a, b, null] plus [c, d] becomes [a, b, c, d].
     * The adapter is not notified, so call notifyDatasetChanged afterwards. Clearing isLoading
     * lets the next scroll request another page.
     */
    public void setArtistsList(ArrayList<FeaturedArtistEntity> mArtistsList) {
        isLoading = false;
        this.mArtistsList.removeAll(Collections.singleton(null));
        this.mArtistsList.addAll(mArtistsList);
    }

    /**
     * Empties the list in place, so references returned by getArtistsList see the change; the
     * adapter is not notified until notifyDatasetChanged is called.
     */
    public void refreshList() {

        if (mArtistsList != null) {
            try {
                mArtistsList.clear();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets a caller re-enable paging after a failed load, when setArtistsList is never called.
     */
    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Returns the live backing list, not a copy; changes made through it affect the adapter
     * directly.
     */
    public ArrayList<FeaturedArtistEntity> getArtistsList() {
        return mArtistsList;
    }

    /**
     * Builds the whole view tree. The order matters: the layout manager and adapter are set before
     * the root view is attached, and the loading views are looked up before any show or hide
     * method can run.
     */
    public void initView() {

        // Inflated without a parent, so the root gets its layout parameters from the addView call
        // at the end.
        mRootView = inflate(mContext, R.layout.layout_list_with_sort, null);
        tvNoDataFound = mRootView.findViewById(R.id.tvNoDataFound);
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_artistss));
        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);
        tvSortBy = mRootView.findViewById(R.id.tvSortBy);
        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // With no item animator, inserts, removals and changes appear at once without animation.
        recyclerView.setItemAnimator(null);
        // This listener drives both the swipe-to-refresh toggle and the load-more trigger.
        recyclerView.addOnScrollListener(new CustomScrollListener());
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        mAdapter = new CustomAdapter();
        // Must be called before setAdapter, because RecyclerView refuses to change stable-id mode
        // once an adapter has observers; CustomAdapter forces the mode to true in any case.
        mAdapter.setHasStableIds(true);
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);
        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);
        // The list fills the width and wraps its height within this RelativeLayout.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);

        // A search result opens SearchResultSortSheet and forwards options 2 to 6. Otherwise,
        // unless this is a genre result, it opens SortingOptionDialog and forwards options 1 to 4.
        // In genre mode the tap does nothing.
        tvSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSearchResult) {
                    SearchResultSortSheet searchResultSortSheet = new SearchResultSortSheet();
                    searchResultSortSheet.setSortingListener(new SortingSelectionListener() {
                        @Override
                        public void onSortingSelected(int option) {
                            // Each accepted option is passed on unchanged; any other value, and
                            // any choice made while no listener is set, is dropped.
                            switch (option) {
                                case 2:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(2);
                                    }
                                    break;
                                case 3:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(3);
                                    }
                                    break;
                                case 4:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(4);
                                    }
                                    break;
                                case 5:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(5);
                                    }
                                    break;
                                case 6:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(6);
                                    }
                                    break;
                            }
                        }
                    });

                    // Showing the sheet needs the activity's fragment manager, hence the cast of
                    // mContext.
                    searchResultSortSheet.show(((MainActivity) mContext).getSupportFragmentManager(), "MessageBottomSheet");

                } else if (!isGenreResult) {
                    SortingOptionDialog sortingOptionDialog = new SortingOptionDialog();
                    sortingOptionDialog.setSortingListener(new SortingSelectionListener() {
                        @Override
                        public void onSortingSelected(int option) {
                            // Same forwarding as the search sheet, but only for codes 1 to 4.
                            switch (option) {
                                case 1:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(1);
                                    }
                                    break;
                                case 2:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(2);
                                    }
                                    break;
                                case 3:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(3);
                                    }
                                    break;
                                case 4:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(4);
                                    }
                                    break;
                            }
                        }
                    });

                    sortingOptionDialog.show(((MainActivity) mContext).getSupportFragmentManager(), "MessageBottomSheet");

                }
            }
        });
    }

    /**
     * Returns the view's bounds in screen coordinates, or null for a null view. A view whose
     * top-left corner is on screen at (100, 200) and which is 50 by 30 gives Rect(100, 200, 150,
     * 230).
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null)
            return null;

        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }

        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    /**
     * Always false, because the field it returns is a final false.
     */
    public boolean isEnableSwipeToRefresh() {
        return isEnableSwipeToRefresh;
    }

    /**
     * Builds a sort popup but does not show it, so the caller has to anchor and show it. The codes
     * are original order 1, most recent 2, A to Z 3 and Z to A 4. Each option dismisses the popup
     * before notifying the listener.
     */
    public PopupWindow getSortOptionList() {
        final PopupWindow popupWindow = new PopupWindow(mContext);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(R.layout.layout_default_sort_option, null, false);

        TextView tvOriginalOrder = layout.findViewById(R.id.tvOriginalOrder);

        // The original-order label is set from resources only when there are artists; otherwise
        // the layout's own text stays.
        if (mArtistsList != null && mArtistsList.size() > 0) {
            tvOriginalOrder.setText(getResources().getString(R.string.str_original_order));
        }

        TextView tvMostRecent = layout.findViewById(R.id.tvMostRecent);
        TextView tvAtoZ = layout.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = layout.findViewById(R.id.tvZtoA);
        TextView lblSortBy = layout.findViewById(R.id.lblSortBy);

        tvOriginalOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(1);
                }
            }
        });

        tvMostRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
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

        // PopupWindow.setElevation exists only from API 21, so older devices show the popup flat.
        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(2.5f);
        }
        // Focusable, so the popup takes input focus from the window beneath while it is open.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Set content view
        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(null);
        return popupWindow;
    }

    /**
     * Search variant of the popup: relevance 5, most popular 6, most recent 2, A to Z 3 and Z to A
     * 4. These match the codes the search sort sheet forwards.
     */
    public PopupWindow getSortOptionForSearchResult() {
        final PopupWindow popupWindow = new PopupWindow(mContext);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(R.layout.layout_sort_option_for_search, null, false);

        TextView tvRelevance = layout.findViewById(R.id.tvRelevance);
        TextView tvMostPopular = layout.findViewById(R.id.tvMostPopular);
        TextView tvMostRecent = layout.findViewById(R.id.tvMostRecent);
        TextView tvAtoZ = layout.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = layout.findViewById(R.id.tvZtoA);

        tvRelevance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(5);
                }
            }
        });

        tvMostPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(6);
                }
            }
        });

        tvMostRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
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

        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(2.5f);
        }
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Set content view
        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(null);

        return popupWindow;
    }

    /**
     * Genre variant of the popup, which offers only A to Z (3) and Z to A (4).
     */
    public PopupWindow getSortOptionForGenreResult() {
        final PopupWindow popupWindow = new PopupWindow(mContext);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(R.layout.layout_sort_options_for_genre, null, false);

        TextView tvAtoZ = layout.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = layout.findViewById(R.id.tvZtoA);
        TextView lblSortBy = layout.findViewById(R.id.lblSortBy);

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

        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(2.5f);
        }
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Set content view
        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(null);
        return popupWindow;
    }

    /**
     * Receives the clicked row's adapter position, which indexes getArtistsList().
     */
    public interface OnSongsItemClickListener {
        void onSongItemClick(int position);
    }

    public interface OnSongsMenuClickListener {
        void onSongsMenuClick(int position);
    }

    /**
     * Called on every scroll event, with true only while the first row is completely visible.
     */
    public interface OnEnabledSwipeToRefresh {
        void onRefreshEnable(boolean status);
    }

    /**
     * Receives the integer sort codes listed on the popup and sheet builders.
     */
    public interface OnSortingChangeListener {
        void onSortingChange(int option);
    }

    /**
     * Inner adapter that reads the outer mArtistsList directly, so every change to that list must
     * be followed by a notify call for the rows to match.
     */
    @SuppressLint("CheckResult")
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // A null entry is the loading row appended by notifyItemInserted.
            return ArtistListComponent.this.mArtistsList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Item rows hide the media action and the description, so only the artist image and
            // the title show.
            if (viewType == VIEW_TYPE_ITEM) {
                View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_artists_list_item, parent, false);
                ViewHolder viewHolder = new ViewHolder(layout);
                viewHolder.rl_mediaAction.setTag(true);
                viewHolder.rl_mediaAction.setVisibility(View.GONE);
                viewHolder.tvContentDesc.setVisibility(View.GONE);
                ViewCompat.setTranslationZ(viewHolder.rl_mediaAction, 1.684377e7f);
                return viewHolder;
            } else if (viewType == VIEW_TYPE_LOADING) {
                // getItemViewType yields only the two handled types, so this branch and the one
                // above cover every row.
                View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_item_loading, parent, false);
                return new LoadingViewHolder(layout);
            } else {
                return null;
            }
        }

        /**
         * Payload overload that ignores its payloads and does a full bind. It reads the row
         * through getBindingAdapterPosition rather than the position parameter, so it uses the
         * holder's current place in the adapter.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
            try {
                if (holder instanceof ArtistListComponent.ViewHolder) {
                    try {
                        ViewHolder viewHolder = ((ViewHolder) holder);

                        // Guards against a binding position past the end of the list.
                        if (viewHolder.getBindingAdapterPosition() <= mArtistsList.size() - 1) {

                            // A non-null image URL is trimmed and loaded with full disk caching,
                            // showing the default artist icon until it arrives; a null URL loads
                            // the default icon itself.
                            if (mArtistsList.get(holder.getBindingAdapterPosition()).getArtistImage() != null) {
                                Glide.with(mContext.getApplicationContext())
                                        .load(mArtistsList.get(holder.getBindingAdapterPosition()).getArtistImage().trim())
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.mipmap.icon_artist_default)
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .dontAnimate()
                                        .into(viewHolder.ivContent);
                            } else {
                                Glide.with(mContext.getApplicationContext())
                                        .load(R.mipmap.icon_artist_default)
                                        .centerCrop()
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .dontAnimate()
                                        .into(viewHolder.ivContent);

                            }
                            // A missing name is shown as "-" rather than an empty title.
                            String title = mArtistsList.get(holder.getBindingAdapterPosition()).getName();
                            if (title == null) {
                                title = "-";
                            }
                            viewHolder.tvContentTitle.setText(title);

                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                } else if (holder instanceof LoadingViewHolder) {
                    ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same binding as the payload overload above.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ArtistListComponent.ViewHolder) {
                try {
                    ViewHolder viewHolder = ((ViewHolder) holder);

                    // Guards against a binding position past the end of the list.
                    if (viewHolder.getBindingAdapterPosition() <= mArtistsList.size() - 1) {

                        if (mArtistsList.get(holder.getBindingAdapterPosition()).getArtistImage() != null) {
                            Glide.with(mContext.getApplicationContext())
                                    .load(mArtistsList.get(holder.getBindingAdapterPosition()).getArtistImage().trim())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.mipmap.icon_artist_default)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .dontAnimate()
                                    .into(viewHolder.ivContent);
                        } else {
                            Glide.with(mContext.getApplicationContext())
                                    .load(R.mipmap.icon_artist_default)
                                    .centerCrop()
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .dontAnimate()
                                    .into(viewHolder.ivContent);

                        }
                        String title = mArtistsList.get(holder.getBindingAdapterPosition()).getName();
                        if (title == null) {
                            title = "-";
                        }
                        viewHolder.tvContentTitle.setText(title);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
            }

        }

        @Override
        public int getItemCount() {
            // Besides returning 0, an empty list switches the view to its "no data" state on every
            // count query.
            if (ArtistListComponent.this.mArtistsList.size() == 0) {
                showEmptyView();
                return 0;
            }
            // A limit of -1 means the whole list is shown. Any limit of 0 or more caps the count,
            // which never exceeds the list size. Example: a limit of 5 with 3 artists
            // reports 3 rows.
            if (mDefaultContentLimit == -1) {
                return ArtistListComponent.this.mArtistsList.size();
            } else if (mDefaultContentLimit > -1) {
                return Math.min(mDefaultContentLimit, ArtistListComponent.this.mArtistsList.size());
            }
            // A limit below -1, such as -5, falls through to here and shows the whole list.
            return ArtistListComponent.this.mArtistsList.size();
        }

        /**
         * Ignores its argument and always enables stable ids.
         */
        @Override
        public void setHasStableIds(boolean hasStableIds) {
            super.setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, so ids follow positions rather than artists and change
            // when rows shift.
            return position;
        }
    }

    /**
     * Holder for the null loading row; its shimmer is started each time it is bound.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
        }
    }

    /**
     * Holder for an artist row. ivContent is the artist image and tvContentTitle shows the name.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public RelativeLayout rl_mediaAction;
        public ImageView ivMediaAction;
        public ImageView ivContent;
        public TextView tvContentTitle;
        public TextView tvContentDesc;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            rl_mediaAction = (RelativeLayout) v.findViewById(R.id.rl_mediaAction);
            ivMediaAction = (ImageView) v.findViewById(R.id.ivMediaAction);
            ivContent = (ImageView) v.findViewById(R.id.ivArtist);
            tvContentTitle = (TextView) v.findViewById(R.id.tvContentTitle);
            tvContentDesc = (TextView) v.findViewById(R.id.tvContentDesc);

            // The listener is attached once per holder and reads the binding position at click
            // time, so it stays correct after the holder is rebound to another row.
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Clicks on positions outside the list are not forwarded.
                        if (onSongsItemClickListener != null && getBindingAdapterPosition() <= getArtistsList().size() - 1) {
                            onSongsItemClickListener.onSongItemClick(getBindingAdapterPosition());
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }


                }
            });
        }
    }

    /**
     * Treats two entries as the same artist when their getArtistId values compare equal with ==,
     * and as having the same contents when their names are equal; no other fields are compared.
     */
    public class ArtistDiffCallback extends DiffUtil.Callback {
        private final ArrayList<FeaturedArtistEntity> mOldArtistList;
        private final ArrayList<FeaturedArtistEntity> mNewArtistList;

        public ArtistDiffCallback(ArrayList<FeaturedArtistEntity> oldList, ArrayList<FeaturedArtistEntity> newList) {
            this.mOldArtistList = oldList;
            this.mNewArtistList = newList;
        }

        @Override
        public int getOldListSize() {
            return mOldArtistList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewArtistList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return mOldArtistList.get(oldItemPosition).getArtistId() == mNewArtistList.get(newItemPosition).getArtistId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            FeaturedArtistEntity oldArtist = mOldArtistList.get(oldItemPosition);
            FeaturedArtistEntity newArtist = mNewArtistList.get(newItemPosition);

            return oldArtist.getName().equals(newArtist.getName());
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The default payload is null, which makes a changed row fully rebound.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }

    /**
     * Runs on every scroll to toggle swipe-to-refresh and to start the next page load.
     */
    class CustomScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // findFirstCompletelyVisibleItemPosition returns -1 when no row is completely visible,
            // so refresh is enabled only while row 0 is fully on screen.
            int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            if (firstVisibleItemPosition == 0) {
                if (onEnabledSwipeToRefresh != null) {
                    onEnabledSwipeToRefresh.onRefreshEnable(true);
                }
            } else {
                if (onEnabledSwipeToRefresh != null) {
                    onEnabledSwipeToRefresh.onRefreshEnable(false);
                }
            }
            // The layout manager's count is the adapter's count, so it includes any loading row
            // and respects the content limit.
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // Checked on every scroll event, including small ones. isLoading keeps a burst of
            // scroll events from requesting the same page more than once, and it is set only when
            // a listener exists to receive the call.
            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                if (onLoadMoreListener != null) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }
}
