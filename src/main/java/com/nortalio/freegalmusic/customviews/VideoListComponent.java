/*
 * A RelativeLayout that inflates a list screen with a header title, a sort label, a RecyclerView,
 * a shimmer loading block and a no-data text, and shows a list of music video entities in it.
 * Callers fill the shared mVideoList through setVideoList and then call notifyDatasetChanged;
 * paging runs from the scroll listener, which calls onLoadMore near the end, after which callers
 * append a null loading row with notifyItemInserted and drop it with notifyItemRemoved. Tapping
 * the sort label opens one of four popups chosen by the list-kind flags, and each option reports
 * an integer code to OnSortingChangeListener. SORTING_TYPE and SONG_TYPE are static, so every
 * instance shares them.
 */
package com.nortalio.freegalmusic.customviews;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcelable;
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
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every constructor calls initView, so the views that the public show, hide and notify methods
 * touch are set once construction returns.
 */
public class VideoListComponent extends RelativeLayout {
    private View mRootView;
    private RecyclerView.Adapter mAdapter;
    /**
     * Holds the rows the adapter reads directly, including null entries that stand for the loading
     * row at the end; getVideosList hands out this same list, not a copy.
     */
    public ArrayList<MusicVideoEntity> mVideoList = new ArrayList<>();
    /**
     * Stops the scroll listener from calling onLoadMore again while a page is pending; it becomes
     * true when onLoadMore fires and false again in setVideoList or setIsLoading(false).
     */
    private boolean isLoading = false;
    /**
     * Rows left below the last fully visible one before more are requested: with 20 rows, last
     * fully visible index 18 gives 18 + 2 = 20, which triggers loading, while index 17 does not.
     */
    private final int visibleThreshold = 2;
    /**
     * Written only by the scroll listener on each scroll event.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * A null entry in mVideoList maps to VIEW_TYPE_LOADING, and any other entry maps to
     * VIEW_TYPE_ITEM.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    private LinearLayoutManagerWrapper mLayoutManager;
    private Context mContext;
    /**
     * -1 means no cap; any other value caps getItemCount at 3 rows whatever the value, so a limit
     * of 10 with 8 videos still shows 3.
     */
    private int mDefaultContentLimit = -1;
    /**
     * This flag and the two below it pick the sort popup; the click handler checks them in the
     * order artist, search, genre, and the first true one wins.
     */
    private boolean isArtistsVideoList = false;
    private boolean isSearchResult = false;
    private boolean isGenreResult = false;
    private TextView tvSortBy;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Static, so a value set through setSortingType on one instance is the value every other
     * instance sees.
     */
    public static int SORTING_TYPE = 1;
    public static int ALPHA_SORT = 1;
    public static int ADVANCED_SORT = 2;
    private TextView tvHeaderTitle;
    private FreegalNovaPreferences novaPreferences;
    private RecyclerView recyclerView;
    public ShimmerLayout defaultShimmerLoading;
    private TextView tvNoDataFound;
    private RelativeLayout defaultLoadingLayout;
    private OnSortingChangeListener onSortingChangeListener;
    private OnEnabledSwipeToRefresh onEnabledSwipeToRefresh;
    private Parcelable recyclerViewState;
    /**
     * When false, showEmptyView hides the list and loading block instead of revealing the no-data
     * text.
     */
    private boolean showEmpty = true;
    /**
     * Static like SORTING_TYPE, so setType on any instance changes it for all of them.
     */
    public static int SONG_TYPE = -1;
    public static int NORMAL_SONG = 1, WISHLIST_SONG = 2;

    /**
     * Forwards DiffUtil results to the adapter as range notifications; the payload is dropped in
     * onChanged, so rebinding goes through the payload overload with an empty payload list.
     */
    private final ListUpdateCallback listUpdateCallback = new ListUpdateCallback() {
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
     * Writes the shared static field, not per-instance state.
     */
    public void setSortingType(int sortingType) {
        SORTING_TYPE = sortingType;
    }

    public boolean isGenreResult() {
        return isGenreResult;
    }

    public void setIsGenreResult(boolean isGenreResult) {
        this.isGenreResult = isGenreResult;
    }

    public boolean isSearchResult() {
        return isSearchResult;
    }

    public void setIsSearchResult(boolean isSearchResult) {
        this.isSearchResult = isSearchResult;
    }

    public void setIsArtistsVideoList(boolean isArtistsVideoList) {
        this.isArtistsVideoList = isArtistsVideoList;
    }

    public void setDefaultContentLimit(int defaultLimit) {
        this.mDefaultContentLimit = defaultLimit;
    }

    public void setType(int type) {
        SONG_TYPE = type;
    }


    /**
     * Receives the codes sent by the popup options, and the same option sends the same code in
     * every popup: original order 1, most recent 2, A to Z 3, Z to A 4, relevance 5, most popular
     * 6.
     */
    public interface OnSortingChangeListener {
        void onSortingChange(int sortingType);
    }


    public void setOnSortingChangeListener(OnSortingChangeListener onSortingChangeListener) {
        this.onSortingChangeListener = onSortingChangeListener;
    }

    /**
     * Called on every scroll event: true when the first row is fully visible, false otherwise,
     * including when there are no rows.
     */
    public interface OnEnabledSwipeToRefresh {
        void onRefreshEnable(boolean refreshEnable);
    }


    public void setOnEnabledSwipeToRefresh(OnEnabledSwipeToRefresh onEnabledSwipeToRefresh) {
        this.onEnabledSwipeToRefresh = onEnabledSwipeToRefresh;
    }

    /**
     * Both click interfaces receive the holder's binding adapter position, and only positions not
     * past the end of mVideoList are passed on.
     */
    public interface OnSongsItemClickListener {
        void onSongItemClick(int position);
    }


    public interface OnSongsMenuClickListener {
        void onSongsMenuClick(int position);
    }


    private OnSongsItemClickListener onSongsItemClickListener;
    private OnSongsMenuClickListener onSongsMenuClickListener;


    public void setOnSongsItemClickListener(OnSongsItemClickListener onSongsItemClickListener) {
        this.onSongsItemClickListener = onSongsItemClickListener;
    }

    public void setOnSongsMenuClickListener(OnSongsMenuClickListener onSongsMenuClickListener) {
        this.onSongsMenuClickListener = onSongsMenuClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Hides the list and the no-data text and starts the shimmer; INVISIBLE keeps the no-data
     * text's space in the layout, while GONE on the list removes it.
     */
    public void showShimmerLoading() {
        tvNoDataFound.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.GONE);
        defaultLoadingLayout.setVisibility(View.VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();

    }

    /**
     * Reverses showShimmerLoading, and also hides the no-data text, so any empty state shown
     * before is cleared until showEmptyView runs again.
     */
    public void hideShimmerLoading() {
        tvNoDataFound.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        defaultLoadingLayout.setVisibility(View.GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Also called from getItemCount whenever the list is empty. isShown is true only if the
     * loading block and all its ancestors are visible, so the no-data text never appears over a
     * running shimmer.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown() && showEmpty) {
            recyclerView.setVisibility(View.INVISIBLE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
        // With the empty view disabled, an empty list leaves neither the list nor the loading
        // block on screen, and the no-data text keeps whatever visibility it had.
        if (!showEmpty) {
            defaultLoadingLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void enableEmptyView(boolean enable) {
        this.showEmpty = enable;
    }

    /**
     * Posted so the list change runs after the current scroll or layout pass, since the scroll
     * listener calls onLoadMore from inside onScrolled and the adapter must not change during that
     * pass. Each call appends one more null marker; setVideoList and notifyItemRemoved strip them.
     */
    public void notifyItemInserted() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                mVideoList.add(null);
                try {
                    // A full refresh rather than a single insert notice; an index exception from
                    // the adapter is only logged.
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posted for the same reason as notifyItemInserted, so it also runs after any insert posted
     * before it.
     */
    public void notifyItemRemoved() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The removal is skipped on an empty list or when the last element is not the
                    // null loading marker added by notifyItemInserted.
                    if (mVideoList.size() - 1 != -1 && mVideoList.get(mVideoList.size() - 1) == null) {
                        // Only the last entry is removed, so if several markers were appended, the
                        // earlier ones stay until setVideoList clears them.
                        int lastIndex = mVideoList.size() - 1;
                        mVideoList.remove(lastIndex);
                        mAdapter.notifyItemRemoved(lastIndex);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Fallback: drops every null marker at once and rebinds the whole list instead
                    // of notifying a single row.
                    mVideoList.removeAll(Collections.singleton(null));
                    mAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only hides the shimmer; the adapter built in initView stays in place.
     */
    public void setDummyAdapter() {
        hideShimmerLoading();
    }

    /**
     * mAdapter is set in initView, so this runs after any constructor. Clearing the recycled pool
     * drops cached holders, so every row is bound again with fresh holders instead of reused ones.
     */
    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            hideShimmerLoading();
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setSortingEnable(boolean enable) {
        if (enable) {
            tvSortBy.setVisibility(VISIBLE);
        } else {
            tvSortBy.setVisibility(GONE);
        }
    }

    /**
     * Appends rather than replaces: the null loading markers go first, then the new page follows,
     * so [a, b, null] plus [c, d] becomes [a, b, c, d]. It does not notify the adapter; call
     * notifyDatasetChanged afterwards.
     */
    public void setVideoList(ArrayList<MusicVideoEntity> videoList) {
        isLoading = false;
        mVideoList.removeAll(Collections.singleton(null));
        mVideoList.addAll(videoList);
    }


    /**
     * Empties the shared list without notifying the adapter, so the screen keeps old rows until
     * the next notify call.
     */
    public void refreshList() {
        if (mVideoList != null) {
            mVideoList.clear();
        }
    }

    public void setIsLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * Returns the live list; changes made through it reach the adapter without any notice.
     */
    public ArrayList<MusicVideoEntity> getVideosList() {
        return mVideoList;
    }

    public VideoListComponent(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public VideoListComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public VideoListComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }


    /**
     * The order matters: the list views, adapter and sort click handler are wired first, and the
     * inflated root is added to this layout last with full width and wrapped height.
     */
    public void initView() {
        novaPreferences = new FreegalNovaPreferences(mContext);
        // Inflated with no parent, so the root's XML layout params are ignored and the params
        // given at addView apply instead.
        mRootView = inflate(this.getContext(), R.layout.layout_list_with_sort, null);
        tvNoDataFound = mRootView.findViewById(R.id.tvNoDataFound);
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_music_vidoes));
        tvNoDataFound.setTypeface(FreegalNovaApplication.getSourceSansProRegular());

        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);
        mLayoutManager = new LinearLayoutManagerWrapper(this.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // With no item animator, inserts and removals of rows, including the loading row, show at
        // once without animation.
        recyclerView.setItemAnimator(null);
        // This listener drives both swipe-to-refresh toggling and load-more paging.
        recyclerView.addOnScrollListener(new CustomScrollListener());

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator)
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        // The adapter reads mVideoList directly, so list changes show only after one of the notify
        // methods runs.
        mAdapter = new CustomAdapter();
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);
        // The loading block and shimmer are looked up here and used by showShimmerLoading,
        // hideShimmerLoading and showEmptyView.
        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);
        tvSortBy = mRootView.findViewById(R.id.tvSortBy);
        tvSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label's screen position becomes the popup's top-left corner, so the popup
                // opens over the label.
                int location[] = new int[2];
                view.getLocationOnScreen(location);
                Point p = new Point();
                p.x = location[0];
                p.y = location[1];
                PopupWindow popupWindow;
                // A new popup is built on every tap; artist, search and genre lists get their own
                // option sets, and any other list gets the default one.
                if (isArtistsVideoList) {
                    popupWindow = getSortOptionForArtistVideo();
                } else if (isSearchResult) {
                    popupWindow = getSortOptionForSearchResult();
                } else if (isGenreResult) {
                    popupWindow = getSortOptionForGenreResult();
                } else {
                    popupWindow = getSortOptionList();
                }
                locateView(view);
                // With TOP | LEFT gravity, x and y are offsets from the window's top-left corner,
                // here the label's screen coordinates.
                popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, p.x, p.y);
            }
        });

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mRootView, layoutParams);
    }

    public void setHeaderTitle(String title) {
        tvHeaderTitle.setText(title);
    }


    /**
     * Returns the view's screen bounds, or null for a null view or if reading the location throws.
     * For example, a 200 by 48 view at screen point (40, 100) gives left 40, top 100, right 240,
     * bottom 148.
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) return null;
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
     * Builds the default popup with four options, codes 1 to 4; each tap dismisses the popup
     * before it tells the listener, and taps do nothing more when no listener is set.
     */
    public PopupWindow getSortOptionList() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_default_sort_option, null, false);
        TextView tvOriginalOrder = view.findViewById(R.id.tvOriginalOrder);
        tvOriginalOrder.setTypeface(FreegalNovaApplication.getSourceSansProRegular());

        // The original-order label gets its string text only when there is at least one video;
        // otherwise it keeps the text from the layout.
        if (mVideoList != null && mVideoList.size() > 0) {
            tvOriginalOrder.setText(getResources().getString(R.string.str_original_order));
        }

        TextView tvMostRecent = view.findViewById(R.id.tvMostRecent);
        tvMostRecent.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        TextView tvAtoZ = view.findViewById(R.id.tvAtoZ);
        tvAtoZ.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        TextView tvZtoA = view.findViewById(R.id.tvZtoA);
        tvZtoA.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        TextView sortInfo = view.findViewById(R.id.lblSortBy);
        sortInfo.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());

        tvOriginalOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(1);
                }
            }
        });

        tvMostRecent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(2);
                }
            }
        });
        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(3);
                }
            }
        });

        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(4);
                }
            }
        });

        // setElevation exists only from API 21, so older devices show the popup with no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(2.5f);
        }

        // Focusable, so the popup takes focus and key input while it is shown; it is sized to its
        // content.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(null);
        return popupWindow;
    }

    /**
     * The artist variant offers most recent, A to Z and Z to A, sending 2, 3 and 4; it has no
     * original-order option.
     */
    public PopupWindow getSortOptionForArtistVideo() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_sort_option_artistviewall, null, false);

        TextView tvMostRecent = view.findViewById(R.id.tvMostRecent);
        tvMostRecent.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        TextView tvAtoZ = view.findViewById(R.id.tvAtoZ);
        tvAtoZ.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        TextView tvZtoA = view.findViewById(R.id.tvZtoA);
        tvZtoA.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        TextView sortInfo = view.findViewById(R.id.lblSortBy);
        sortInfo.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());

        tvMostRecent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(2);
                }
            }
        });
        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(3);
                }
            }
        });
        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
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
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(null);
        return popupWindow;
    }


    /**
     * The search variant adds relevance (5) and most popular (6) to most recent, A to Z and Z to A
     * (2, 3, 4).
     */
    public PopupWindow getSortOptionForSearchResult() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_sort_option_for_search, null, false);
        TextView tvRelevance = view.findViewById(R.id.tvRelevance);
        tvRelevance.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        TextView tvMostPopular = view.findViewById(R.id.tvMostPopular);
        tvMostPopular.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        TextView tvMostRecent = view.findViewById(R.id.tvMostRecent);
        tvMostRecent.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        TextView tvAtoZ = view.findViewById(R.id.tvAtoZ);
        tvAtoZ.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        TextView tvZtoA = view.findViewById(R.id.tvZtoA);
        tvZtoA.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        TextView sortInfo = view.findViewById(R.id.lblSortBy);
        sortInfo.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());

        tvRelevance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(5);
                }
            }
        });

        tvMostPopular.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(6);
                }
            }
        });

        tvMostRecent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(2);
                }
            }
        });

        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(3);
                }
            }
        });

        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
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
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(null);
        return popupWindow;
    }

    /**
     * The genre variant offers only A to Z and Z to A, sending 3 and 4.
     */
    public PopupWindow getSortOptionForGenreResult() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_sort_options_for_genre, null, false);
        TextView tvAtoZ = view.findViewById(R.id.tvAtoZ);
        tvAtoZ.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        TextView tvZtoA = view.findViewById(R.id.tvZtoA);
        tvZtoA.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        TextView sortInfo = view.findViewById(R.id.lblSortBy);
        sortInfo.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());

        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(3);
                }
            }
        });
        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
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
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(null);
        return popupWindow;
    }

    /**
     * A DiffUtil callback for two video lists: the result can be sent through listUpdateCallback.
     * Every entry is dereferenced, so neither list may hold the null loading markers.
     */
    public class VideoDiffCallback extends DiffUtil.Callback {
        private final ArrayList<MusicVideoEntity> mOldVideoList;
        private final ArrayList<MusicVideoEntity> mNewVideoList;

        public VideoDiffCallback(ArrayList<MusicVideoEntity> oldVideoList, ArrayList<MusicVideoEntity> newVideoList) {
            this.mOldVideoList = oldVideoList;
            this.mNewVideoList = newVideoList;
        }

        @Override
        public int getOldListSize() {
            return mOldVideoList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewVideoList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows count as the same item when getVideoId on both sides compares equal with ==.
            return mOldVideoList.get(oldItemPosition).getVideoId() == mNewVideoList.get(newItemPosition).getVideoId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            MusicVideoEntity oldVideo = mOldVideoList.get(oldItemPosition);
            MusicVideoEntity newVideo = mNewVideoList.get(newItemPosition);
            // Contents count as unchanged when the titles are equal, so a change to any other
            // field is not reported; the old title must be non-null.
            return oldVideo.getTitle().equals(newVideo.getTitle());
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }

    /**
     * Shows mVideoList directly: each position maps to the same index in the list, and null
     * entries become loading rows.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return mVideoList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than the two constants gives a null holder.
            switch (viewType) {
                case VIEW_TYPE_ITEM:
                    View v = (LayoutInflater.from(parent.getContext())).inflate(R.layout.layout_song_items,
                            parent, false);

                    ViewHolder viewHolder = new ViewHolder(v);
                    // The media action overlay starts hidden with a tag of true on every new item
                    // holder.
                    viewHolder.rl_mediaAction.setTag(true);
                    viewHolder.rl_mediaAction.setVisibility(View.GONE);
                    ViewCompat.setTranslationZ(viewHolder.rl_mediaAction, 1.684377E07F);
                    return viewHolder;
                case VIEW_TYPE_LOADING:
                    View view = (LayoutInflater.from(parent.getContext())).inflate(R.layout.vertical_item_loading,
                            parent, false);
                    return new LoadingViewHolder(view);
            }
            return null;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            try {
                if (viewHolder instanceof ViewHolder) {
                    ViewHolder holder = (ViewHolder) viewHolder;
                    // Loads through the application context, so the request is not tied to an
                    // activity; the URL is trimmed, and the placeholder shows until the
                    // cross-faded image arrives, with both source and resized images kept in the
                    // disk cache.
                    Glide.with(mContext.getApplicationContext())
                            .load(mVideoList.get(viewHolder.getBindingAdapterPosition()).getImageUrl().trim())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.icon_video_default)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.ivContent);

                    String itemTitle = mVideoList.get(viewHolder.getBindingAdapterPosition()).getTitle();
                    String itemDesc = mVideoList.get(viewHolder.getBindingAdapterPosition()).getArtist().getName();

                    // A null title or artist name is shown as "-".
                    if (itemTitle == null) {
                        itemTitle = "-";
                    }
                    if (itemDesc == null) {
                        itemDesc = "-";
                    }
                    if (mVideoList.get(viewHolder.getBindingAdapterPosition()).getExplicit()) {
                        holder.ivExplicit.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivExplicit.setVisibility(View.GONE);
                    }

                    holder.tvContentTitle.setText(itemTitle);
                    holder.tvContentDesc.setText(itemDesc);
                } else if (viewHolder instanceof LoadingViewHolder) {
                    LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
                    loadingViewHolder.shimmerLayout.startShimmerAnimation();
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
            try {
                if (viewHolder instanceof ViewHolder) {
                    ViewHolder holder = (ViewHolder) viewHolder;
                    Glide.with(mContext.getApplicationContext())
                            .load(mVideoList.get(viewHolder.getBindingAdapterPosition()).getImageUrl().trim())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.icon_video_default)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.ivContent);

                    String itemTitle = mVideoList.get(viewHolder.getBindingAdapterPosition()).getTitle();
                    String itemDesc = mVideoList.get(viewHolder.getBindingAdapterPosition()).getArtist().getName();

                    if (itemTitle == null) {
                        itemTitle = "-";
                    }
                    if (itemDesc == null) {
                        itemDesc = "-";
                    }
                    if (mVideoList.get(viewHolder.getBindingAdapterPosition()).getExplicit()) {
                        // For an explicit video the icon becomes visible only when the stored
                        // country code is not "de", ignoring case; for "de" its visibility stays
                        // as the holder last had it.
                        if (!novaPreferences.getCountryCode().equalsIgnoreCase("de"))
                            holder.ivExplicit.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivExplicit.setVisibility(View.GONE);
                    }

                    holder.tvContentTitle.setText(itemTitle);
                    holder.tvContentDesc.setText(itemDesc);
                } else if (viewHolder instanceof LoadingViewHolder) {
                    LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
                    loadingViewHolder.shimmerLayout.startShimmerAnimation();
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            if (mVideoList.size() == 0) {
                showEmptyView();
            }
            if (mDefaultContentLimit == -1) {
                return mVideoList.size();
            } else {
                if (mVideoList.size() > 3) {
                    return 3;
                } else {
                    return mVideoList.size();
                }
            }
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            super.setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Holds the shimmer of the loading row; binding starts its animation each time.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
        }
    }

    /**
     * Holds the views of one video row; the click handlers read the holder's current position at
     * tap time, not when the holder was created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;

        public RelativeLayout rl_mediaAction;
        public ImageView ivMediaAction, ivContent;
        public ImageView ivSongsMenu;
        public TextView tvContentTitle, tvContentDesc;
        public ImageView ivExplicit;

        public ViewHolder(View v) {
            super(v);

            this.layout = v;
            ivExplicit = v.findViewById(R.id.imgExpeclit);
            rl_mediaAction = v.findViewById(R.id.rl_mediaAction);
            ivMediaAction = v.findViewById(R.id.ivMediaAction);
            ivSongsMenu = v.findViewById(R.id.ivSongMenu);
            ivContent = v.findViewById(R.id.ivContent);
            tvContentTitle = v.findViewById(R.id.tvContentTitle);
            tvContentTitle.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());
            tvContentDesc = v.findViewById(R.id.tvContentDesc);
            tvContentDesc.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rejects positions past the end of the list; for example, with 5 videos a
                    // position of 5 is not passed on.
                    if (onSongsItemClickListener != null && getBindingAdapterPosition() <= getVideosList().size() - 1) {
                        onSongsItemClickListener.onSongItemClick(getBindingAdapterPosition());
                    }
                }
            });
            ivSongsMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSongsMenuClickListener != null && getBindingAdapterPosition() <= getVideosList().size() - 1) {
                        onSongsMenuClickListener.onSongsMenuClick(getBindingAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Runs on every scroll event: it first toggles swipe-to-refresh, then checks whether to
     * request the next page.
     */
    class CustomScrollListener extends RecyclerView.OnScrollListener {
        public CustomScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView,
                               int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The position is -1 when no row is fully visible or the list is empty, so refresh is
            // turned off in those cases.
            int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstVisiblePosition == 0) {
                if (onEnabledSwipeToRefresh != null) {
                    onEnabledSwipeToRefresh.onRefreshEnable(true);
                }
            } else {
                if (onEnabledSwipeToRefresh != null) {
                    onEnabledSwipeToRefresh.onRefreshEnable(false);
                }
            }
            // The layout manager's count comes from getItemCount, so a capped list counts 3 here.
            // If no row is fully visible, lastVisibleItem is -1 and the check passes only for 0 or
            // 1 rows.
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                if (onLoadMoreListener != null) {
                    // The flag is set before the call, so further scroll events during the request
                    // cannot fire onLoadMore again until setVideoList or setIsLoading(false)
                    // clears it.
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }
}
