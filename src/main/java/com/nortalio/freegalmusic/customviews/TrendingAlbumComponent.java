/*
 * A horizontally scrolling strip of album cards that inflates its own layout, shows a shimmer
 * placeholder while loading, and hides itself when the list turns out empty. Albums live in the
 * public mFeaturedAlbumList, which the adapter reads directly; a null entry marks the loading cell
 * at the end of the strip. Paging runs in a cycle: scrolling near the end sets isLoading and calls
 * the load-more listener, the caller appends a null placeholder, setAlbumList strips placeholders,
 * appends the new page and clears isLoading, and notifyDatasetChanged redraws. Item and footer
 * clicks are forwarded to a primary and a second listener of each kind.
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

public class TrendingAlbumComponent extends RelativeLayout {
    private View mRootView;

    private RelativeLayout rl_root_layout;
    private TextView tvNoDataFound;
    private LinearLayout defaultLoadingLayout;
    public ShimmerLayout defaultShimmerLoading;

    private RecyclerView recyclerView;
    private TextView tvHeaderTitle, tvFooterTitle;
    private ImageView ivPrevious, ivNext;
    private View midSaparator;
    private Context mContext;

    private OnTrendingAlbumClickListener onAlbumClickListener;
    private OnDuplicateTrendingAlbumClickListener onDuplicateAlbumClickListener;
    private OnTrendingFooterClickListener onFooterClickListener;
    private OnDuplicateFooterClickListener onDuplicateFooterClickListener;
    private ArrayList<Object> dataList;
    /**
     * Backing list for CustomAdapter; entries are albums or null loading placeholders, and indexes
     * here are the adapter positions handed to the item click listeners.
     */
    public ArrayList<FeaturedAlbumEntity> mFeaturedAlbumList = new ArrayList<>();

    public RecyclerView.Adapter mAdapter;
    private LinearLayoutManagerWrapper mLayoutManager;
    private int totalItemCount;
    /**
     * Guards against repeated load-more calls: set in onScrolled just before onLoadMore, cleared
     * by setAlbumList or setIsLoading(false).
     */
    private boolean isLoading = false;
    /**
     * Number of items from the end at which the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem;

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private OnLoadMoreListener onLoadMoreListener;

    private FreegalNovaPreferences novaPreferences;

    /**
     * Each constructor records the context before initView, which uses it to open preferences and
     * inflate the layout.
     */
    public TrendingAlbumComponent(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TrendingAlbumComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public TrendingAlbumComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Hides the empty text and the list without removing them from layout and starts the shimmer;
     * while the loading layout is visible, showEmptyView does nothing, so an empty count during
     * loading does not hide the component.
     */
    public void showShimmerLoading(){
        tvNoDataFound.setVisibility(INVISIBLE);
        recyclerView.setVisibility(INVISIBLE);
        defaultLoadingLayout.setVisibility(View.VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    /**
     * Leaves tvNoDataFound as it is, so an empty message shown earlier stays visible.
     */
    public void hideShimmerLoading(){
        recyclerView.setVisibility(View.VISIBLE);
        defaultLoadingLayout.setVisibility(View.GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Appends a null entry, which getItemViewType renders as the loading cell, then redraws.
     * Posting to the RecyclerView's queue defers both steps to a later message loop pass, outside
     * scroll and layout callbacks such as onScrolled, where RecyclerView rejects adapter updates.
     */
    public void notifyItemInserted() {
        recyclerView.post(new Runnable() {
            public void run() {
                mFeaturedAlbumList.add(null);
                try {
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the last entry, whatever it holds, on a later message loop pass; the adapter is not
     * notified here, so the strip changes on the next notifyDatasetChanged.
     */
    public void notifyItemRemoved() {
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    //remove loading item
                    if (mFeaturedAlbumList.size() - 1 != -1) {
                        mFeaturedAlbumList.remove(mFeaturedAlbumList.size() - 1);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Positions 1 and 2 scroll one item back (2 lands on 1); larger positions scroll two back (10
     * lands on 8), so the requested card appears with earlier cards still near it.
     */
    public void scrollToPosition(final int position) {
        recyclerView.post(new Runnable() {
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

    /**
     * Skipped while the loading layout is shown, so the empty state only replaces a finished load;
     * otherwise it hides the list, shows the no-data text and sets the whole component to GONE.
     * isShown is also false when this view or an ancestor is hidden or detached.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
            TrendingAlbumComponent.this.setVisibility(GONE);
        }
    }

    /**
     * Builds the view tree once per instance: inflates the layout, looks up child views, wires the
     * footer, the horizontal layout manager, the adapter and the scroll listener, then adds the
     * inflated root as the only child, full width and wrap-content high.
     */
    private void initView() {
        novaPreferences = new FreegalNovaPreferences(mContext);

        // Inflating with a null root returns the layout's root without attaching it; addView at
        // the end attaches it with explicit params.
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

        // A footer tap notifies both footer listeners, each only if set.
        tvFooterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFooterClickListener != null) {
                    onFooterClickListener.onTrendingAlbumFooterClick();
                }

                if (onDuplicateFooterClickListener != null) {
                    onDuplicateFooterClickListener.onDuplicateTrendingAlbumFooterClick();
                }
            }
        });

        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration horizontalDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);

        // With the animator removed, cards change in place without animation on every notify.
        recyclerView.setItemAnimator(null);

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // Stable ids are the positions themselves (see getItemId), so an id follows a slot rather
        // than an album.
        mAdapter = new CustomAdapter();
        mAdapter.setHasStableIds(true);
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new CustomScrollListener());

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);
    }

    /**
     * Only the false case acts, fixing the root layout's height to a dimension resource; passing
     * true leaves the current height unchanged.
     */
    public void setShowFooter(boolean isFooterVisible) {
        if (!isFooterVisible) {
            rl_root_layout.getLayoutParams().height = (int) this.getResources().getDimension(R.dimen._160sdp);
            rl_root_layout.invalidate();
        }
    }

    /**
     * Drives pagination from horizontal scrolling.
     */
    class CustomScrollListener extends RecyclerView.OnScrollListener {
        public CustomScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        /**
         * Requests the next page once the last fully visible card is within visibleThreshold of
         * the end. Example: with 20 items and card 15 the last fully visible, 20 <= 15 + 5 holds
         * and onLoadMore fires; at card 14 it does not. When no card is fully visible the position
         * is -1, so only lists of at most 4 items trigger.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            Log.e("Nova", "Album isLoading : " + isLoading);
            if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                if (onLoadMoreListener != null) {
                    //Do pagination.. i.e. fetch new data
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    /**
     * Shows the list with a fixed-content adapter in place of the album adapter; mAdapter still
     * refers to CustomAdapter, so notifyDatasetChanged afterwards updates the adapter no longer
     * attached.
     */
    public void setDummyAdapter() {
        hideShimmerLoading();
        DummyCustomAdapter customAdapter = new DummyCustomAdapter();
        recyclerView.setAdapter(customAdapter);
    }

    public void setDataList(ArrayList<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Starts a new page: removes every null placeholder, appends albumList after the existing
     * entries, duplicates included, and clears isLoading so scrolling can request another page.
     * The adapter is not notified here; notifyDatasetChanged redraws.
     */
    public void setAlbumList(ArrayList<FeaturedAlbumEntity> albumList) {
        isLoading = false;
        mFeaturedAlbumList.removeAll(Collections.singleton(null));
        mFeaturedAlbumList.addAll(albumList);
    }

    /**
     * Empties the list for a fresh load without notifying; once the adapter is notified while
     * empty, getItemCount calls showEmptyView.
     */
    public void refreshList(){
        if(mFeaturedAlbumList != null){
            mFeaturedAlbumList.clear();
        }
    }

    /**
     * Returns the live list, so changes made through it show up on the next notify.
     */
    public ArrayList<FeaturedAlbumEntity> getAlbumList() {
        return mFeaturedAlbumList;
    }

    /**
     * Clearing the recycled pool makes RecyclerView build fresh holders after the change, so no
     * recycled view carries a binding from the previous list.
     */
    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setFooterClickListener(OnTrendingFooterClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }

    public void setOnDuplicateAlbumItemClickListener(OnDuplicateTrendingAlbumClickListener onDuplicateAlbumClickListener) {
        this.onDuplicateAlbumClickListener = onDuplicateAlbumClickListener;
    }

    public void setDuplicateFooterClickListener(OnDuplicateFooterClickListener onDuplicateFooterClickListener){
        this.onDuplicateFooterClickListener = onDuplicateFooterClickListener;
    }

    public void setOnTrendingAlbumItemClickListener(OnTrendingAlbumClickListener onAlbumClickListener) {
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
     * Lets the caller clear the flag, for example after a load ends without data, so scrolling can
     * request the page again.
     */
    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Both item listeners receive the adapter position, which indexes mFeaturedAlbumList.
     */
    public interface OnTrendingAlbumClickListener {
        public void onTrendingAlbumItemClick(int position);
    }

    public interface OnTrendingFooterClickListener {
        public void onTrendingAlbumFooterClick();
    }

    public interface OnDuplicateTrendingAlbumClickListener{
        public void onDuplicateAlbumItemClick(int position);
    }

    public interface OnDuplicateFooterClickListener{
        public void onDuplicateTrendingAlbumFooterClick();
    }

    /**
     * One album card; its click handler is set once here and reads the binding position at tap
     * time, so it stays right after the holder is rebound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView ivExplicit,ivContent;
        public TextView tvContentTitle, tvContentDesc;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            ivExplicit = layout.findViewById(R.id.imgExpeclit);
            ivContent = layout.findViewById(R.id.ivContent);
            tvContentTitle = layout.findViewById(R.id.tvContentTitle);
            tvContentDesc = layout.findViewById(R.id.tvContentDesc);

            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is checked against the list size so a tap on a card whose index
                    // has left the list is not forwarded; both item listeners get the same
                    // position.
                    if (onAlbumClickListener != null && getBindingAdapterPosition()<=getAlbumList().size()-1) {
                        onAlbumClickListener.onTrendingAlbumItemClick(getBindingAdapterPosition());
                    }
                    if(onDuplicateAlbumClickListener!=null && getBindingAdapterPosition()<=getAlbumList().size()-1){
                        onDuplicateAlbumClickListener.onDuplicateAlbumItemClick(getBindingAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Binds mFeaturedAlbumList directly, with two view types: album cards and the null loading
     * cell.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any other type yields null; getItemViewType produces only the two handled ones.
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist_item, parent, false);
                RecyclerView.ViewHolder vh = new ViewHolder(v);
                return vh;
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item_loading, parent, false);
                return new LoadingViewHolder(view);
            } else
                return null;
        }

        // A null entry in the list stands for the loading placeholder
        @Override
        public int getItemViewType(int position) {
            // The bounds check keeps get from throwing if count and list disagree; out-of-range
            // positions fall back to the album card type.
            return (position<mFeaturedAlbumList.size() && mFeaturedAlbumList.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                    // Uses the holder's binding position and rechecks it against the list,
                    // skipping the bind when it is out of range.
                    if (mFeaturedAlbumList != null && mFeaturedAlbumList.size() > 0 && holder.getBindingAdapterPosition() < mFeaturedAlbumList.size()) {
                        // The URL is trimmed before loading and cached on disk in full; a null URL
                        // shows the default icon directly, and the same icon is the placeholder
                        // while an image loads.
                        if (mFeaturedAlbumList.get(holder.getBindingAdapterPosition()).getImageUrl() != null) {
                            Glide.with(mContext.getApplicationContext())
                                    .load(mFeaturedAlbumList.get(holder.getBindingAdapterPosition()).getImageUrl().trim())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.mipmap.icon_album_default)
                                    .transition(DrawableTransitionOptions.withCrossFade()).dontAnimate()
                                    .into(viewHolder.ivContent);
                        } else {
                            viewHolder.ivContent.setImageResource(R.mipmap.icon_album_default);
                        }

                        String albumName = mFeaturedAlbumList.get(holder.getBindingAdapterPosition()).getTitle();
                        // getArtist() is dereferenced without a check, so each album needs an
                        // artist object; only the name may be null.
                        String artistName = mFeaturedAlbumList.get(holder.getBindingAdapterPosition()).getArtist().getName();

                        // A missing title or artist name is shown as a dash.
                        if (albumName == null) {
                            albumName = "-";
                        }

                        if (artistName == null) {
                            artistName = "-";
                        }

                        // Explicit albums show the explicit marker unless the stored country code,
                        // lowercased, equals "de"; non-explicit albums hide it, which resets a
                        // recycled card.
                        if (mFeaturedAlbumList.get(holder.getBindingAdapterPosition()).getExplicit()){
                            if(!novaPreferences.getCountryCode().toLowerCase().equals("de")){
                                viewHolder.ivExplicit.setVisibility(VISIBLE);
                            }
                        }else{
                            viewHolder.ivExplicit.setVisibility(GONE);
                        }

                        viewHolder.tvContentTitle.setText(albumName);
                        viewHolder.tvContentDesc.setText(artistName);
                    }
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
            }
        }

        /**
         * RecyclerView asks for the count on every layout, so an empty list hides the whole
         * component through showEmptyView unless the loading layout is showing.
         */
        @Override
        public int getItemCount() {
            if (mFeaturedAlbumList.size() == 0) {
                showEmptyView();
            }

            return mFeaturedAlbumList.size();
        }

        /**
         * Ignores the argument and always enables stable ids.
         */
        @Override
        public void setHasStableIds(boolean hasStableIds) {
            super.setHasStableIds(true);
        }

        /**
         * The id equals the position, so after an insertion before a slot the same id names a
         * different album.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Holder for the null placeholder cell; CustomAdapter starts its shimmer on bind.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View view) {
            super(view);
            shimmerLayout = view.findViewById(R.id.shimmerLayout);
        }
    }

    /**
     * Fills the strip with seven sample cards showing a bundled thumbnail and fixed text,
     * independent of mFeaturedAlbumList.
     */
    public class DummyCustomAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public TrendingAlbumComponent.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist_item, parent, false);
            TrendingAlbumComponent.ViewHolder vh = new TrendingAlbumComponent.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(TrendingAlbumComponent.ViewHolder holder, int position) {
            holder.ivContent.setImageResource(R.drawable.thumbnail_album);
            holder.tvContentTitle.setText("They Don't Know");
            holder.tvContentDesc.setText("Jason Aldean");

            // The click listener is replaced on every bind and forwards only to the primary item
            // listener, with no bounds check against the album list.
            holder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onAlbumClickListener != null) {
                        onAlbumClickListener.onTrendingAlbumItemClick(holder.getBindingAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return 7;
        }
    }
}
