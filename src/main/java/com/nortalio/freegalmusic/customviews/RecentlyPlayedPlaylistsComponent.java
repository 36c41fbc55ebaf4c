/*
 * A horizontal, paged list of playlists built as a custom view: it inflates a layout holding a
 * header, a clickable footer, a shimmer loading panel, an empty-state text and a RecyclerView, and
 * adds it as its own child. Callers fill mPlaylist through setPlaylistList and then call
 * notifyDatasetChanged to redraw. As the user scrolls near the end, CustomScrollListener calls
 * onLoadMore once and sets isLoading, which stays set until setLoaded, setIsLoading(false) or
 * setPlaylistList clears it. A null entry in mPlaylist is drawn as a loading cell;
 * notifyItemInserted appends one and notifyItemRemoved drops the last entry. Footer and item
 * clicks go to the listeners together with the stored section component.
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

public class RecentlyPlayedPlaylistsComponent extends RelativeLayout {

    private final Context mContext;
    private View  mRootView;
    private TextView tvNoDataFound,tvHeaderTitle, tvFooterTitle;
    private RelativeLayout rl_root_layout;
    private LinearLayout defaultLoadingLayout;
    public ShimmerLayout defaultShimmerLoading;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManagerWrapper mLayoutManager;
    private ArrayList<Object> dataList;
    public ArrayList<Integer> categoryIds = new ArrayList<Integer>();
    private OnRecentlyPlayedPlaylistsFooterClickListener onFooterClickListener;
    private OnRecentlyPlayedPlaylistsItemClickListener onItemClickListener;
    /**
     * Backing list read directly by the adapter; a null element marks the loading cell shown while
     * the next page is fetched.
     */
    public ArrayList<PlaylistEntity> mPlaylist = new ArrayList<>();
    /**
     * Shared by the footer and item click handlers; each listener setter overwrites it, so the
     * last setter called decides the value passed to both.
     */
    private AppConstants.SectionComponent mSelectedSectionComponent = null;

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Guards against repeated onLoadMore calls while a page is being fetched.
     */
    private boolean isLoading = false;
    private int  totalItemCount, lastVisibleItem;
    /**
     * Number of items left past the last fully visible one that triggers loading; with 20 items
     * and item 15 fully visible, 20 <= 15 + 5, so the next page is requested.
     */
    private final int visibleThreshold = 5;
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;

    public RecentlyPlayedPlaylistsComponent(Context context) {
        super(context);
        mContext = context;
        // Every constructor runs initView, so all views and the adapter exist once construction
        // returns.
        initView();
    }

    public RecentlyPlayedPlaylistsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public RecentlyPlayedPlaylistsComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setCategoryId(ArrayList<Integer> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
       this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Hides both the empty text and the list so only the shimmer placeholder shows.
     */
    public void showShimmerLoading(){
        tvNoDataFound.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        defaultLoadingLayout.setVisibility(View.VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    public void hideShimmerLoading(){
        recyclerView.setVisibility(View.VISIBLE);
        defaultLoadingLayout.setVisibility(View.GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Posted to the RecyclerView's message queue so the list is not changed during a layout pass;
     * the added null becomes a loading cell through getItemViewType, and the whole list is
     * refreshed.
     */
    public void notifyItemInserted(){
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    mPlaylist.add(null);
                    mAdapter.notifyDataSetChanged();
                }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void notifyItemRemoved(){
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    // True only when the list is not empty; the last element is removed whether or
                    // not it is the null loading marker.
                    if (mPlaylist.size()-1!=-1) {
                    mPlaylist.remove(mPlaylist.size() - 1);
                    mAdapter.notifyItemRemoved(mPlaylist.size());
                    }
                 }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        });
    }


    public void scrollToPosition(final int position){
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    // Scrolls to one position before the given one for positions 0 to 2 and two
                    // before for larger ones; for example 5 scrolls to 3 and 2 scrolls to 1.
                    if (position-1!=-1 && position>2) {
                        recyclerView.scrollToPosition(position-2);
                    }else {
                        recyclerView.scrollToPosition(position-1);
                    }
                }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Clears the data but does not notify the adapter; the change shows only after a later notify
     * call.
     */
    public void refreshList(){
        if (mPlaylist != null)
        mPlaylist.clear();
    }

    public void setIsLoading(boolean isLoading){
        this.isLoading = isLoading;
    }

    public ArrayList<PlaylistEntity> getPlaylistList(){
        return mPlaylist;
    }

    /**
     * Removes every null loading marker before appending, so a pending loading cell disappears
     * when the page arrives; the adapter is not notified here, so callers follow with
     * notifyDatasetChanged.
     */
    public void setPlaylistList(ArrayList<PlaylistEntity> playlistEntities){
        isLoading = false;
        mPlaylist.removeAll(Collections.singleton(null));
        mPlaylist.addAll(playlistEntities);
    }

    /**
     * Runs on the main thread after a 1000 ms delay; clearing the recycled view pool first stops
     * old holders from being reused, so every row is created and bound again.
     */
    public void notifyDatasetChanged() {
        if (mAdapter != null)
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            recyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
        }, 1000);
    }



    /**
     * Does nothing while the shimmer panel is visible; otherwise it shows the empty text and hides
     * the whole component.
     */
    public void showEmptyView(){
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
            setVisibility(View.GONE);
       }
    }


    private void initView() {
        // Inflated without a parent and attached at the end of this method with full width and
        // content height.
        mRootView = inflate(mContext, R.layout.layout_playlist_component, null);
        tvNoDataFound = (TextView) mRootView.findViewById(R.id.tvNoDataFound);
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_playlist));
        rl_root_layout = (RelativeLayout) mRootView.findViewById(R.id.rl_root_layout);
        defaultLoadingLayout = (LinearLayout) mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view_genres);
        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);
        tvFooterTitle = mRootView.findViewById(R.id.tvFooterTitle);
        // The click is forwarded only when both a footer listener and a section component have
        // been set.
        tvFooterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFooterClickListener != null && mSelectedSectionComponent != null){
                    onFooterClickListener.onRecentlyPlayedPlaylistsFooterClick(mSelectedSectionComponent);
                }
            }
        });
        // Horizontal layout that is not reversed; the scroll listener casts the manager to
        // LinearLayoutManager to find the last fully visible item.
        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL);
        // Removing the animator turns off item animations, so changes such as the loading cell
        // appearing are applied at once.
        recyclerView.setItemAnimator(null);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        mAdapter = new CustomAdapter();
        // Stable ids are requested, and CustomAdapter uses the item position as the id.
        mAdapter.setHasStableIds(true);
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);

        // This listener drives paging by calling onLoadMoreListener.
        recyclerView.addOnScrollListener(new CustomScrollListener());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(mRootView, params);
    }


    /**
     * Only false has an effect: the root layout is fixed at the 160sdp dimension. Passing true
     * leaves the height as it is.
     */
    public void setShowFooter(boolean showFooter){
        if (!showFooter) {
            rl_root_layout.getLayoutParams().height = (int) getResources().getDimension(R.dimen._160sdp);
            rl_root_layout.invalidate();
        }
    }

    /**
     * Only hides the shimmer panel and shows the list; the adapter is left unchanged.
     */
    public void setDummyAdapter() {
        hideShimmerLoading();
    }

    /**
     * Stored only; the adapter reads mPlaylist, not this list.
     */
    public void setDataList(ArrayList<Object> dataList){
        this.dataList = dataList;
    }

    /**
     * Stores the footer listener and overwrites the shared section component.
     */
    public void setFooterClickListener(OnRecentlyPlayedPlaylistsFooterClickListener onRecommendedForYouPlaylistFooterClickListener, AppConstants.SectionComponent mSelectedSectionComponent) {
        this.onFooterClickListener = onRecommendedForYouPlaylistFooterClickListener;
        this.mSelectedSectionComponent = mSelectedSectionComponent;
    }

    /**
     * Stores the item listener and also overwrites the shared section component used by the
     * footer.
     */
    public void setItemClickListener(OnRecentlyPlayedPlaylistsItemClickListener onItemClickListener, AppConstants.SectionComponent mSelectedSectionComponent) {
        this.onItemClickListener = onItemClickListener;
        this.mSelectedSectionComponent = mSelectedSectionComponent;
    }


    public String getHeaderTitle() {
        return tvHeaderTitle.getText().toString();
    }

    public void setHeaderTitle(String title) {
        tvHeaderTitle.setText(title);
    }

    public void setFooterTitle(String title) {
        tvFooterTitle.setText(title);
    }


    class CustomScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Both counts are read on every scroll event, so the threshold test below always uses
            // the current layout.
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                if (onLoadMoreListener != null) {
                    // Set before the callback so that further scroll events do not fire it again
                    // until loading is cleared.
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }

        }
    }

    /**
     * Clears the loading flag so that the next scroll near the end can request another page.
     */
    public void setLoaded() {
        isLoading = false;
    }



    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Null elements give the loading type; the bounds check makes out-of-range positions
            // fall back to the item type.
            return position < mPlaylist.size() && mPlaylist.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                if (viewType == VIEW_TYPE_ITEM) {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_playlist_item, viewGroup, false);
                    return new ViewHolder(view);
                } else if (viewType == VIEW_TYPE_LOADING) {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_item_loading, viewGroup, false);
                    return new LoadingViewHolder(view);
                }
                return null;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ViewHolder contentHolder = (ViewHolder) holder;

                // Skips binding when the holder's adapter position is past the end of the list,
                // such as after an entry was removed.
                if (contentHolder.getBindingAdapterPosition() <= mPlaylist.size()-1){

                // Clears any image left by a recycled holder before Glide loads the new one.
                contentHolder.ivContent.setImageResource(R.drawable.thumbnail);

                if (mPlaylist != null && mPlaylist.size() > 0 && (holder.getBindingAdapterPosition()) < mPlaylist.size()) {
                    // Uses the application context so the request is not tied to an activity; the
                    // URL is trimmed, fully disk-cached and center-cropped, with a placeholder
                    // shown while it loads.
                    Glide.with(mContext.getApplicationContext()).load(mPlaylist.get(holder.getBindingAdapterPosition()).getImageUrl()
                            .trim())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.user_playlist_icon)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .dontAnimate()
                            .into(contentHolder.ivContent);

                    String playlistTitle = mPlaylist.get(holder.getBindingAdapterPosition()).getName();

                    contentHolder.tvContentTitle.setText(playlistTitle);
                    // Shows the song count followed by the localized word for songs, for example
                    // 12 and then that word.
                    contentHolder.tvContentDesc.setText(mPlaylist.get(holder.getBindingAdapterPosition()).getSongCount() +
                            " " + getResources().getString(R.string.str_songs));
                    contentHolder.tvContentTitle.setCompoundDrawables(null, null, null, null);
                    }
                }
            }
            else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
                // Loading cells only run their shimmer animation; they bind no data.
                loadingHolder.shimmerLayout.startShimmerAnimation();
            }
        }

        @Override
        public int getItemCount() {
            // Because this is called on every count query, an empty list hides the whole component
            // through showEmptyView unless the shimmer panel is visible.
            if (mPlaylist.size() == 0){
                showEmptyView();
            }
            return mPlaylist.size();
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            // Always enables stable ids, whatever value is passed.
            super.setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so after an insert or removal an id refers to
            // whatever item now sits at that position.
            return position;
        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView ivContent;
        public TextView tvContentTitle, tvContentDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            this.layout = itemView;
            ivContent = (ImageView) this.layout.findViewById(R.id.ivContent);
            tvContentTitle = (TextView) this.layout.findViewById(R.id.tvContentTitle);
            tvContentDesc = (TextView) this.layout.findViewById(R.id.tvContentDesc);
            // Each click forwards the holder's current adapter position rather than the position
            // it was bound with.
            this.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("ITEMCLICKED","<><><>111");
                    if (onItemClickListener != null && mSelectedSectionComponent != null){
                        onItemClickListener.onRecentlyPlayedPlaylistsItemClick(mSelectedSectionComponent, getBindingAdapterPosition());
                    }
                }
            });

        }
    }

    /**
     * Holder for the loading cell created for null entries in mPlaylist.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            shimmerLayout = (ShimmerLayout) itemView.findViewById(R.id.shimmerLayout);
        }
    }


    /**
     * Called with the stored section component when the footer title is tapped.
     */
    public interface OnRecentlyPlayedPlaylistsFooterClickListener {
        void onRecentlyPlayedPlaylistsFooterClick(AppConstants.SectionComponent sectionComponent);
    }

    /**
     * Called with the stored section component and the adapter position of the tapped item.
     */
    public interface OnRecentlyPlayedPlaylistsItemClickListener {
        void onRecentlyPlayedPlaylistsItemClick(AppConstants.SectionComponent sectionComponent, int position);

    }
}
