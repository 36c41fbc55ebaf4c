/*
 * Shows a horizontal, paged list of featured artists inside a RelativeLayout. initView inflates a
 * layout, gives a horizontal RecyclerView an inner adapter backed by the shared mPlaylist, and
 * adds the inflated root as the only child. Callers show a shimmer placeholder while the first
 * page loads, then pass pages to setPlaylistList. The scroll listener calls onLoadMore when the
 * last completely visible item is within five of the end and isLoading is false. A null entry in
 * mPlaylist marks the trailing loading cell, which notifyItemInserted adds and notifyItemRemoved
 * drops on the UI thread, and item and footer taps are reported with the section component stored
 * alongside the listeners.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.utils.AppConstants;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;

public class RecommededArtistComponent extends RelativeLayout {

    public ArrayList<Integer> categoryIds = new ArrayList<>();

    /**
     * Data behind the adapter, where a null entry renders as the loading cell. It is public, so
     * any outside change needs an adapter notification before the list shows it.
     */
    public  ArrayList<FeaturedArtistEntity> mPlaylist = new ArrayList<>();

    /**
     * lastVisibleItem and totalItemCount are recomputed on every scroll event. isLoading stops
     * onLoadMore from repeating until setPlaylistList, setLoaded or setIsLoading(false) clears it.
     */
    private int lastVisibleItem;
    private int totalItemCount;
    private final int visibleThreshold = 5;
    private boolean isLoading;

    /**
     * Values returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public ShimmerLayout defaultShimmerLoading;

    private final Context mContext;
    private LinearLayoutManagerWrapper mLayoutManager;
    private View mRootView;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private TextView tvNoDataFound, tvHeaderTitle,tvFooterTitle;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Passed back through both click listeners and set by whichever of setFooterClickListener or
     * setItemClickListener ran last. Clicks are ignored while it is null.
     */
    private AppConstants.SectionComponent mSelectedSectionComponent = null;
    private OnRecomArtistsItemClickListener onItemClickListener;
    private OnRecomArtistsFooterClickListener onFooterClickListener;
    private LinearLayout defaultLoadingLayout;
    private View midSaparator;
    private ImageView ivPrevious;
    private ImageView ivNext;
    private RelativeLayout rl_root_layout;

    public interface OnRecomArtistsItemClickListener {
        public void onRecomArtistsItemClick(AppConstants.SectionComponent sectionComponent, int pos);
    }

    public interface OnRecomArtistsFooterClickListener {
        public void onRecomArtistsFooterClick(AppConstants.SectionComponent sectionComponent);
    }

    public ArrayList<Integer> getCategoryId() {
        return categoryIds;
    }

    public void setCategoryId(ArrayList<Integer> categoryId) {
        this.categoryIds = categoryId;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


    /**
     * Hides the list and the no-data text and shows the shimmer block. While that block is shown,
     * showEmptyView does nothing, so an empty list does not hide the component mid-load.
     */
    public void showShimmerLoading() {
        tvNoDataFound.setVisibility(INVISIBLE);
        recyclerView.setVisibility(INVISIBLE);
        defaultLoadingLayout.setVisibility(VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();

    }

    /**
     * Leaves tvNoDataFound as it was, so after showShimmerLoading it stays invisible until
     * showEmptyView runs.
     */
    public void hideShimmerLoading() {
        recyclerView.setVisibility(VISIBLE);
        defaultLoadingLayout.setVisibility(GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * The append and the notification are posted together so both run on the UI thread, after any
     * pending layout pass.
     */
    public void notifyItemInserted(){
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    // a null entry is shown as the loading item
                    mPlaylist.add(null);
                    mAdapter.notifyDataSetChanged();
                }
                catch(ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Drops whatever the last entry is, which is expected to be the null appended by
     * notifyItemInserted. The entry is not checked for null.
     */
    public void notifyItemRemoved(){
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    // Guards the empty list, where size() - 1 is -1 and remove would throw. The
                    // adapter is notified right after the removal.
                    if (mPlaylist.size() - 1 != -1) {
                        mPlaylist.remove(mPlaylist.size() - 1);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                catch(ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Scrolls a little before the given position so earlier items stay in view. For example, 5
     * scrolls to 3, 3 scrolls to 1, 2 scrolls to 1 and 1 scrolls to 0.
     */
    public void scrollToPosition(int position){
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    if(position-1 != -1 && position > 2){
                        recyclerView.scrollToPosition(position-2);
                    }
                    else{
                        recyclerView.scrollToPosition(position-1);
                    }
                }
                catch(ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the entries without notifying the adapter, so the caller must follow up with a
     * notification such as notifyDatasetChanged.
     */
    public  void refreshList(){
        if(mPlaylist != null) {
            mPlaylist.clear();
        }
    }
    public void setIsLoading(boolean b) {
        this.isLoading = b;
    }

    public ArrayList<FeaturedArtistEntity> getPlaylistList(){
        return mPlaylist;
    }

    public void setPlaylistList(ArrayList<FeaturedArtistEntity> list) {
        // isLoading is cleared at once, not when the posted append below runs.
        isLoading = false;
        // Drops the loading marker(s) before appending, so the null never ends up in the middle of
        // real data. The list is changed and the adapter notified together on the UI thread, as
        // pages are delivered on a network thread.
        recyclerView.post(new Runnable() {
            public void run() {
                mPlaylist.removeAll(Collections.singleton(null));
                mPlaylist.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Waits 1000 ms on the main looper, then clears the recycled view pool so every row is created
     * anew before the full rebind. It does nothing if no adapter exists.
     */
    public void notifyDatasetChanged() {
        if(mAdapter != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    recyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                }
            }, 1000);
        }
    }

    /**
     * Hides the whole component, not only the list, unless the shimmer block is on screen.
     * getItemCount calls this every time the list is empty.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(GONE);
            tvNoDataFound.setVisibility(VISIBLE);
           setVisibility(GONE);
        }
    }

    /**
     * All three constructors set mContext before initView, because initView inflates and reads
     * resources through it.
     */
    public RecommededArtistComponent(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public RecommededArtistComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public RecommededArtistComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {

        // Inflated without a parent, so the params built in rootParams below decide its size when
        // it is added to this view.
        mRootView = inflate(mContext, R.layout.layout_playlist_component, null);
        tvNoDataFound = (TextView) mRootView.findViewById(R.id.tvNoDataFound);
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_playlist));
        rl_root_layout = (RelativeLayout) mRootView.findViewById(R.id.rl_root_layout);
        defaultLoadingLayout = (LinearLayout) mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = (ShimmerLayout) defaultLoadingLayout.findViewById(R.id.shimmerLayout);
        ivPrevious =  mRootView.findViewById(R.id.ivPrevious);
        ivNext =  mRootView.findViewById(R.id.ivNext);

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view_genres);
        tvHeaderTitle = (TextView) mRootView.findViewById(R.id.tvHeaderTitle);
        tvFooterTitle = (TextView) mRootView.findViewById(R.id.tvFooterTitle);
        tvFooterTitle.setOnClickListener(v -> {
            if(onFooterClickListener != null && mSelectedSectionComponent != null) {
                onFooterClickListener.onRecomArtistsFooterClick(mSelectedSectionComponent);
            }
        });

        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration horizontalDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);



        // With the item animator removed, inserted, removed and changed rows redraw without
        // animation.
        recyclerView.setItemAnimator(null);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator)
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        mAdapter = new CustomAdapter();
        // The adapter's override forces stable ids on whatever is passed, and getItemId makes each
        // id equal to its position.
        mAdapter.setHasStableIds(true);
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new CustomScrollListener());

        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, rootParams);
    }

    /**
     * Only false has an effect, fixing the root height to the _160sdp dimension. Passing true
     * leaves the layout as it is.
     */
    public void setShowFooter(boolean showFooter) {
        if(!showFooter){
            rl_root_layout.getLayoutParams().height = (int) getResources().getDimension(R.dimen._160sdp);
            rl_root_layout.invalidate();
        }
    }

    /**
     * Only hides the shimmer block and shows the list, and does not change the adapter.
     */
    public void setDummyAdapter() {
        hideShimmerLoading();
    }

    private ArrayList<Object> dataList;

    public void setDataList(ArrayList<Object> dataList){
        this.dataList = dataList;
    }

    public void setFooterClickListener(OnRecomArtistsFooterClickListener onFooterClickListener, AppConstants.SectionComponent mSelectedSectionComponent){
        this.onFooterClickListener = onFooterClickListener;
        this.mSelectedSectionComponent = mSelectedSectionComponent;
    }
    public void setItemClickListener(OnRecomArtistsItemClickListener listener, AppConstants.SectionComponent mSelectedSectionComponent) {
        this.onItemClickListener = listener;
        this.mSelectedSectionComponent = mSelectedSectionComponent;
    }

    public String getHeaderTitle(){
        return  tvHeaderTitle.getText().toString();
    }

    public void setHeaderTitle(String title){
        tvHeaderTitle.setText(title);
    }
    public void setFooterTitle(String title) {
        tvFooterTitle.setText(title);
    }
    /**
     * Triggers paging by scroll position, so it can fire only after the user scrolls.
     */
    class CustomScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem = ((LinearLayoutManager)view.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // For example, with 20 items and the last completely visible item at 15, 20 <= 20
            // triggers a load, while at 14 the check 20 <= 19 fails. isLoading is set before the
            // callback so that later scroll events do not request the same page again.
            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                if (onLoadMoreListener != null) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    public void setLoaded() {
        isLoading = false;
    }

    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // A position holding null gets the loading layout. The bounds check keeps get() from
            // throwing for positions past the end.
            return position < mPlaylist.size() && mPlaylist.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist_item, parent, false);
                return new ViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item_loading, parent, false);
                return new LoadingViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Rows are bound by getBindingAdapterPosition() rather than the position argument.
            // Both are checked against the list size before get().
            if (holder instanceof ViewHolder) {

                ViewHolder mHolder = ((ViewHolder) holder);

                if(mHolder.getBindingAdapterPosition() <= mPlaylist.size() -1 ) {
                    // Resets the image first so a recycled row does not show the previous artist
                    // while Glide loads the new one.
                    mHolder.ivContent.setImageResource(R.drawable.thumbnail);

                    if (mPlaylist != null && mPlaylist.size() > 0 && holder.getBindingAdapterPosition() < mPlaylist.size()) {
                        // The artist image URL must be non-null here, because trim() is called on
                        // it.
                        String url = mPlaylist.get(holder.getBindingAdapterPosition()).getArtistImage();

                        // Uses the application context, so the image request is not tied to the
                        // hosting screen's lifecycle.
                        Glide.with(mContext.getApplicationContext())
                                .load(url.trim())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.icon_artist_default)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .dontAnimate()
                                .into(mHolder.ivContent);


                        String name = mPlaylist.get(holder.getBindingAdapterPosition()).getName();
                        mHolder.tvContentTitle.setText(name);
                        // The shared playlist item layout has a description line and text
                        // drawables that artist rows do not use, so both are cleared on every
                        // bind.
                        mHolder.tvContentDesc.setVisibility(GONE);
                        mHolder.tvContentTitle.setCompoundDrawables(null, null, null, null);
                    }

                }
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
            }
        }

        @Override
        public int getItemCount() {
            // Calling showEmptyView here makes an empty list hide the component whenever the
            // RecyclerView asks for the count, unless the shimmer block is showing.
            if(mPlaylist.size() == 0){
                showEmptyView();
            }
            return mPlaylist.size();
        }

        /**
         * Ignores its argument and always enables stable ids.
         */
        @Override
        public void setHasStableIds(boolean hasStableIds) {
            super.setHasStableIds(true);
        }

        /**
         * Each id is the row's position, so an id follows a slot in the list rather than a
         * particular artist.
         */
        public long getItemId(int position) {
            return position;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivContent;
        public View layout;
        public TextView tvContentTitle, tvContentDesc;

        /**
         * Holds the image, title and description views that onBindViewHolder fills for each artist
         * row.
         */
        public ViewHolder(View layout) {
            super(layout);
            this.layout = layout;
            ivContent = layout.findViewById(R.id.ivContent);
            tvContentTitle = layout.findViewById(R.id.tvContentTitle);
            tvContentDesc = layout.findViewById(R.id.tvContentDesc);

            // The listener and section are read at click time, so setting them after rows exist
            // still applies to those rows. The reported index is the row's current adapter
            // position.
            this.layout.setOnClickListener(v -> {
                Log.e("ITEMCLICKED","<><><>111");
                if(onItemClickListener != null && mSelectedSectionComponent != null ) {
                    onItemClickListener.onRecomArtistsItemClick(mSelectedSectionComponent, getBindingAdapterPosition());
                }
            });
        }
    }

    /**
     * Holds the shimmer of a loading cell, which is started on bind and is not stopped here.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
        }
    }
}
