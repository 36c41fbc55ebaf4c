/*
 * Shows a horizontally scrolling list of playlists inside a RelativeLayout, with a header, a
 * clickable footer, a shimmer placeholder and a no-data message. The public list mPlaylist is the
 * adapter's only data source, and a null entry in it is drawn as a loading row. While the user
 * scrolls, the scroll listener calls onLoadMore near the end and sets isLoading so the call is not
 * repeated. Callers then append the next page with setPlaylistList, which clears isLoading and
 * strips the null placeholders, and redraw with refreshAdapter or notifyDatasetChanged. Item and
 * footer clicks are forwarded to their listeners together with the section component given when
 * the listener was set.
 */
package com.nortalio.freegalmusic.customviews;

import android.content.Context;
import android.os.Build;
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
import androidx.annotation.RequiresApi;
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

public class PlaylistComponent extends RelativeLayout {


    /**
     * Load-more fires once the last completely visible position is within this many items of the
     * adapter's item count.
     */
    private final int visibleThreshold = 5;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Only stored and returned through setCategoryId and getCategoryId; nothing here reads it.
     */
    public ArrayList<Integer> categoryIds = new ArrayList<>();
    public ShimmerLayout defaultShimmerLoading;
    private TextView tvHeaderTitle, tvNoDataFound;
    private TextView tvFooterTitle;
    private OnFooterClickListener onFooterClickListener;
    private OnPlaylistItemClickListener onPlaylistClickListener;
    /**
     * Both the footer and the item click setters write this one field, so the later call decides
     * which section both kinds of click report. Clicks are ignored while it is null.
     */
    private AppConstants.SectionComponent mSelectedSectionComponent = null;
    private RecyclerView recyclerView;
    private OnLoadMoreListener onLoadMoreListener;
    private ArrayList<Object> dataList;
    public ArrayList<PlaylistEntity> mPlaylist = new ArrayList<>();
    private CustomAdapter mAdapter;
    private LinearLayoutManagerWrapper mLayoutManager;
    private Context mContext;
    private View mRootView;
    private int totalItemCount, lastVisibleItem;
    /**
     * Guards against repeated onLoadMore calls. The scroll listener sets it, and setPlaylistList,
     * setLoaded or setIsLoading(false) clear it.
     */
    private boolean isLoading = false;
    private ImageView ivPrevious, ivNext;
    private RelativeLayout rl_root_layout;
    private View midSaparator;
    private LinearLayout defaultLoadingLayout;

    public PlaylistComponent(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PlaylistComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public PlaylistComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public void setCategoryId(ArrayList<Integer> ids) {
        this.categoryIds = ids;
    }

    public ArrayList<Integer> getCategoryId() {
        return categoryIds;
    }
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    public void showShimmerLoading() {
        tvNoDataFound.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        defaultLoadingLayout.setVisibility(View.VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    public void hideShimmerLoading() {
        recyclerView.setVisibility(View.VISIBLE);
        defaultLoadingLayout.setVisibility(View.GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * The null entry is drawn by getItemViewType as a loading row. For example, with 10 playlists
     * the adapter then shows 11 items, with the loader at position 10. Posting defers the change
     * to the view's message queue.
     */
    public void notifyItemInserted(){
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Adding a null placeholder for the loading item and refreshing the adapter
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
     * Removes the last entry, whether it is a placeholder or a playlist, but does not notify the
     * adapter; a later refreshAdapter or notifyDatasetChanged redraws the list.
     */
    public void notifyItemRemoved(){
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Removing the last item from the list
                try {
                    // Only true when the list is not empty, so remove never gets index -1.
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
     * Scrolls so one or two items before the target are shown. For example, position 5 scrolls to
     * 3, position 2 scrolls to 1 and position 1 scrolls to 0.
     */
    public void scrollToPosition(final int position){
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (position - 1 != -1 && position>2) {
                        recyclerView.scrollToPosition(position-2);
                    } else {
                        recyclerView.scrollToPosition(position-1);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes every null placeholder first, so the loading row disappears before the new page is
     * appended. The adapter is not notified here.
     */
    public void setPlaylistList(ArrayList<PlaylistEntity> list) {
        isLoading = false;
        // Collections.singleton(null) makes removeAll drop all null entries, not just the first
        // one.
        mPlaylist.removeAll(Collections.singleton(null));
        mPlaylist.addAll(list);
        Log.d("mPlaylist Size",mPlaylist.size()+"");
    }

    public void refreshList() {
        if (mPlaylist != null) {
            mPlaylist.clear();

        }
    }

    public void setIsLoading(boolean isLoadingTemp) {
        this.isLoading = isLoadingTemp;
    }

    public ArrayList<PlaylistEntity> getPlaylistList() {
        return mPlaylist;

    }

    /**
     * Waits one second on the main thread, then empties the recycled view pool so every row is
     * rebuilt rather than reused during the full refresh.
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
     * Does nothing while the shimmer layout is on screen. Otherwise it shows the no-data text and
     * also hides this whole component.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(GONE);
            tvNoDataFound.setVisibility(VISIBLE);
            setVisibility(GONE);
        }
    }


    /**
     * Builds the view tree from layout_playlist_component, wires the footer click, attaches the
     * adapter and the scroll listener, and then adds the inflated root as this layout's only
     * child.
     */
    private void initView() {
        // Inflated with no parent, so the root's own layout params are replaced by the ones passed
        // to addView at the end.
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
        tvFooterTitle.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                if (onFooterClickListener != null && mSelectedSectionComponent != null) {
                    onFooterClickListener.onPlaylistFooterClick(mSelectedSectionComponent);
                }
            }
        });
        mLayoutManager = new LinearLayoutManagerWrapper(mContext, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
        recyclerView.setItemAnimator(null);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
        }
        mAdapter = new CustomAdapter();
        // With stable ids, getItemId makes each id equal its position.
        mAdapter.setHasStableIds(true);
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new CustomScrollListener());

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);
    }

    public void refreshAdapter(){
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the false case changes anything: it fixes the root height to the _160sdp dimension.
     * Passing true leaves the current height as it is.
     */
    public void setShowFooter(boolean showFooter) {
        if (!showFooter) {
            rl_root_layout.getLayoutParams().height = (int) getResources().getDimension(R.dimen._160sdp);
            rl_root_layout.invalidate();
        }
    }

    /**
     * Only hides the shimmer and shows the list; no adapter is set.
     */
    public void setDummyAdapter() {

        hideShimmerLoading();
    }


    public void setDataList(ArrayList<Object> list) {
        dataList = (ArrayList<Object>) list;
    }

    public void setFooterClickListener(OnFooterClickListener onFooterClickListener, AppConstants.SectionComponent sectionComponent) {
        this.onFooterClickListener = onFooterClickListener;
        this.mSelectedSectionComponent = sectionComponent;

    }

    /**
     * Also overwrites the section component used by the footer click listener.
     */
    public void setOnPlaylistItemClickListener(OnPlaylistItemClickListener onPlaylistItemClickListener, AppConstants.SectionComponent sectionComponent) {
        this.onPlaylistClickListener = onPlaylistItemClickListener;
        this.mSelectedSectionComponent = sectionComponent;

    }

    // Set Header Title
    public void setHeaderTitle(String headerTitle) {
        tvHeaderTitle.setText(headerTitle);
    }

    // Get Header Title
    public String getHeaderTitle() {
        return tvHeaderTitle.getText().toString();
    }


    // Set Footer Title
    public void setFooterTitle(String footerTitle) {
        tvFooterTitle.setText(footerTitle);
    }

    // Mark loading as finished
    public void setLoaded() {
        isLoading = false;
    }

    public interface OnPlaylistItemClickListener {
        void onPlaylistItemClick(AppConstants.SectionComponent playlistName, int position);
    }

    public interface OnFooterClickListener {
        void onPlaylistFooterClick(AppConstants.SectionComponent sectionComponent);
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
        }
    }

    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {




        /**
         * A null entry marks a loading row. Positions at or past the list's end fall through to
         * the normal item type.
         */
        @Override
        public int getItemViewType(int position) {
            if (position < mPlaylist.size() && mPlaylist.get(position) == null) {
                return VIEW_TYPE_LOADING;
            }
            return VIEW_TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //Here we can return two different layouts
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist_item, parent, false);
                return new ViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item_loading, parent, false);
                return new LoadingViewHolder(view); //loading view
            }
            return null;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ViewHolder itemViewHolder = (ViewHolder) holder;
                // Skips binding if the holder's position is no longer inside the list, for example
                // after the list shrank between layout and bind.
                if (itemViewHolder.getBindingAdapterPosition() <= mPlaylist.size() - 1) {
                    // Resets to the thumbnail first, so a recycled row does not show the previous
                    // playlist's image while Glide loads the new one.
                    itemViewHolder.ivContent.setImageResource(R.drawable.thumbnail);
                    if (mPlaylist != null && mPlaylist.size() > 0 && holder.getBindingAdapterPosition() < mPlaylist.size()) {
                        Glide.with(mContext.getApplicationContext())
                                .load(mPlaylist.get(holder.getBindingAdapterPosition()).getImageUrl().trim())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.user_playlist_icon)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .dontAnimate()
                                .into(itemViewHolder.ivContent);

                        String titletxt = mPlaylist.get(holder.getBindingAdapterPosition()).getName();
                        String descTxt;
                        int songCount = 0;
                        // A missing song count is shown as 0. For example, a playlist with a null
                        // count shows "0" followed by the str_songs text.
                        if (mPlaylist.get(holder.getBindingAdapterPosition()).getSongCount() != null) {
                            songCount = mPlaylist.get(holder.getBindingAdapterPosition()).getSongCount();
                        }
                        itemViewHolder.tvContentTitle.setText(titletxt);
                        descTxt = songCount + " " + mContext.getString(R.string.str_songs);
                        itemViewHolder.tvContentDesc.setText(descTxt);
                        itemViewHolder.tvContentTitle.setCompoundDrawables(null,null,null,null);
                    }
                }
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.shimmerLayout.startShimmerAnimation();
            }
        }

        @Override
        public int getItemCount() {
            // Querying the count of an empty list also hides the whole component through
            // showEmptyView, unless the shimmer is visible.
            if (mPlaylist.size() == 0) {
                showEmptyView();
            }
            return mPlaylist.size();
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            // Ignores the argument and always turns stable ids on.
            super.setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // The id follows the position, so inserting or removing an entry before a row changes
            // that row's id.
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
            ivContent = layout.findViewById(R.id.ivContent);
            tvContentTitle = layout.findViewById(R.id.tvContentTitle);
            tvContentDesc = layout.findViewById(R.id.tvContentDesc);
            layout.setOnClickListener(new OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {
                    Log.e("ITEMCLICKED","<><><>111");
                    if (onPlaylistClickListener != null && mSelectedSectionComponent != null) {
                        // Sends the row's current binding position, which indexes mPlaylist, and
                        // that list can include null placeholders.
                        onPlaylistClickListener.onPlaylistItemClick(mSelectedSectionComponent, getBindingAdapterPosition());
                    }
                }
            });
        }
    }


    class CustomScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Example: with 20 items and last completely visible position 15, 20 <= 15 + 5 holds,
            // so load-more fires. At position 14 the check is 20 <= 19, which is false.
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                if (onLoadMoreListener != null) {
                    // Set before the callback, so scroll events during the callback do not start a
                    // second load. The flag stays set until the caller clears it.
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }
}
