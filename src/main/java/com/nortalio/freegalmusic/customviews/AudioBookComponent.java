/*
 * Shows a sideways, paged row of audiobooks with a header, an optional footer link, a shimmer
 * placeholder and an empty state. mFeaturedAudiobookList backs the adapter directly, and a null
 * entry in it stands for a loading row. When scrolling nears the end, the scroll listener sets
 * isLoading and asks onLoadMoreListener for more. The caller then appends a page through
 * setAudiobookList, which clears isLoading and strips null rows, and must call
 * notifyDatasetChanged to redraw. Item and footer taps are reported with the single section value
 * that either listener setter stores.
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.AudiobookEntity;
import com.nortalio.freegalmusic.utils.AppConstants;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;

public class AudioBookComponent extends RelativeLayout {

    private final Context mContext;
    private View mRootView;
    private RelativeLayout rl_root_layout;
    private TextView tvNoDataFound;

    private LinearLayout defaultLoadingLayout;
    public ShimmerLayout defaultShimmerLoading;
    private View midSaparator;
    private ImageView ivPrevious;
    private ImageView ivNext;
    private RecyclerView recyclerView;
    public RecyclerView.Adapter mAdapter;
    private LinearLayoutManagerWrapper mLayoutManager;
    private TextView tvHeaderTitle;
    private TextView tvFooterTitle;

    private OnAudioBookItemClickListener onAudioBookClickListener;
    private AppConstants.SectionComponent mSelectedSectionComponent = null;
    /**
     * A null entry is a loading row and selects the loading view type. Changes made through
     * refreshList or setAudiobookList appear only after notifyDatasetChanged.
     */
    public ArrayList<AudiobookEntity> mFeaturedAudiobookList = new ArrayList<>();
    private OnFooterClickListener onFooterClickListener;
    private ArrayList<Object> dataList;

    private int lastVisibleItem, totalItemCount;
    /**
     * Blocks further load-more requests from the moment one is sent until setAudiobookList or
     * setIsLoading(false) runs.
     */
    private boolean isLoading = false;
    /**
     * Number of items that may still lie past the last fully visible one before more are
     * requested.
     */
    private final int visibleThreshold = 4;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private FreegalNovaPreferences novaPreferences;

    public AudioBookComponent(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public AudioBookComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public AudioBookComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private OnLoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * INVISIBLE keeps the list's space in the layout while the shimmer plays. While the loading
     * layout is on screen, showEmptyView leaves the component visible.
     */
    public void showShimmerLoading() {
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
     * Appends a null loading row and refreshes the whole list later on the UI thread via post.
     * This keeps the change out of the scroll or layout pass in which onLoadMore may have been
     * called.
     */
    public void notifyItemInserted() {
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    mFeaturedAudiobookList.add(null);
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Drops the last entry when it is the loading row added by notifyItemInserted.
     * The adapter is not notified here, so the caller must call notifyDatasetChanged afterwards.
     */
    public void notifyItemRemoved() {
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    int size = mFeaturedAudiobookList.size() - 1;

                    // Only remove when the list is not empty and the last entry is the loading row
                    if (size != -1 && mFeaturedAudiobookList.get(size) == null) {
                        mFeaturedAudiobookList.remove(mFeaturedAudiobookList.size() - 1);

                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Scrolls so the item before position stays in view. Position 5 scrolls to index 3, position 2
     * to index 1 and position 1 to index 0. The call is posted, so it runs after any pending
     * layout.
     */
    public void scrollToPosition(int position) {
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    if (position - 1 != -1 && position > 2) {
                        recyclerView.scrollToPosition(position - 2);
                    } else {
                        recyclerView.scrollToPosition(position - 1);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Empties the list without telling the adapter, so the rows stay on screen until
     * notifyDatasetChanged is called.
     */
    public void refreshList() {
        if (null != mFeaturedAudiobookList) {
            mFeaturedAudiobookList.clear();
        }
    }

    /**
     * Hides the whole component, not just the list. Nothing happens while the loading layout is
     * shown on screen. View.isShown is also false when an ancestor is hidden, and in that case the
     * component is hidden too.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
            this.setVisibility(View.GONE);
        }
    }

    /**
     * Holds one audiobook row. The click listener is attached once per holder, so rebinding does
     * not stack listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView tvContentTitle, tvContentDesc;
        public ImageView ivContent, ivExplicit;


        public ViewHolder(View v) {
            super(v);

            layout = v;
            ivExplicit = v.findViewById(R.id.imgExpeclit);
            ivContent = v.findViewById(R.id.ivContent);
            tvContentTitle = v.findViewById(R.id.tvContentTitle);
            tvContentDesc = v.findViewById(R.id.tvContentDesc);
            // Reports the holder's current bound position rather than one captured at bind time,
            // which may be NO_POSITION (-1) for a detached row. Nothing is sent until both the
            // item listener and a section are set.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAudioBookClickListener != null && mSelectedSectionComponent != null) {
                        onAudioBookClickListener.onAudioBookItemClick(mSelectedSectionComponent, getBindingAdapterPosition());
                    }
                }
            });

        }
    }

    /**
     * Runs from every constructor after mContext is assigned, because the preferences and the
     * empty-state string read it.
     */
    private void initView() {

        novaPreferences = new FreegalNovaPreferences(mContext);
        // Inflated without a parent so that the layout params passed to addView at the end decide
        // its size.
        mRootView = inflate(getContext(), R.layout.layout_audiobook_component, null);

        rl_root_layout = mRootView.findViewById(R.id.rl_root_layout);

        tvNoDataFound = mRootView.findViewById(R.id.tvNoDataFound);
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_audiobooks));

        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);

        midSaparator = mRootView.findViewById(R.id.midSaparator);
        ivPrevious = mRootView.findViewById(R.id.ivPrevious);
        ivNext = mRootView.findViewById(R.id.ivNext);

        recyclerView = mRootView.findViewById(R.id.recycler_view);

        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);
        tvFooterTitle = mRootView.findViewById(R.id.tvFooterTitle);

        tvFooterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFooterClickListener != null && mSelectedSectionComponent != null) {
                    onFooterClickListener.onAudioBookFooterClick(mSelectedSectionComponent);
                }
            }
        });

        mLayoutManager = new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);

        // With no item animator, the full refreshes from notifyDataSetChanged redraw rows without
        // change animations.
        recyclerView.setItemAnimator(null);

        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        mAdapter = new CustomAdapter();
        // Ids come from getItemId and equal the position, so an id follows the slot, not the
        // audiobook in it.
        mAdapter.setHasStableIds(true);
        // Emptying the view pool, here and in notifyDatasetChanged, makes RecyclerView build fresh
        // holders instead of reusing cached ones.
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new CustomScrollListener());

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);
    }

    class CustomScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The count includes a trailing null loading row if one is present.
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findLastCompletelyVisibleItemPosition();

            // Example: with 10 items and the last fully visible one at index 6, 10 <= 6 + 4 holds
            // and a load starts; at index 5 it does not. With no listener set, nothing is
            // requested and isLoading stays false.
            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                if (onLoadMoreListener != null) {
                    // Set before the callback so that scroll events during the fetch do not
                    // request the same page again.
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The view type follows the list contents, so adding or removing a null entry switches
            // a row between item and loading layouts.
            return mFeaturedAudiobookList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist_item, parent, false);
                return new ViewHolder(v);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_item_loading, parent, false);
                return new LoadingViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                // Every value for the row is read at the holder's bound position, and Glide caches
                // the image on disk (DiskCacheStrategy.ALL).
                Glide.with(mContext.getApplicationContext())
                        .load(mFeaturedAudiobookList.get(holder.getBindingAdapterPosition()).getImageUrl().trim())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_album_default)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .dontAnimate()
                        .into(((ViewHolder) holder).ivContent);
                String title = mFeaturedAudiobookList.get(holder.getBindingAdapterPosition()).getTitle();
                String name = mFeaturedAudiobookList.get(holder.getBindingAdapterPosition()).getArtist().getName();
                // A missing title or artist name is shown as a dash.
                if (title == null) {
                    title = "-";
                }
                if (name == null) {
                    name = "-";
                }

                viewHolder.tvContentTitle.setText(title);
                viewHolder.tvContentDesc.setText(name);

                // An explicit title shows the badge unless the stored country code is "de", where
                // this branch leaves the badge's visibility as it was. A non-explicit title always
                // hides the badge.
                if (mFeaturedAudiobookList.get(holder.getBindingAdapterPosition()).getExplicit()) {
                    if (!novaPreferences.getCountryCode().equalsIgnoreCase("de")) {           // Germany specific changes
                        viewHolder.ivExplicit.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.ivExplicit.setVisibility(View.GONE);
                }

            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
            }

        }

        /**
         * Besides counting, an empty list calls showEmptyView each time RecyclerView asks for the
         * count.
         */
        @Override
        public int getItemCount() {
            //Populate Empty View Handling
            if (mFeaturedAudiobookList.size() == 0)
                showEmptyView();

            return mFeaturedAudiobookList.size();
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            // Ignores the argument, so stable ids stay on even if false is passed.
            super.setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
        }
    }

    /**
     * Only hiding is handled. False removes the separator and footer and sets the root to the
     * _160sdp height; true leaves the views as they are.
     */
    public void setShowFooter(boolean show) {
        if (!show) {
            midSaparator.setVisibility(GONE);
            tvFooterTitle.setVisibility(GONE);
            //Adjust the height of root layout
            rl_root_layout.getLayoutParams().height = (int) getResources().getDimension(R.dimen._160sdp);
            rl_root_layout.invalidate();
        }
    }

    public void setDataList(ArrayList<Object> list) {
        dataList = list;
    }

    /**
     * Appends a page. Loading rows are dropped first so the new items follow the last real one,
     * and paging is reopened. Example: [a, b, null] plus [c, d] gives [a, b, c, d]. Duplicates are
     * kept, and the adapter is not notified here.
     */
    public void setAudiobookList(ArrayList<AudiobookEntity> moreData) {
        isLoading = false;
        mFeaturedAudiobookList.removeAll(Collections.singleton(null));
        mFeaturedAudiobookList.addAll(moreData);
    }

    public ArrayList<AudiobookEntity> getAudiobookList() {
        return mFeaturedAudiobookList;
    }

    /**
     * Discards pooled holders, then rebinds every row from mFeaturedAudiobookList.
     */
    public void notifyDatasetChanged() {
        if (null != mAdapter) {
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    public interface OnFooterClickListener {
        void onAudioBookFooterClick(AppConstants.SectionComponent selectedSectionComponent);
    }

    /**
     * Both listener setters write the same mSelectedSectionComponent, so the section from
     * whichever setter ran last is reported for both footer and item taps.
     */
    public void setFooterClickListener(OnFooterClickListener onFooterClickListener, AppConstants.SectionComponent selectedSectionComponent) {
        this.onFooterClickListener = onFooterClickListener;
        this.mSelectedSectionComponent = selectedSectionComponent;
    }

    public interface OnAudioBookItemClickListener {
        void onAudioBookItemClick(AppConstants.SectionComponent selectedSectionComponent, int position);
    }

    public void setOnAudioBookItemClickListener(OnAudioBookItemClickListener onAudioBookClickListener, AppConstants.SectionComponent selectedSectionComponent) {
        this.onAudioBookClickListener = onAudioBookClickListener;
        this.mSelectedSectionComponent = selectedSectionComponent;
    }

    //Setters and getters for headerTitle
    public void setHeaderTitle(String headerTitle) {
        tvHeaderTitle.setText(headerTitle);
    }

    /**
     * Returns the text the header view currently shows.
     */
    public String getHeaderTitle() {
        return tvHeaderTitle.getText().toString();
    }

    public void setFooterTitle(String footerTitle) {
        tvFooterTitle.setText(footerTitle);
    }

    /**
     * Passing false lets the scroll listener request again without going through setAudiobookList;
     * passing true stops further requests.
     */
    public void setIsLoading(boolean loading) {
        this.isLoading = loading;
    }


    //Default or Dummy adapter: hides the shimmer layout
    public void setDummyAdapter() {
        hideShimmerLoading();
    }
}
