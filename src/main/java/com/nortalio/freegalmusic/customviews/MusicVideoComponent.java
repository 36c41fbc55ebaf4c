/*
 * Shows a horizontally scrolling strip of music-video cards with a header, an optional footer
 * link, a shimmer placeholder while loading and an empty-state message. Its data lives in one
 * list, mFeturedMusicVideoList, which the public methods and the inner adapter both read; a null
 * entry in that list stands for a loading row. When scrolling nears the end, the scroll listener
 * calls the load-more listener. The host then adds a placeholder with notifyItemInserted, passes
 * the next page to setMusicVideosList and calls notifyDatasetChanged to redraw. Taps on items and
 * on the footer go to listeners the host registers.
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
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;
import com.nortalio.freegalmusic.utils.AppConstants;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;

public class MusicVideoComponent extends RelativeLayout {

    /**
     * Stored before initView runs in every constructor, because initView inflates views and reads
     * preferences through it.
     */
    private final Context mContext;
    private RelativeLayout rl_root_layout;
    private View mRootView;
    private TextView tvNoDataFound;
    /**
     * Shared by the adapter and the public methods; a null entry is a loading placeholder that
     * getItemViewType turns into a shimmer row.
     */
    public ArrayList<MusicVideoEntity> mFeturedMusicVideoList = new ArrayList<>();
    private ImageView ivNext;
    private ImageView ivPrevious;
    private View midSaparator;
    private OnFooterClickListener onFooterClickListener;

    /**
     * Passed to the footer listener on tap; while it is null, footer taps are ignored.
     */
    private AppConstants.SectionComponent mSelectedSectionComponent = null;
    private FreegalNovaPreferences novaPreferences;
    private TextView tvHeaderTitle;
    private RecyclerView recyclerView;
    private TextView tvFooterTitle;
    private OnMusicVideoItemClickListener onMusicVideoClickListener;
    private LinearLayoutManagerWrapper mLayoutManager;
    /**
     * Refreshed on every scroll event and read only inside onScrolled.
     */
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * Guards against firing load-more twice: set true just before onLoadMore is called, and
     * cleared only by setMusicVideosList or setIsLoading(false).
     */
    private boolean isLoading = false;
    /**
     * Number of items from the end at which the next page is requested.
     */
    private final int visibleThreshold = 5;
    private RecyclerView.Adapter mAdapter;
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;
    public ShimmerLayout defaultShimmerLoading;
    private LinearLayout defaultLoadingLayout;
    public static final int ALBUM_CONTENT = 0;
    public static final int PLAYLIST_CONTENT = 1;
    private ArrayList<Object> dataList;

    public MusicVideoComponent(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public MusicVideoComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public MusicVideoComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Hides both the list and the empty message and runs the shimmer block in their place.
     */
    public void showShimmerLoading() {
        tvNoDataFound.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        defaultLoadingLayout.setVisibility(View.VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    /**
     * The empty message keeps whatever visibility it had; only the list and the shimmer block are
     * switched.
     */
    public void hideShimmerLoading() {
        recyclerView.setVisibility(View.VISIBLE);
        defaultLoadingLayout.setVisibility(View.GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Appends a null so the adapter adds a loading row at the end. The append is posted to the
     * list's message queue so it runs after any layout pass that is in progress, not during it.
     */
    public void notifyItemInserted() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mFeturedMusicVideoList.add(null);
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the last entry only when it is the null added by notifyItemInserted. The
     * adapter is not notified here, so the row stays on screen until a later notifyDatasetChanged.
     */
    public void notifyItemRemoved() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                //remove loading view
                int last = mFeturedMusicVideoList.size() - 1;
                if (last >= 0 && mFeturedMusicVideoList.get(last) == null)
                    mFeturedMusicVideoList.remove(last);
            }
        });
    }

    /**
     * Leaves one card of context before the target. For example, position 5 scrolls to 3, while
     * position 2 scrolls to 1.
     */
    public void scrollToPosition(int position) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (position - 1 == -1 || position <= 2) {
                        recyclerView.scrollToPosition(position - 1);
                    } else {
                        recyclerView.scrollToPosition(position - 2);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setDummyAdapter() {
        hideShimmerLoading();
    }

    /**
     * Does nothing while the shimmer block is on screen, so an empty list during a load does not
     * hide the component. Otherwise it collapses the whole component with GONE, not just the list.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
            setVisibility(View.GONE);
        }
    }

    private void initView() {
        novaPreferences = new FreegalNovaPreferences(mContext);
        // Inflated without a parent and then added with explicit parameters, so the root fills the
        // width and wraps its height.
        mRootView = inflate(mContext, R.layout.layout_musicvideo_component, null);
        rl_root_layout = mRootView.findViewById(R.id.rl_root_layout);
        tvNoDataFound =  mRootView.findViewById(R.id.tvNoDataFound);
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_music_vidoes));
        midSaparator = mRootView.findViewById(R.id.midSaparator);
        ivPrevious = mRootView.findViewById(R.id.ivPrevious);
        ivNext = mRootView.findViewById(R.id.ivNext);

        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);

        recyclerView =  mRootView.findViewById(R.id.recycler_view_genres);
        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        tvFooterTitle = mRootView.findViewById(R.id.tvFooterTitle);
        tvFooterTitle.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());
        tvFooterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap needs both a listener and a section component, and both are set together
                // through setFooterClickListener.
                if (onFooterClickListener != null && mSelectedSectionComponent != null) {
                    onFooterClickListener.onMusicVideoFooterClick(mSelectedSectionComponent);
                }
            }
        });

        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
        recyclerView.setItemAnimator(null);//for prevent recyclerview refresh
        if (recyclerView.getItemAnimator() instanceof DefaultItemAnimator)
            ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new CustomAdapter();
        mAdapter.setHasStableIds(true);
        // Clears the pool so that no holder built before the adapter existed is reused.
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);
        // Paging works only through this listener; see CustomScrollListener.
        recyclerView.addOnScrollListener(new CustomScrollListener());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);
    }

    /**
     * Acts only on false: it hides the separator and footer and fixes the root height. Passing
     * true does not bring them back.
     */
    public void setShowFooter(boolean status) {
        if (!status) {
            midSaparator.setVisibility(View.GONE);
            tvFooterTitle.setVisibility(View.GONE);
            rl_root_layout.getLayoutParams().height = (int) getResources().getDimension(R.dimen._160sdp);
            rl_root_layout.invalidate();
        }
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setDataList(ArrayList<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Removes every null placeholder before appending the page, so a finished load takes away its
     * loading row. The adapter is not notified here, so the new rows appear only after
     * notifyDatasetChanged.
     */
    public void setMusicVideosList(ArrayList<MusicVideoEntity> musicVideosList) {
        isLoading = false;
        mFeturedMusicVideoList.removeAll(Collections.singleton(null));
        mFeturedMusicVideoList.addAll(musicVideosList);
    }

    /**
     * Empties the list in place, so the reference returned by getMusicVideoList stays the same
     * object.
     */
    public void refreshList() {
        if (mFeturedMusicVideoList != null) mFeturedMusicVideoList.clear();
    }

    /**
     * Returns the live list, not a copy, so changes made by callers reach the adapter directly.
     */
    public ArrayList<MusicVideoEntity> getMusicVideoList() {
        return mFeturedMusicVideoList;
    }

    /**
     * Empties the recycled pool before the full rebind, so every row is bound again from a freshly
     * created holder.
     */
    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setFooterClickListener(OnFooterClickListener onFooterClickListener, AppConstants.SectionComponent sectionComponent) {
        this.onFooterClickListener = onFooterClickListener;
        mSelectedSectionComponent = sectionComponent;
    }

    /**
     * Sets the same field as setOnMusicVideoClickListener, so whichever of the two is called last
     * wins.
     */
    public void setOnPlaylistItemClickListener(OnMusicVideoItemClickListener onMusicVideoClickListener) {
        this.onMusicVideoClickListener = onMusicVideoClickListener;
    }

    public void setOnMusicVideoClickListener(OnMusicVideoItemClickListener onMusicVideoClickListener) {
        this.onMusicVideoClickListener = onMusicVideoClickListener;
    }

    public void setHeaderTitle(String headerText) {
        tvHeaderTitle.setText(headerText);
    }

    public String getHeaderTitle() {
        return tvHeaderTitle.getText().toString();
    }

    public void setFooterTitle(String headerText) {
        tvFooterTitle.setText(headerText);
    }

    public interface OnFooterClickListener {
        void onMusicVideoFooterClick(AppConstants.SectionComponent sectionComponent);
    }

    public interface OnMusicVideoItemClickListener {
        void onMusicVideoItemClick(int position);
    }

    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // A null entry means loading; anything else is a normal card.
            return mFeturedMusicVideoList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_playlist_item, parent, false);

                ViewHolder vh = new ViewHolder(v);
                //Hide media buttons
                vh.rl_mediaAction.setTag(true);
                vh.rl_mediaAction.setVisibility(View.GONE);
                // Lifts the hidden media-action area above its siblings in the item's z-order.
                ViewCompat.setTranslationZ(vh.rl_mediaAction, 1.684377E7f);
                return vh;
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_item_loading, parent, false);

                return new LoadingViewHolder(view);
            }
            // Reached only for a view type other than the two this adapter produces.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                try {
                    ViewHolder viewHolder = ((ViewHolder) holder);
                    // Reads the binding position from the holder instead of the position argument,
                    // and skips binding when that index is past the end of the list.
                    if (holder.getBindingAdapterPosition() <= mFeturedMusicVideoList.size() - 1) {
                        Glide.with(mContext.getApplicationContext())
                                .load(mFeturedMusicVideoList.get(holder.getBindingAdapterPosition()).getImageUrl().trim())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.icon_video_default)
                                .transition(DrawableTransitionOptions.withCrossFade()).dontAnimate()
                                .into(viewHolder.ivContent);
                        String albumName = mFeturedMusicVideoList.get(holder.getBindingAdapterPosition()).getTitle();
                        String artistName = mFeturedMusicVideoList.get(holder.getBindingAdapterPosition()).getArtist().getName();
                        // A missing title or artist name shows as a dash, so the card never shows
                        // blank text.
                        albumName = albumName == null ? "-" : albumName;
                        artistName = artistName == null ? "-" : artistName;
                        viewHolder.tvContentTitle.setText(albumName);
                        viewHolder.tvContentDesc.setText(artistName);
                        boolean explicit = mFeturedMusicVideoList.get(holder.getBindingAdapterPosition()).getExplicit();
                        if (explicit) {
                            // An explicit video gets the badge made visible unless the stored
                            // country code is "de", compared without case.
                            if (!novaPreferences.getCountryCode().equalsIgnoreCase("de")) {
                                viewHolder.ivExplicit.setVisibility(View.VISIBLE);
                            }
                        } else
                            viewHolder.ivExplicit.setVisibility(View.GONE);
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
            // Has a side effect: whenever the adapter asks for the count and the list is empty,
            // showEmptyView runs and may hide the whole component.
            if (mFeturedMusicVideoList.size() == 0)
                showEmptyView();
            return mFeturedMusicVideoList.size();
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            // Ignores the argument, so stable IDs are always on for this adapter.
            super.setHasStableIds(true);
        }

        public long getItemId(int position) {
            // The ID is the row index, so an item's ID changes when rows before it are inserted or
            // removed.
            return position;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvContentTitle;
        public TextView tvContentDesc;
        public ImageView ivContent;
        public ImageView ivMediaAction;
        public RelativeLayout rl_mediaAction;
        public ImageView ivExplicit;
        public View layout;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            // Every lookup targets the playlist item layout inflated in onCreateViewHolder.
            ivExplicit = v.findViewById(R.id.imgExpeclit);
            rl_mediaAction = v.findViewById(R.id.rl_mediaAction);
            ivMediaAction = v.findViewById(R.id.ivMediaAction);
            ivContent = v.findViewById(R.id.ivContent);
            tvContentTitle = v.findViewById(R.id.tvContentTitle);
            tvContentTitle.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());
            tvContentDesc = v.findViewById(R.id.tvContentDesc);
            tvContentDesc.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the holder's current adapter position, not a video object; the host
                    // looks the item up in getMusicVideoList.
                    if (onMusicVideoClickListener != null)
                        onMusicVideoClickListener.onMusicVideoItemClick(getBindingAdapterPosition());
                }
            });
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View v) {
            super(v);
            // Started by onBindViewHolder each time a loading row is bound.
            shimmerLayout = v.findViewById(R.id.shimmerLayout);
        }
    }

    class CustomScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Example: with 20 items and the last fully visible index at 15, 20 <= 15 + 5 holds,
            // so the next page is requested. If no item is fully visible, the index is -1 and 20
            // <= 4 fails.
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                // End has been reached
                if (onLoadMoreListener != null) {
                    // Set before the callback, so a callback that leads straight to another scroll
                    // event cannot trigger a second load.
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }
}
