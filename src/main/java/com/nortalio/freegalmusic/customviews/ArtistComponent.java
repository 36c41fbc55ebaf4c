/*
 * A horizontal row of artists with a header, a footer link, a shimmer placeholder and an
 * empty-state text, all inflated from one layout and backed by a RecyclerView that reads
 * mFeaturedArtistList. Callers fill the list with setArtistsList or refreshList and then call
 * notifyDatasetChanged to redraw it. A null entry in that list stands for a loading cell:
 * notifyItemInserted appends one, and notifyItemRemoved or setArtistsList takes it out.
 * CustomScrollListener calls onLoadMore when the last fully visible item comes within four of the
 * end, and isLoading blocks further calls until setArtistsList or setIsLoading clears it. When the
 * adapter counts an empty list, the whole component is hidden unless the shimmer is showing, and a
 * later notifyDatasetChanged that finds items shows it again.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.utils.AppConstants;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;

public class ArtistComponent extends RelativeLayout {

    private View mRootView;
    public RecyclerView.Adapter mAdapter;
    private RecyclerView recyclerView;

    private TextView tvHeaderTitle;
    private TextView tvNoDataFound;
    private TextView tvFooterTitle;
    private LinearLayout defaultLoadingLayout;
    public ShimmerLayout defaultShimmerLoading;
    private RelativeLayout rl_root_layout;

    /**
     * Both the adapter and outside callers read and change this list. getArtistList returns this
     * same object, and any null entry in it is drawn as a loading cell.
     */
    public ArrayList<FeaturedArtistEntity> mFeaturedArtistList = new ArrayList<>();


    private OnArtistItemClickListener onArtistClickListener;
    private OnFooterClickListener onFooterClickListener;
    private AppConstants.SectionComponent mSelectedSectionComponent = null;

    //load more variables
    private final Context mContext;
    private LinearLayoutManagerWrapper mLayoutManager;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * Distance from the end, in items, that triggers a load. For example, with 20 items and the
     * last fully visible item at position 16, the check is 20 <= 16 + 4, so a load fires.
     */
    private final int visibleThreshold = 4;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Set true when onLoadMore fires, so later scroll events don't ask for the same page again.
     */
    private boolean isLoading = false;
    /**
     * Set by showEmptyView so that notifyDatasetChanged knows it must make the component visible
     * again.
     */
    private boolean isHiddenAsEmpty = false;
    private OnLoadMoreListener onLoadMoreListener;
    private ArrayList<Object> dataList;


    public ArtistComponent(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    public ArtistComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ArtistComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * INVISIBLE keeps the list's space reserved while the shimmer runs in its place.
     */
    public void showShimmerLoading() {
        tvNoDataFound.setVisibility(INVISIBLE);
        recyclerView.setVisibility(INVISIBLE);
        defaultLoadingLayout.setVisibility(VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();

    }

    public void hideShimmerLoading() {
        recyclerView.setVisibility(VISIBLE);
        defaultLoadingLayout.setVisibility(GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    public void notifyItemInserted() {
        // The change is posted, so it runs after the current scroll or layout callback instead of
        // inside it. onLoadMore is itself called from onScrolled.
        recyclerView.post(() -> {
            try {
                mFeaturedArtistList.add(null);
                mAdapter.notifyDataSetChanged();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        });
    }

    public void notifyItemRemoved() {
        // The size() - 1 != -1 test only checks that the list is non-empty before get is called on
        // its last index.
        recyclerView.post(() -> {
            try {
                // remove progress item

                if ((mFeaturedArtistList.size() - 1) != -1 && mFeaturedArtistList.get(mFeaturedArtistList.size() - 1) == null) {
                    // Removes the last item only when it is the loading placeholder, then
                    // notifies the adapter.
                    mFeaturedArtistList.remove(mFeaturedArtistList.size() - 1);
                    mAdapter.notifyDataSetChanged();
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * With position > 2 the row scrolls two items back: 10 goes to 8. Otherwise it goes one back:
     * 2 goes to 1, and 0 gives -1.
     */
    public void scrollToPosition(final int position) {
        recyclerView.post(() -> {
            try {
                if ((position - 1) != -1 && (position > 2)) {
                    recyclerView.scrollToPosition(position - 2);
                } else {
                    recyclerView.scrollToPosition(position - 1);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Inflates the shared playlist layout with the artist empty-text, wires the footer tap, and
     * attaches the adapter and load-more listener. The root view is then added with full width and
     * wrapped height.
     */
    private void initView() {
        mRootView = inflate(mContext, R.layout.layout_playlist_component, null);
        rl_root_layout = mRootView.findViewById(R.id.rl_root_layout);
        tvNoDataFound = mRootView.findViewById(R.id.tvNoDataFound);
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_artistss));
        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);
        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);
        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);
        tvFooterTitle = mRootView.findViewById(R.id.tvFooterTitle);
        tvFooterTitle.setOnClickListener(view -> {
            if (onFooterClickListener != null && mSelectedSectionComponent != null)
                onFooterClickListener.onArtistFooterClick(mSelectedSectionComponent);
        });
        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // With no item animator, notifyDataSetChanged redraws items without change animations.
        recyclerView.setItemAnimator(null);
        // Disable change animations if a default item animator is set
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        mAdapter = new CustomAdapter();
        // CustomAdapter forces this to true whatever is passed, and uses the position as the id.
        mAdapter.setHasStableIds(true);
        // Clears any cached holders before the adapter is attached.
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new CustomScrollListener());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(mRootView, params);
    }

    /**
     * Does nothing while the shimmer layout is shown, so an empty list during the first load does
     * not hide the row. Otherwise it hides the whole component and records that in
     * isHiddenAsEmpty.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(GONE);
            tvNoDataFound.setVisibility(VISIBLE);
            setVisibility(GONE);
            isHiddenAsEmpty = true;
        }
    }

    /**
     * Only false has an effect: the root height is fixed to the _160sdp dimension. Passing true
     * leaves the layout unchanged.
     */
    public void setShowFooter(boolean showFooter) {
        if (!showFooter) {
            rl_root_layout.getLayoutParams().height = (int) getResources().getDimension(R.dimen._160sdp);
            rl_root_layout.invalidate();
        }
    }

    public void setDummyAdapter() {
        hideShimmerLoading();
    }


    public void setDataList(ArrayList<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Empties the shared list, but the adapter is not told until notifyDatasetChanged is called.
     */
    public void refreshList() {
        if (mFeaturedArtistList != null)
            mFeaturedArtistList.clear();
    }

    /**
     * Removes every null placeholder before appending the new page, so a loading cell never ends
     * up between real items. It also resets isLoading so scrolling can request the next page. The
     * adapter is not notified here.
     */
    public void setArtistsList(ArrayList<FeaturedArtistEntity> list) {
        isLoading = false;
        mFeaturedArtistList.removeAll(Collections.singleton((FeaturedArtistEntity) null));
        this.mFeaturedArtistList.addAll(list);

    }

    public ArrayList<FeaturedArtistEntity> getArtistList() {
        return mFeaturedArtistList;
    }

    /**
     * Clearing the recycled pool makes every visible row rebind from the list. If the row was
     * hidden as empty and now has items, it is shown again before the refresh.
     */
    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            recyclerView.getRecycledViewPool().clear();
            if (isHiddenAsEmpty && !mFeaturedArtistList.isEmpty()) {
                isHiddenAsEmpty = false;
                setVisibility(VISIBLE);
                recyclerView.setVisibility(VISIBLE);
                tvNoDataFound.setVisibility(INVISIBLE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * This setter and setOnArtistItemClickListener write the same mSelectedSectionComponent, so
     * whichever is called last sets the section reported by both item taps and footer taps.
     */
    public void setFooterClickListener(OnFooterClickListener onFooterClickListener, AppConstants.SectionComponent mSelectedSectionComponent) {
        this.onFooterClickListener = onFooterClickListener;
        this.mSelectedSectionComponent = mSelectedSectionComponent;
    }

    public void setOnArtistItemClickListener(OnArtistItemClickListener onArtistClickListener, AppConstants.SectionComponent mSelectedSectionComponent) {
        this.onArtistClickListener = onArtistClickListener;
        this.mSelectedSectionComponent = mSelectedSectionComponent;
    }

    public String getHeaderTitle() {
        return tvHeaderTitle.getText().toString();
    }

    public void setHeaderTitle(String headerTitle) {
        tvHeaderTitle.setText(headerTitle);
    }

    public void setFooterTitle(String footerTitle) {
        tvFooterTitle.setText(footerTitle);
    }


    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Positions past the end of the list fall back to the item type instead of calling get
            // out of range.
            return (position < mFeaturedArtistList.size() && mFeaturedArtistList.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_artist_item, parent, false);
                return new ViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_item_loading, parent, false);
                return new LoadingViewHolder(view);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                // Binds only when the position is inside the current list.
                if (mFeaturedArtistList != null && mFeaturedArtistList.size() > 0 && (position < mFeaturedArtistList.size())) {
                    if (mFeaturedArtistList.get(position).getArtistImage() != null) {
                        Glide.with(mContext.getApplicationContext())
                                .load(mFeaturedArtistList.get(position).getArtistImage().trim())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.icon_artist_default)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(viewHolder.ivContent);
                    } else {
                        // Cancels any pending Glide load for this recycled view, so an earlier
                        // artist's image can't arrive later over the default icon.
                        Glide.with(mContext.getApplicationContext()).clear(viewHolder.ivContent);
                        viewHolder.ivContent.setImageResource(R.mipmap.icon_artist_default);
                    }

                    String title = mFeaturedArtistList.get(position).getName();
                    // A missing name is shown as "-".
                    if (title == null)
                        title = "-";
                    viewHolder.tvContentTitle.setText(title);
                }
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
            }
        }

        @Override
        public int getItemCount() {

            // This has a side effect: each time RecyclerView asks for the count of an empty list,
            // showEmptyView is called and may hide the component.
            if (mFeaturedArtistList.size() == 0)
                showEmptyView();
            return mFeaturedArtistList.size();
        }


        @Override
        public void setHasStableIds(boolean hasStableIds) {
            // The argument is ignored, and stable ids are always turned on.
            super.setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an id follows the slot and not the artist in it.
            return position;
        }


    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView ivContent;
        public TextView tvContentTitle;


        public ViewHolder(View v) {
            super(v);
            layout = v;
            ivContent = layout.findViewById(R.id.ivContent);
            tvContentTitle = layout.findViewById(R.id.tvContentTitle);
            layout.setOnClickListener(view -> {
                // Reports the holder's adapter position at the time of the tap, not the position
                // it was bound at.
                if (onArtistClickListener != null && mSelectedSectionComponent != null)
                    onArtistClickListener.onArtistItemClick(mSelectedSectionComponent, getBindingAdapterPosition());
            });
        }

    }


    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        LoadingViewHolder(View view) {
            super(view);
            shimmerLayout = view.findViewById(R.id.shimmerLayout);
        }
    }

    class CustomScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Counts come from the layout manager, so they include any null loading entry at the
            // end of the list.
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

            if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                if (onLoadMoreListener != null) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    /**
     * Receives the section given with the listener and the tapped item's adapter position.
     */
    public interface OnArtistItemClickListener {
        void onArtistItemClick(AppConstants.SectionComponent sectionComponent, int position);
    }

    /**
     * Receives the section last set through either listener setter when the footer title is
     * tapped.
     */
    public interface OnFooterClickListener {
        void onArtistFooterClick(AppConstants.SectionComponent sectionComponent);
    }
}
