/*
 * Builds a vertical album list with a sort control, a shimmer placeholder and an empty-state
 * message, and passes list events to listeners the host sets. Callers fill mAlbumList through
 * setAlbumList and then call notifyDatasetChanged, which hides the shimmer and redraws. The
 * adapter reads mAlbumList directly, so the list and the adapter share one backing store. Paging
 * runs as a handshake: the scroll listener sets isLoading and calls onLoadMore near the end, the
 * host may append a null loading row with notifyItemInserted, and setAlbumList or
 * notifyItemRemoved later strips it. Sort choices from the bottom sheets or popups reach the host
 * as integer codes through OnSortingChangeListener.
 */
package com.nortalio.freegalmusic.customviews;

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
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.interfaces.SortingSelectionListener;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.thin.downloadmanager.util.Log;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumListComponent extends RelativeLayout {


    /**
     * Context given to the constructor. The sort click handler casts it to MainActivity, so the
     * component must be created with that activity as its context.
     */
    private Context mContext;
    private View mRootView;
    /**
     * Always the CustomAdapter built in initView. It is held as the base adapter type so the
     * posted runnables and listUpdateCallback can call notify methods on it.
     */
    private RecyclerView.Adapter mAdapter;

    private LinearLayoutManagerWrapper mLayoutManager;
    private TextView tvSortBy;
    private TextView tvNoDataFound;

    // Shared song type and sorting settings for all instances.
    public static int SONG_TYPE = -1;
    public static int NORMAL_SONG = 1;
    /**
     * SORTING_TYPE and SONG_TYPE are static, so setSortingType and setType on any instance change
     * the value every instance reads.
     */
    public static int SORTING_TYPE = 1;
    private ImageView ivCloseMenu;
    /**
     * Guards the load-more request. It is set just before onLoadMore fires and cleared by
     * setAlbumList or setIsLoading, so no second request goes out until new data arrives.
     */
    private boolean isLoading;
    /**
     * Number of rows before the last row at which a load-more is requested; see the worked example
     * in CustomScrollListener.onScrolled.
     */
    private int visibleThreshold = 2;
    private Parcelable recyclerViewState;
    private ArrayList<Object> dataList;
    private int totalItemCount, lastVisibleItem;

    private RelativeLayout defaultLoadingLayout;
    private RecyclerView recyclerView;

    public ShimmerLayout defaultShimmerLoading;
    /**
     * Backing list the adapter reads. Besides albums it may hold a trailing null, which
     * getItemViewType renders as the loading row. getAlbumList returns this same list, not a copy.
     */
    public ArrayList<FeaturedAlbumEntity> mAlbumList = new ArrayList<>();
    public ArrayList<FeaturedAlbumEntity> mOriginalList = new ArrayList<>();

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    private int initialSize = 0;
    /**
     * -1 means the adapter shows every album. Any value of 0 or more makes getItemCount report
     * exactly that many rows, whatever the list's size.
     */
    private int mDefaultContentLimit =-1;
    private boolean isArtistsAlbumList = false;
    private boolean isSearchResult = false;
    private boolean isGenreResult = false;
    private FreegalNovaPreferences novaPreferences;
    // Listeners
    private OnSortingChangeListener onSortingChangeListener;
    private OnAlbumItemClickListener onAlbumItemClickListener;
    private OnAlbumMenuClickListener onAlbumMenuClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnEnabledSwipeToRefresh onEnabledSwipeToRefresh;

    /**
     * Public, non-final static codes shared by all instances; ADVANCED_SORT and WISHLIST_SONG both
     * hold 2.
     */
    public static int ALPHA_SORT = 1;
    public static int ADVANCED_SORT = 2;
    public static int WISHLIST_SONG = 2;

    /**
     * Each constructor stores the context before calling initView, which needs it to inflate the
     * layout and create the preferences.
     */
    public AlbumListComponent(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public AlbumListComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public AlbumListComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }


    public boolean isGenreResult() {
        return isGenreResult;
    }

    /**
     * When true, and neither the artist flag nor the search flag is set, tapping sort does
     * nothing.
     */
    public void setIsGenreResult(boolean isGenreResult) {
        this.isGenreResult = isGenreResult;
    }

    public boolean isSearchResult() {
        return isSearchResult;
    }

    public void setIsSearchResult(boolean isSearchResult) {
        this.isSearchResult = isSearchResult;
    }

    /**
     * When true, the sort button opens the artist sheet even if isSearchResult or isGenreResult is
     * also set, because this flag is checked first.
     */
    public void setIsArtistAlbumList( boolean isArtistsAlbumList) {
        this.isArtistsAlbumList = isArtistsAlbumList;
    }

    /**
     * Writes the shared static rather than a per-instance value, so it affects every
     * AlbumListComponent.
     */
    public void setSortingType(int value) {
        SORTING_TYPE = value;
    }

    /**
     * Takes effect the next time RecyclerView asks the adapter for its item count, such as on the
     * next notify call or layout.
     */
    public void setDefaultContentLimit(int defaultContentLimit) {
        mDefaultContentLimit = defaultContentLimit;
    }

    /**
     * Also writes a shared static, like setSortingType.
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

    public void setOnAlbumItemClickListener(OnAlbumItemClickListener onAlbumItemClickListener) {
        this.onAlbumItemClickListener = onAlbumItemClickListener;
    }

    public void setOnAlbumsMenuClickListener(OnAlbumMenuClickListener onAlbumMenuClickListener) {
        this.onAlbumMenuClickListener = onAlbumMenuClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


    /**
     * Swaps the list for the shimmer placeholder. The no-data text is made INVISIBLE rather than
     * GONE, so it keeps its space in the layout.
     */
    public void showShimmerLoading() {
        tvNoDataFound.setVisibility(INVISIBLE);
        recyclerView.setVisibility(GONE);
        defaultLoadingLayout.setVisibility(VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    /**
     * Reverses showShimmerLoading and also hides the no-data text. An empty list shows the text
     * again only when showEmptyView runs, which getItemCount does on every count query while the
     * list is empty.
     */
    public void hideShimmerLoading() {
        tvNoDataFound.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        defaultLoadingLayout.setVisibility(GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Appends a null as the loading footer and redraws the whole list. Posting delays the change
     * until the current scroll or layout pass has finished, because RecyclerView rejects adapter
     * changes made during those passes. Each call adds another null, so two calls produce two
     * loading rows.
     */
    public void notifyItemInserted() {
        recyclerView.post(new Runnable() {
            public void run() {
                mAlbumList.add(null);
                try {
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                    arrayIndexOutOfBoundsException.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the footer only when the last element is null, then redraws. The size check just
     * tests that the list is not empty. If indexing throws, every null is stripped instead and the
     * adapter is not notified.
     */
    public void notifyItemRemoved() {
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    //Remove loading item
                    if ((mAlbumList.size() - 1) != -1 && mAlbumList.get(mAlbumList.size() - 1) == null) {
                        mAlbumList.remove(mAlbumList.size() - 1);
                        mAdapter.notifyDataSetChanged();
                    }

                } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                    mAlbumList.removeAll(Collections.singleton(null));
                    arrayIndexOutOfBoundsException.printStackTrace();
                }
            }
        });

    }

    /**
     * Only hides the shimmer; no adapter is set or replaced.
     */
    public void setDummyAdapter() {
        hideShimmerLoading();
    }

    /**
     * Does nothing before initView has created the adapter. Clearing the recycled view pool before
     * the full refresh stops holders already waiting there from being reused.
     */
    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            hideShimmerLoading();
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden sort row frees its space.
     */
    public void setSortingEnable(boolean showSorting) {
        if (showSorting) {
            tvSortBy.setVisibility(VISIBLE);
        } else {
            tvSortBy.setVisibility(GONE);
        }
    }


    public boolean getSortVisible() {
        return tvSortBy.getVisibility() == VISIBLE;
    }

    /**
     * While the shimmer placeholder is on screen, the empty message is held back. Otherwise the
     * list is made INVISIBLE and the no-data text is shown.
     */
    public void showEmptyView() {
        if (defaultLoadingLayout.isShown()) {

        } else {
            recyclerView.setVisibility(INVISIBLE);
            tvNoDataFound.setVisibility(VISIBLE);
        }

    }

    /**
     * Adds to the existing albums rather than replacing them, so call refreshList first for a
     * fresh load. Example: [a, b, null] plus [c, d] becomes [a, b, c, d], because the null loading
     * rows are removed before the append. The adapter is not notified here, so
     * notifyDatasetChanged must follow for the rows to appear. Clearing isLoading lets the scroll
     * listener request the next page.
     */
    public void setAlbumList(ArrayList<FeaturedAlbumEntity> albums) {
        isLoading = false;
        mAlbumList.removeAll(Collections.singleton(null));
        mAlbumList.addAll(albums);
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setDataList(ArrayList<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Empties the shared list without notifying the adapter; the next notify call shows the
     * cleared state.
     */
    public void refreshList() {
        if (mAlbumList != null) {
            mAlbumList.clear();
        }
    }

    public ArrayList<FeaturedAlbumEntity> getAlbumList() {
        return mAlbumList;
    }

    public void setHeaderTitle(String title) {
    }

    /**
     * Wires the views and list once per instance. It sets up a vertical
     * LinearLayoutManagerWrapper, dividers, the paging scroll listener and the adapter, then the
     * sort button.
     */
    public void initView() {
        novaPreferences = new FreegalNovaPreferences(mContext);
        // Inflating with no parent drops the layout root's own params. The addView call at the end
        // supplies new ones.
        mRootView = inflate(mContext, R.layout.layout_list_with_sort, null);
        tvNoDataFound = mRootView.findViewById(R.id.tvNoDataFound);
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_albums));
        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);
        mLayoutManager = new LinearLayoutManagerWrapper(mContext,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration itemDecoration =
                new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        // With no item animator, full refreshes redraw rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new CustomScrollListener());
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        mAdapter = new CustomAdapter();
        // CustomAdapter overrides this to always pass true, and its ids are row positions. It must
        // run before setAdapter, because RecyclerView refuses this change once the adapter has
        // observers.
        mAdapter.setHasStableIds(true);
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);
        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);
        tvSortBy = mRootView.findViewById(R.id.tvSortBy);
        // Chooses a sheet by flag, in this order: artist album list, then search result, then
        // genre, then the default sheet. Genre lists open nothing.
        tvSortBy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isArtistsAlbumList) {
                    SortingOptionDialog messageBottomSheet = new SortingOptionDialog();
                    messageBottomSheet.setSortingListener(new SortingSelectionListener() {
                        @Override
                        public void onSortingSelected(int option) {
                            // Codes 1 to 4 are forwarded unchanged. Any other option is ignored,
                            // as is every option when no sorting listener is set.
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
                    // Requires mContext to be a MainActivity; any other context makes this cast
                    // throw ClassCastException.
                    messageBottomSheet.show(((MainActivity) mContext).getSupportFragmentManager(),
                            "MessageBottomSheet");
                } else if (isSearchResult) {
                    SearchResultSortSheet messageBottomSheet = new SearchResultSortSheet();
                    messageBottomSheet.setSortingListener(new SortingSelectionListener() {
                        @Override
                        public void onSortingSelected(int option) {
                            // The search sheet forwards codes 2 to 6. Option 1, or any other
                            // value, is ignored.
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
                    messageBottomSheet.show(((MainActivity) mContext).getSupportFragmentManager(),
                            "MessageBottomSheet");
                } else {
                    if (isGenreResult) {
                        // Genre results show no sorting sheet.
                    } else {
                        // Default sheet for lists that are not artist, search or genre results; it
                        // forwards the same codes 1 to 4 as the artist branch.
                        SortingOptionDialog messageBottomSheet = new SortingOptionDialog();
                        messageBottomSheet.setSortingListener(new SortingSelectionListener() {
                            @Override
                            public void onSortingSelected(int option) {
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
                        messageBottomSheet.show(((MainActivity) mContext).getSupportFragmentManager(),
                                "MessageBottomSheet");
                    }
                }
            }
        });
        // Full width and wrapped height, so the component's height follows its content inside the
        // parent.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);
    }

    /**
     * Builds a new popup on each call and does not show it; the caller positions and shows it.
     * Codes sent: original order 1, most recent 2, A to Z 3, Z to A 4, the same codes the bottom
     * sheets use. Each option dismisses the popup before notifying the listener.
     */
    public PopupWindow getSortOptionList() {

        final PopupWindow popupWindow = new PopupWindow(mContext);
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.layout_default_sort_option, null, false);
        final TextView tvOriginalOrder = view.findViewById(R.id.tvOriginalOrder);
        // The original-order label is set to str_original_order only when albums are loaded.
        // Otherwise the layout's own text stays.
        if (mAlbumList != null && mAlbumList.size() > 0) {
            tvOriginalOrder.setText(getResources().getString(R.string.str_original_order));
        }
        final TextView tvMostRecent = view.findViewById(R.id.tvMostRecent);
        final TextView tvAtoZ = view.findViewById(R.id.tvAtoZ);
        final TextView tvZtoA = view.findViewById(R.id.tvZtoA);
        final TextView lblSortBy = view.findViewById(R.id.lblSortBy);

        tvOriginalOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(1);
                }
            }
        });
        tvMostRecent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(2);
                }
            }
        });

        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(3);
                }
            }
        });

        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(4);
                }
            }
        });

        // setElevation exists only from Lollipop, so older releases get a popup without elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(2.5f);
        }
        // Focusable, so the popup takes input focus while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(null);

        return popupWindow;
    }

    /**
     * Built the same way as getSortOptionList but without the original-order row. It sends only
     * codes 2, 3 and 4.
     */
    public PopupWindow getSortOptionForArtistAlbum() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.layout_sort_option_artistviewall, null, false);

        final TextView tvMostRecent = view.findViewById(R.id.tvMostRecent);
        final TextView tvAtoZ = view.findViewById(R.id.tvAtoZ);
        final TextView tvZtoA = view.findViewById(R.id.tvZtoA);
        final TextView lblSortBy = view.findViewById(R.id.lblSortBy);


        tvMostRecent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(2);
                }
            }
        });

        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(3);
                }
            }
        });

        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(4);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(2.5f);
        }
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(null);

        return popupWindow;
    }

    /**
     * Search variant. It adds relevance (5) and most popular (6) to most recent (2), A to Z (3)
     * and Z to A (4).
     */
    public PopupWindow getSortOptionForSearchResult() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.layout_sort_option_for_search, null, false);

        final TextView tvRelevance = view.findViewById(R.id.tvRelevance);
        final TextView tvMostPopular = view.findViewById(R.id.tvMostPopular);
        final TextView tvMostRecent = view.findViewById(R.id.tvMostRecent);
        final TextView tvAtoZ = view.findViewById(R.id.tvAtoZ);
        final TextView tvZtoA = view.findViewById(R.id.tvZtoA);
        final TextView lblSortBy = view.findViewById(R.id.lblSortBy);


        tvRelevance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(5);
                }
            }
        });

        tvMostPopular.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(6);
                }
            }
        });

        tvMostRecent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(2);
                }
            }
        });

        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(3);
                }
            }
        });

        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(4);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(2.5f);
        }
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(null);

        return popupWindow;
    }

    /**
     * Genre variant, offering only A to Z (3) and Z to A (4).
     */
    public PopupWindow getSortOptionForGenreResult() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.layout_sort_options_for_genre, null, false);

        final TextView tvAtoZ = view.findViewById(R.id.tvAtoZ);
        final TextView tvZtoA = view.findViewById(R.id.tvZtoA);
        final TextView lblSortBy = view.findViewById(R.id.lblSortBy);

        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(3);
                }
            }
        });

        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(4);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(2.5f);
        }
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(null);

        return popupWindow;
    }

    /**
     * Locate and create a rect on the coordinates of the view
     *
     * @param view The view's position you need
     * @return Rect object
     */
    public static Rect locateView(View view) {
        // Example: a view whose top-left corner is at screen point (40, 100), sized 200 by 50,
        // gives left 40, top 100, right 240, bottom 150.
        int loc[] = new int[2];
        if (view == null) {
            return null;
        }
        // A NullPointerException from getLocationOnScreen becomes a null result, so callers must
        // handle null both for a null view and for this failure.
        try {
            view.getLocationOnScreen(loc);
        } catch (NullPointerException e) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc[0];
        location.top = loc[1];
        location.right = location.left + view.getWidth();
        location.bottom = location.top + view.getHeight();
        return location;
    }

    /**
     * Passes each range DiffUtil reports straight to the adapter, in the form
     * DiffResult.dispatchUpdatesTo expects. The payload from onChanged is not passed on, so
     * changed rows are rebound in full.
     */
    private ListUpdateCallback listUpdateCallback = new ListUpdateCallback() {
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


    /**
     * Compares two album lists for DiffUtil. Rows match by album id, and a matched row counts as
     * unchanged when its title is equal. Neither list may contain the null loading row, because
     * both checks call methods on the elements.
     */
    public class AlbumDiffCallback extends DiffUtil.Callback {
        private final ArrayList<FeaturedAlbumEntity> mOldAlbumList;
        private final ArrayList<FeaturedAlbumEntity> mNewAlbumList;

        public AlbumDiffCallback(ArrayList<FeaturedAlbumEntity> mOldAlbumList, ArrayList<FeaturedAlbumEntity> mNewAlbumList) {
            this.mOldAlbumList = mOldAlbumList;
            this.mNewAlbumList = mNewAlbumList;
        }

        @Override
        public int getOldListSize() {
            return mOldAlbumList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewAlbumList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return mOldAlbumList.get(oldItemPosition).getAlbumId() == mNewAlbumList.get(newItemPosition).getAlbumId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            FeaturedAlbumEntity mOldAlbumEntity = mOldAlbumList.get(oldItemPosition);
            FeaturedAlbumEntity mNewAlbumEntity = mNewAlbumList.get(newItemPosition);
            // Only the title is compared, so a change to the image or artist alone is not reported
            // as a content change.
            return mOldAlbumEntity.getTitle().equals(mNewAlbumEntity.getTitle());
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // Returns the default from DiffUtil.Callback, so changes carry no payload.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }

    /**
     * Runs on every scroll to toggle swipe-to-refresh and to request the next page.
     */
    class CustomScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // Swipe-to-refresh is enabled only while the first row is fully visible, that is,
            // while the list is scrolled to the top. Each scroll event reports the state again.
            if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                if (onEnabledSwipeToRefresh != null) {
                    onEnabledSwipeToRefresh.onRefreshEnable(true);
                }
            } else {
                if (onEnabledSwipeToRefresh != null) {
                    onEnabledSwipeToRefresh.onRefreshEnable(false);
                }
            }
            // Reads the count from this component's own layout manager, the same one set on the
            // RecyclerView in initView.
            totalItemCount = mLayoutManager.getItemCount();
            linearLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();

            // With visibleThreshold 2 and 20 rows, a load fires once the last fully visible
            // position reaches 18 (20 <= 18 + 2), but not at 17 (20 <= 19 is false). When no row
            // is fully visible, the position is -1, so the check passes only for one row or none,
            // an empty list included.
            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                // End has been reached
                if (onLoadMoreListener != null) {
                    // isLoading is set only when a listener exists; without one, the check simply
                    // repeats on each scroll.
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }

    }

    /**
     * Reads mAlbumList directly. The row count follows getItemCount's limit rules, and null
     * entries become loading rows.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The size check matters when a content limit exceeds the list. Positions past the end
            // are treated as album rows, and the bind methods then skip them through their own
            // bounds checks.
            return position < mAlbumList.size() && mAlbumList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_song_items, parent, false);
                ViewHolder vh = new ViewHolder(v);
                // The media action area is hidden on every album row and tagged true.
                vh.rl_mediaAction.setTag(true);
                vh.rl_mediaAction.setVisibility(View.GONE);
                ViewCompat.setTranslationZ(vh.rl_mediaAction, 16843770);
                return vh;
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.vertical_item_loading, parent, false);
                LoadingViewHolder loadingViewHolder = new LoadingViewHolder(view);
                return loadingViewHolder;
            }
            // Reached only for a view type other than the two above; getItemViewType returns no
            // others.
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Binds from getBindingAdapterPosition rather than the position argument, and only
            // when that position lies inside mAlbumList; rows beyond it are left unbound. Payloads
            // are ignored, so every bind is a full bind.
            if (holder instanceof ViewHolder) {
                ViewHolder vh = (ViewHolder) holder;
                if (vh.getBindingAdapterPosition() <= mAlbumList.size() - 1) {
                    // A null URL shows the default album icon directly. Otherwise Glide loads the
                    // trimmed URL with that icon as placeholder, caches on disk with
                    // DiskCacheStrategy.ALL, and cross-fades the image in. Using the application
                    // context ties the request to the application's lifecycle rather than an
                    // activity's.
                    if (mAlbumList.get(vh.getBindingAdapterPosition()).getImageUrl() != null) {
                        // Load picture via Glide
                        Glide.with(mContext.getApplicationContext())
                                .load(mAlbumList.get(vh.getBindingAdapterPosition()).getImageUrl().trim())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.icon_album_default)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(vh.ivContent);
                    } else {
                        vh.ivContent.setImageResource(R.mipmap.icon_album_default);
                    }
                    String title = mAlbumList.get(vh.getBindingAdapterPosition()).getTitle();
                    String artistName = mAlbumList.get(vh.getBindingAdapterPosition()).getArtist().getName();

                    // A missing title or artist name is shown as "-".
                    if (title == null) title = "-";
                    if (artistName == null) artistName = "-";

                    // The explicit badge appears for explicit albums unless the stored country
                    // code, lowercased, equals "de"; in that case its visibility is left as the
                    // recycled holder had it. Non-explicit albums hide it.
                    if (mAlbumList.get(vh.getBindingAdapterPosition()).getExplicit()) {
                        if (!novaPreferences.getCountryCode().toLowerCase().equals("de")) {
                            vh.ivExplicit.setVisibility(View.VISIBLE);
                        }
                    } else {
                        vh.ivExplicit.setVisibility(View.GONE);
                    }
                    vh.tvContentTitle.setText(title);
                    vh.tvContentDesc.setText(artistName);
                }
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try {
                // Writes a log line every time this overload runs.
                Log.e("Nova", "Album Row Created");
                if (holder instanceof ViewHolder) {

                    ViewHolder vh = (ViewHolder) holder;
                    // Same binding as the payload overload, but it returns nothing on an empty
                    // list. It also catches IndexOutOfBoundsException, so an out-of-range index
                    // only prints a stack trace.
                    if (mAlbumList != null && mAlbumList.size() > 0) {
                        if (vh.getBindingAdapterPosition() < mAlbumList.size()) {
                            if (mAlbumList.get(vh.getBindingAdapterPosition()).getImageUrl() != null) {
                                // Load picture via Glide
                                Glide.with(mContext.getApplicationContext())
                                        .load(mAlbumList.get(vh.getBindingAdapterPosition()).getImageUrl().trim())
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.mipmap.icon_album_default)
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(vh.ivContent);
                            } else {
                                vh.ivContent.setImageResource(R.mipmap.icon_album_default);
                            }
                            String title = mAlbumList.get(vh.getBindingAdapterPosition()).getTitle();
                            String artistName = mAlbumList.get(vh.getBindingAdapterPosition()).getArtist().getName();

                            if (title == null) title = "-";
                            if (artistName == null) artistName = "-";

                            if (mAlbumList.get(vh.getBindingAdapterPosition()).getExplicit()) {
                                if (!novaPreferences.getCountryCode().toLowerCase().equals("de")) {
                                    vh.ivExplicit.setVisibility(View.VISIBLE);
                                }
                            } else {
                                vh.ivExplicit.setVisibility(View.GONE);
                            }
                            vh.tvContentTitle.setText(title);
                            vh.tvContentDesc.setText(artistName);
                        }
                    }

                } else if (holder instanceof LoadingViewHolder) {
                    ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
                }
            }catch (IndexOutOfBoundsException e){
                e.printStackTrace();
            }
        }

        /**
         * Also triggers the empty state: every count query on an empty list calls showEmptyView.
         * Example with 30 albums: a limit of -1 gives 30, a limit of 10 gives 10, and a limit of
         * 40 gives 40 even though only 30 exist. Values below -1 fall back to the list size.
         */
        @Override
        public int getItemCount() {
            if (mAlbumList.size() == 0) {
                showEmptyView();
            }
            if (mDefaultContentLimit == -1) {
                return mAlbumList.size();
            }else if (mDefaultContentLimit >-1){

                   return mDefaultContentLimit;

            }else {

                return mAlbumList.size();
            }

        }

        /**
         * Ignores its argument and always enables stable ids.
         */
        @Override
        public void setHasStableIds(boolean hasStableIds) {
            super.setHasStableIds(true);
        }

        /**
         * Ids equal positions, so an id follows the slot, not the album. Inserting at the top
         * gives every later album a new id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Holder for the null footer row; its shimmer is started on each bind.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View inflate) {
            super(inflate);
            shimmerLayout = inflate.findViewById(R.id.shimmerLayout);
        }
    }


    /**
     * Looks up the row's views once. The count label is always hidden and the artwork always
     * shown.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public RelativeLayout rl_mediaAction;
        public ImageView ivContent, ivSongsMenu, ivMediaAction,ivExplicit;
        public TextView tvContentTitle, tvContentDesc,mTvCount;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            ivExplicit = v.findViewById(R.id.imgExpeclit);
            rl_mediaAction = v.findViewById(R.id.rl_mediaAction);
            ivMediaAction = v.findViewById(R.id.ivMediaAction);
            ivSongsMenu = v.findViewById(R.id.ivSongMenu);
            ivContent = v.findViewById(R.id.ivContent);
            tvContentTitle = v.findViewById(R.id.tvContentTitle);
            tvContentDesc = (TextView) v.findViewById(R.id.tvContentDesc);
            mTvCount = v.findViewById(R.id.TvCount);
            mTvCount.setVisibility(GONE);

            ivContent.setVisibility(View.VISIBLE);

            // Reads the adapter position at click time and reports it only when it is not past the
            // list's last index. Rows that exist only because of a larger content limit are
            // therefore not reported.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onAlbumItemClickListener != null) {
                        if (getBindingAdapterPosition() <= getAlbumList().size() - 1)
                            onAlbumItemClickListener.onAlbumClick(getBindingAdapterPosition());
                    }
                }
            });

            // Uses the same bounds check as the row click, for the menu icon.
            ivSongsMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onAlbumMenuClickListener != null) {
                        if (getBindingAdapterPosition() <= getAlbumList().size() - 1)
                            onAlbumMenuClickListener.onAlbumMenuClick(getBindingAdapterPosition());
                    }
                }
            });


        }


    }

    /* click Listener for album Items */
    public interface OnAlbumItemClickListener {
        /**
         * position indexes getAlbumList() at the time of the click.
         */
        public void onAlbumClick(int position);
    }

    public interface OnAlbumMenuClickListener {
        public void onAlbumMenuClick(int position);
    }

    /* Listener for sorting option changes */
    public interface OnSortingChangeListener {
        /**
         * Codes: 1 original order, 2 most recent, 3 A to Z, 4 Z to A, 5 relevance, 6 most popular,
         * matching the options in the popups and sheets above.
         */
        public void onSortingChange(int type);
    }

    public interface OnEnabledSwipeToRefresh {
        /**
         * Receives true while the first row is fully visible; called on every scroll event.
         */
        public void onRefreshEnable(boolean isEnabled);
    }
}
