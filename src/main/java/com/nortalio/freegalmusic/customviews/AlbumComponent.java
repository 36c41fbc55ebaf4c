/*
 * Shows a horizontal, paged strip of album cards inside a RelativeLayout, with a shimmer
 * placeholder while loading, a no-data text, a clickable footer title and a header title. The
 * caller fills the shared mFeaturedAlbumList through setAlbumList and then calls
 * notifyDatasetChanged, and CustomAdapter binds each entry into a card. A null entry in the list
 * stands for a trailing loading cell. When the user scrolls near the end, CustomScrollListener
 * sets isLoading and asks the OnLoadMoreListener for more. The caller can add a loading cell with
 * notifyItemInserted, and the next setAlbumList strips it and reopens paging. Each constructor
 * runs initView, so the views exist before any other method touches them.
 */
package com.nortalio.freegalmusic.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.thin.downloadmanager.util.Log;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Custom view that handles recycler view
 */
public class AlbumComponent extends RelativeLayout {
    /**
     * Both values are rewritten on every onScrolled call and are read only by the load-more check
     * there.
     */
    private int lastVisibleItem, totalItemCount;
    private Context mContext;
    private ImageView ivPrevious, ivNext;
    private LinearLayoutManagerWrapper mLayoutManager;
    /**
     * setDummyAdapter swaps the RecyclerView's adapter without touching this field, so the notify
     * methods keep targeting CustomAdapter.
     */
    public RecyclerView.Adapter mAdapter;
    private ArrayList<Object> dataList;
    private RelativeLayout rl_root_layout;
    public ShimmerLayout defaultShimmerLoading;
    private LinearLayout defaultLoadingLayout;
    private TextView tvNoDataFound;
    /**
     * This is the live list that CustomAdapter reads and that getAlbumList hands out, so outside
     * changes appear on the next adapter pass. Null entries are loading placeholders, not albums.
     */
    public ArrayList<FeaturedAlbumEntity> mFeaturedAlbumList = new ArrayList<>();
    private OnFooterClickListener onFooterClickListener;
    private OnAlbumClickListener onAlbumClickListener;
    private View mRootView, midSaparator;
    private OnDuplicateAlbumClickListener onDuplicateAlbumClickListener;
    private OnDuplicateFooterClickListener onDuplicateFooterClickListener;
    private TextView tvHeaderTitle;
    private TextView tvFooterTitle;
    /**
     * Blocks repeated load-more requests until setAlbumList or setIsLoading clears it.
     */
    private boolean isLoading = false;
    private RecyclerView recyclerView;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * The number of items from the end at which more data is requested. With 20 items, the request
     * fires once the last fully visible position reaches 15, because 20 <= 15 + 5.
     */
    private int visibleThreshold = 5;
    private FreegalNovaPreferences novaPreferences;
    /**
     * getItemViewType returns this for real albums and VIEW_TYPE_LOADING for null placeholders.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public AlbumComponent(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }


    public AlbumComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public AlbumComponent(Context context, @Nullable AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        this.mContext = context;
        initView();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The no-data text and the list are hidden rather than removed, so the layout keeps its space
     * while the shimmer runs.
     */
    public void showShimmerLoading() {
        tvNoDataFound.setVisibility(INVISIBLE);
        recyclerView.setVisibility(INVISIBLE);
        defaultLoadingLayout.setVisibility(VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    /**
     * The no-data text is left as showShimmerLoading set it. Only the list and the shimmer are
     * switched back.
     */
    public void hideShimmerLoading() {
        recyclerView.setVisibility(VISIBLE);
        defaultLoadingLayout.setVisibility(GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Posting defers the change until the RecyclerView finishes its current pass, which can be a
     * scroll callback. Notifying while that pass runs can throw.
     */
    public void notifyItemInserted() {
        // A null entry stands for the loading item at the end of the list
        recyclerView.post(() -> {
            mFeaturedAlbumList.add(null);
            try {
                mAdapter.notifyDataSetChanged();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        });
    }

    public void notifyItemRemoved() {
        // The check and the removal run later on the view's queue, so they see the list as it is
        // at that moment.
        recyclerView.post(() -> {
            try {
                // Guards against removing from an empty list. size() - 1 is -1 only when the list
                // is empty. Only a null placeholder in the last slot is removed, and the adapter
                // is notified.
                if ((mFeaturedAlbumList.size() - 1) != -1
                        && mFeaturedAlbumList.get(mFeaturedAlbumList.size() - 1) == null) {
                    mFeaturedAlbumList.remove(mFeaturedAlbumList.size() - 1);
                    mAdapter.notifyDataSetChanged();
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Scrolls so the target sits one or two slots from the start. position 0 goes to -1, 1 goes to
     * 0, 2 goes to 1, and 5 goes to 3.
     */
    public void scrollToPosition(int position) {
        recyclerView.post(() -> {
            try {
                if (position - 1 == -1 || position <= 2) {
                    recyclerView.scrollToPosition(position - 1);
                } else {
                    recyclerView.scrollToPosition(position - 2);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        });


    }

    /**
     * Skipped while the shimmer layout reports as shown. Otherwise the whole component is set to
     * GONE, not just the list. getItemCount calls this whenever the list is empty.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(GONE);
            tvNoDataFound.setVisibility(VISIBLE);
            setVisibility(GONE);
        }
    }

    /**
     * The layout is inflated with no parent and then added with MATCH_PARENT width and
     * WRAP_CONTENT height, so the params given here decide its size.
     */
    private void initView() {
        novaPreferences = new FreegalNovaPreferences(mContext);
        mRootView = inflate(mContext, R.layout.layout_album_component, null);
        rl_root_layout = mRootView.findViewById(R.id.rl_root_layout);
        tvNoDataFound = mRootView.findViewById(R.id.tvNoDataFound);
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_albums));
        ivPrevious = mRootView.findViewById(R.id.ivPrevious);
        ivNext = mRootView.findViewById(R.id.ivNext);
        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);
        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);
        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);
        tvFooterTitle = mRootView.findViewById(R.id.tvFooterTitle);
        // Both footer listeners are notified in turn, and either one may be unset.
        tvFooterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFooterClickListener != null) {
                    onFooterClickListener.onAlbumFooterClick();
                }
                if (onDuplicateFooterClickListener != null) {
                    onDuplicateFooterClickListener.onDuplicateAlbumFooterClick();
                }
            }
        });

        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new
                DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
        // With no item animator, notifyDataSetChanged redraws items without change animations.
        recyclerView.setItemAnimator(null);
        if (recyclerView.getItemAnimator() instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        mAdapter = new CustomAdapter();
        // CustomAdapter forces stable ids on whatever value is passed and uses the position as
        // each id.
        mAdapter.setHasStableIds(true);
        // Emptying the pool before attaching the adapter keeps stale holders from being reused.
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);
        recyclerView.addOnScrollListener(new CustomScrollListener());
    }

    /**
     * Only false has an effect: the root is fixed at the _160sdp height. Passing true leaves any
     * earlier height in place.
     */
    public void setShowFooter(boolean isVisible) {
        if (!isVisible) {
            rl_root_layout.getLayoutParams().height = (int) getResources().getDimension(R.dimen._160sdp);
            rl_root_layout.invalidate();
        }
    }

    /**
     * Shows seven fixed sample cards in place of real data and stops the shimmer first, so the
     * samples are visible.
     */
    public void setDummyAdapter() {
        hideShimmerLoading();
        recyclerView.setAdapter(new DummyCustomAdapter());
    }

    public void setDataList(ArrayList<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Every null placeholder is removed before the new albums are appended. For example, [a, b,
     * null] plus [c, d] becomes [a, b, c, d]. Nothing is redrawn here, so call
     * notifyDatasetChanged afterwards. Resetting isLoading lets the next scroll near the end
     * request another page.
     */
    public void setAlbumList(ArrayList<FeaturedAlbumEntity> albumlist) {
        isLoading = false;
        mFeaturedAlbumList.removeAll(Collections.singleton(null));
        mFeaturedAlbumList.addAll(albumlist);
    }

    /**
     * Empties the list without notifying the adapter. The mFeaturedAlbumList field is never
     * reassigned, so the null check here always passes.
     */
    public void refreshList() {
        if (mFeaturedAlbumList != null) {
            mFeaturedAlbumList.clear();
        }
    }

    /**
     * Returns the shared list itself. The ViewHolder click bounds are checked against it.
     */
    public ArrayList<FeaturedAlbumEntity> getAlbumList() {
        return mFeaturedAlbumList;
    }

    /**
     * The recycled views are dropped before the full rebind, so every visible card is created
     * again from the current list.
     */
    public void notifyDatasetChanged() {
        if(mAdapter!=null){
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

    }

    public interface OnFooterClickListener {
        void onAlbumFooterClick();
    }

    public void setFooterClickListener(OnFooterClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }

    public interface OnDuplicateAlbumClickListener {
        void onDuplicateAlbumItemClick(int position);
    }

    public void setOnDuplicateAlbumItemClickListener(OnDuplicateAlbumClickListener onDuplicateAlbumClickListener) {
        this.onDuplicateAlbumClickListener = onDuplicateAlbumClickListener;
    }

    public interface OnDuplicateFooterClickListener {
        void onDuplicateAlbumFooterClick();
    }

    public void setDuplicateFooterClickListener(OnDuplicateFooterClickListener onDuplicateFooterClickListener) {
        this.onDuplicateFooterClickListener = onDuplicateFooterClickListener;
    }

    public interface OnAlbumClickListener {
        void onAlbumItemClick(int position);
    }

    public void setOnAlbumItemClickListener(OnAlbumClickListener onAlbumClickListener) {
        this.onAlbumClickListener = onAlbumClickListener;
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

    /**
     * Holds one album card. A click reports the holder's adapter position to the album listener
     * and to the duplicate album listener, each only when it is set and only when the position
     * passes the list-size check.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivContent, ivExplicit;
        public TextView tvContentTitle, tvContentDesc;
        public View layout;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            ivExplicit = v.findViewById(R.id.imgExpeclit);
            ivContent = v.findViewById(R.id.ivContent);
            tvContentTitle = v.findViewById(R.id.tvContentTitle);
            tvContentDesc = v.findViewById(R.id.tvContentDesc);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAlbumClickListener != null) {
                        if (getBindingAdapterPosition() <= getAlbumList().size() - 1)
                            onAlbumClickListener.onAlbumItemClick(getBindingAdapterPosition());
                    }
                    if (onDuplicateAlbumClickListener != null) {
                        if (getBindingAdapterPosition() <= getAlbumList().size() - 1)
                            onDuplicateAlbumClickListener.onDuplicateAlbumItemClick(getBindingAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Holds the trailing loading cell that a null list entry produces. Its shimmer starts when it
     * is bound.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View view) {
            super(view);
            shimmerLayout = view.findViewById(R.id.shimmerLayout);
        }

    }

    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Positions outside the list fall back to the album type. For [a, null], position 1 is
            // loading and position 0 is an album.
            return position < mFeaturedAlbumList.size() && mFeaturedAlbumList.get(position) == null
                    ? VIEW_TYPE_LOADING
                    : VIEW_TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // getItemViewType only ever returns the two types handled here.
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist_item, parent, false);
                ViewHolder vh = new ViewHolder(v);
                return vh;
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item_loading, parent, false);
                return new LoadingViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ViewHolder itemViewHolder = (ViewHolder) holder;
                // Binds by the holder's adapter position rather than the position argument, and
                // skips binding when that position is past the end of the list.
                if (mFeaturedAlbumList != null && mFeaturedAlbumList.size() > 0) {
                    if (holder.getBindingAdapterPosition() < mFeaturedAlbumList.size()) {
                        if (mFeaturedAlbumList.get(holder.getBindingAdapterPosition()).getImageUrl() != null) {
                            // Glide loads through the application context with a trimmed URL. The
                            // default album icon stays in place until the image arrives and is
                            // also used when there is no URL.
                            Glide.with(mContext.getApplicationContext())
                                    .load(mFeaturedAlbumList.get(holder.getBindingAdapterPosition()).getImageUrl().trim())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.mipmap.icon_album_default)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .dontAnimate()
                                    .into(itemViewHolder.ivContent);
                        } else {
                            itemViewHolder.ivContent.setImageResource(R.mipmap.icon_album_default);
                        }

                        String str_Title = mFeaturedAlbumList.get(holder.getBindingAdapterPosition()).getTitle(), str_Desc;
                        // A missing artist makes getName throw, and the catch turns that into an
                        // empty description. Only a null title or a null name becomes "-".
                        try {
                            str_Desc = mFeaturedAlbumList.get(holder.getBindingAdapterPosition()).getArtist().getName();
                        } catch (Exception e) {
                            str_Desc = "";
                            e.printStackTrace();
                        }
                        str_Title = str_Title == null ? "-" : str_Title;
                        str_Desc = str_Desc == null ? "-" : str_Desc;
                        // For the "de" country code, matched in any letter case, the visibility of
                        // the explicit marker is not changed here.
                        if (mFeaturedAlbumList.get(holder.getBindingAdapterPosition()).getExplicit()) {
                            // The explicit marker is not shown for Germany
                            if (!novaPreferences.getCountryCode().toLowerCase().equals("de")){
                                itemViewHolder.ivExplicit.setVisibility(VISIBLE);
                            }
                        } else {
                            itemViewHolder.ivExplicit.setVisibility(GONE);
                        }
                        itemViewHolder.tvContentTitle.setText(str_Title);
                        itemViewHolder.tvContentDesc.setText(str_Desc);
                    }
                }
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
            }
        }

        @Override
        public int getItemCount() {
            // Counting has a side effect: an empty list hides the component through showEmptyView
            // unless the shimmer is shown.
            if (mFeaturedAlbumList.size() == 0) {
                showEmptyView();
            }
            return mFeaturedAlbumList.size();
        }

        /**
         * Whatever flag is passed, stable ids are always turned on.
         */
        @Override
        public void setHasStableIds(boolean hasStableIds) {
            super.setHasStableIds(true);
        }

        /**
         * The position is used as the id, so ids follow slots rather than albums.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Shows fixed sample text and a bundled thumbnail in every card. A click reports only to the
     * album listener, and the duplicate album listener is never called.
     */
    public class DummyCustomAdapter extends RecyclerView.Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist_item, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                holder.ivContent.setImageResource(R.drawable.thumbnail_album);
                holder.tvContentTitle.setText("They Don't Know");
                holder.tvContentDesc.setText("Jason Aldean");
                holder.layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAlbumClickListener != null) {
                                onAlbumClickListener.onAlbumItemClick(holder.getBindingAdapterPosition());
                        }
                    }
                });
        }

        @Override
        public int getItemCount() {
            // The fixed item count, independent of mFeaturedAlbumList.
            return 7;
        }

    }

    /**
     * Asks for the next page when the user scrolls within visibleThreshold items of the end.
     */
    class CustomScrollListener extends RecyclerView.OnScrollListener {
        public CustomScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            totalItemCount = mLayoutManager.getItemCount();
            // This is -1 when no item is fully visible, so the check below only passes when there
            // are 4 or fewer items.
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            Log.e("Nova", "Album isLoading : " + isLoading);
            // A request fires only while no load is pending and a listener is set. isLoading is
            // raised before the callback, so scroll events during the callback do not ask again.
            if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                if (onLoadMoreListener != null) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }

        }

    }

    /**
     * Lets the caller reopen or block paging outside of setAlbumList, for example after a page
     * request fails.
     */
    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
