/*
 * Shows a horizontally scrolling strip of songs with artwork, title, artist and a play/pause
 * control. A shimmer placeholder covers the strip while the first page loads, and a loading cell
 * sits at the end while the next page is fetched. Callers push pages through setSongList, which
 * appends to mFeaturedSongsList and sends a DiffUtil result to CustomAdapter. Scrolling near the
 * end calls the OnLoadMoreListener once, and again only after the next page arrives. Item clicks
 * compare the tapped song with the shared PlayerConstants state to pause, resume or start
 * playback, and an updateComponentStates local broadcast makes all rows redraw their play state.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.musicplayer.Controls;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.musicplayer.UtilFunctions;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.utils.Utility;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.wang.avi.AVLoadingIndicatorView;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Compound view that inflates its own layout into itself from every constructor; setSongList casts
 * its Context to Activity, so it must be created with an Activity context.
 */
public class DownloadedAudioBookComponent extends RelativeLayout {

    /**
     * Kept for inflation, preferences, Glide, the player service check and the Activity cast in
     * setSongList.
     */
    private final Context mContext;
    public static final int ALBUM_CONTENT = 0;
    public static final int PLAYLIST_CONTENT = 1;
    public LinearLayoutManagerWrapper mLayoutManager;
    /**
     * Backing list for CustomAdapter; a null entry is drawn as the loading cell by
     * getItemViewType, so the list can mix songs and placeholders.
     */
    public ArrayList<SongEntity> mFeaturedSongsList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Rewritten by CustomScrollListener on each scroll event and read only there to decide when to
     * request another page.
     */
    private int totalItemCount, lastVisibleItem;
    /**
     * Keeps onLoadMore from firing repeatedly for one page: set true when the listener is called,
     * cleared by setSongList or setIsLoading(false).
     */
    private boolean isLoading = false;
    /**
     * How close to the end, in items, the last fully visible item may get before another page is
     * requested.
     */
    private final int visibleThreshold = 4;
    /**
     * Values returned by getItemViewType: songs use VIEW_TYPE_ITEM, null placeholders use
     * VIEW_TYPE_LOADING.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;
    public ShimmerLayout defaultShimmerLoading;
    private LinearLayout defaultLoadingLayout;
    public RecyclerView.Adapter mAdapter;
    private ArrayList<Object> dataList;
    private View mRootView;
    private OnFooterClickListener onFooterClickListener;
    private FreegalNovaPreferences novaPreferences;
    private TextView tvHeaderTitle, tvFooterTitle;
    private Button btnStream;
    private OnStreamClickListener onStreamClickListener;
    private OnSongItemClickListener onSongItemClickListener;
    private View midSaparator;
    private ImageView ivPrevious, ivNext;
    private RelativeLayout rl_root_layout;
    /**
     * Layout manager state captured just before a diff is dispatched and restored right after it,
     * so appending a page keeps the scroll offset.
     */
    private Parcelable recyclerViewState;

    /**
     * Each constructor stores the context before initView, because initView needs mContext for
     * preferences and inflation.
     */
    public DownloadedAudioBookComponent(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public DownloadedAudioBookComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public DownloadedAudioBookComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Hides the list entirely while the shimmer runs; hideShimmerLoading reverses all three steps.
     */
    public void showShimmerLoading() {
        recyclerView.setVisibility(GONE);
        defaultLoadingLayout.setVisibility(VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    public void hideShimmerLoading() {
        recyclerView.setVisibility(VISIBLE);
        defaultLoadingLayout.setVisibility(GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Appends a null placeholder so a loading cell appears at the end of the strip. It is posted
     * so the change runs on the UI thread after pending layout, and notifyDataSetChanged rebinds
     * every row, not only the new cell.
     */
    public void notifyItemInserted() {
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    mFeaturedSongsList.add(null);
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Drops whatever entry is last, which is expected to be the placeholder added by
     * notifyItemInserted, and tells the adapter about that single position.
     */
    public void notifyItemRemoved() {
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    // Holds whenever the list is non-empty; with size 0 the expression is -1 and
                    // nothing is removed.
                    if (((mFeaturedSongsList.size() - 1) != -1)) {
                        int lastIndex = mFeaturedSongsList.size() - 1;
                        mFeaturedSongsList.remove(lastIndex);
                        mAdapter.notifyItemRemoved(lastIndex);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Scrolls so the requested item sits one or two places in from the start. For example,
     * position 5 scrolls to index 3 and position 2 scrolls to index 1.
     */
    public void scrollToPosition(int position) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if ((position - 1) != -1 && position > 2) {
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
     * Empties the backing list without notifying the adapter, so the displayed rows stay until the
     * adapter is next notified.
     */
    public void refreshList() {
        if (mFeaturedSongsList != null) {
            mFeaturedSongsList.clear();
        }
    }

    /**
     * isShown is true only when the layout and all its ancestors are visible and attached, so this
     * reports false while the component is off-window.
     */
    public boolean isDefaultLoading() {
        return defaultLoadingLayout.isShown();
    }

    /**
     * Builds the view tree, wires the button and footer callbacks, sets up the RecyclerView and
     * registers the state receiver.
     */
    private void initView() {
        novaPreferences = new FreegalNovaPreferences(mContext);
        // Inflated without a parent, then added below with explicit match-parent width and
        // wrap-content height.
        mRootView = inflate(mContext, R.layout.layout_played_song_component, null);
        rl_root_layout = mRootView.findViewById(R.id.rl_root_layout);
        midSaparator = mRootView.findViewById(R.id.midSaparator);
        ivPrevious = mRootView.findViewById(R.id.ivPrevious);
        ivNext = mRootView.findViewById(R.id.ivNext);
        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);
        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);
        tvHeaderTitle = (TextView) mRootView.findViewById(R.id.tvHeaderTitle);
        btnStream = (Button) mRootView.findViewById(R.id.btnStream);

        btnStream.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        // The stream button does nothing until setOnStreamClickListener has supplied a listener.
        btnStream.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onStreamClickListener != null) {
                    onStreamClickListener.onStreamButtonClick();
                }
            }
        });

        tvFooterTitle = (TextView) mRootView.findViewById(R.id.tvFooterTitle);
        // Footer taps always report PLAYLIST_CONTENT to the footer listener.
        tvFooterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFooterClickListener != null) {
                    onFooterClickListener.onPlayedSongFooterClick(DownloadedAudioBookComponent.PLAYLIST_CONTENT);
                }
            }
        });
        // Horizontal, non-reversed layout; the scroll listener casts the layout manager to
        // LinearLayoutManager.
        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
        // With no item animator, inserted and removed rows appear at once instead of animating.
        recyclerView.setItemAnimator(null);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // Stable ids are forced on by the adapter, and each item's id is its position.
        mAdapter = new CustomAdapter();
        mAdapter.setHasStableIds(true);
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);
        // Paging hook that drives onLoadMore; see CustomScrollListener.
        recyclerView.addOnScrollListener(new CustomScrollListener());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(mRootView, lp);
        // First registration of the receiver, so broadcasts reach the view even before it is
        // attached to a window.
        IntentFilter intentFilter = new IntentFilter("updateComponentStates");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                updateComponentStates, new IntentFilter(intentFilter));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first keeps the receiver registered once, since initView already
        // registered it before attachment.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateComponentStates);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                updateComponentStates, new IntentFilter("updateComponentStates"));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops broadcasts while the view is detached; onAttachedToWindow registers the receiver
        // again if the view returns.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateComponentStates);
        super.onDetachedFromWindow();
    }

    /**
     * For non-floating tabs, hides the separator and fixes the root height to the _160sdp
     * dimension; floating tabs keep the inflated layout.
     */
    public void setShowFooter(boolean isFloatingTab) {
        if (!isFloatingTab) {
            midSaparator.setVisibility(GONE);
            rl_root_layout.getLayoutParams().height = (int) getResources().getDimension(R.dimen._160sdp);
            rl_root_layout.invalidate();
        }
    }

    /**
     * Only reveals the list and stops the shimmer; the rows shown are whatever mFeaturedSongsList
     * already holds.
     */
    public void setDummyAdapter() {
        hideShimmerLoading();
    }

    /**
     * Scales by horizontal physical dots per inch over 160, not by the display's logical density.
     * For example, an xdpi of 320 gives 2.0, so 8 dp becomes 16 px.
     */
    public int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().xdpi / 160F;
        return Math.round(dp * density);
    }

    public void setDataList(ArrayList<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Appends a page. Load-more is re-enabled first so the next approach to the end can request
     * another page.
     */
    public void setSongList(ArrayList<SongEntity> newSongList) {
        isLoading = false;
        // Strips loading placeholders before the merge so the diff sees only songs; this runs on
        // the calling thread, ahead of the UI runnable.
        mFeaturedSongsList.removeAll(Collections.singleton(null));
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Copy of the current list plus the new page, used as the new side of the diff.
                ArrayList<SongEntity> mergedSongList = new ArrayList<>(mFeaturedSongsList);
                mergedSongList.addAll(newSongList);
                SongDiffCallback diffCallback = new SongDiffCallback(mFeaturedSongsList, mergedSongList);
                // Must run before addAll below, because the callback holds mFeaturedSongsList
                // itself as its old list, and appending first would make both sides equal. With 8
                // existing songs and 3 new ones with unseen ids, the result is one insertion of 3
                // at position 8.
                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, false);
                mFeaturedSongsList.addAll(newSongList);
                // Saving and restoring around the dispatch keeps the strip's horizontal scroll
                // position while rows are inserted.
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                diffResult.dispatchUpdatesTo(listUpdateCallback);
                recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            }
        });
    }

    /**
     * Returns the live backing list, including any null placeholder, not a copy.
     */
    public ArrayList<SongEntity> getSongList() {
        return mFeaturedSongsList;
    }

    /**
     * Discards pooled holders so rows scrolled in later are freshly inflated, then rebinds every
     * row, which rereads the PlayerConstants play state.
     */
    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Forwards DiffUtil operations to the adapter one to one; onChanged drops the payload, so
     * changed rows get a full rebind.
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
     * Receives the content-type constant when the footer title is tapped.
     */
    public void setFooterClickListener(OnFooterClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }

    public void setOnStreamClickListener(OnStreamClickListener onStreamClickListener) {
        this.onStreamClickListener = onStreamClickListener;
    }

    public void setOnSongItemClickListener(OnSongItemClickListener onSongItemClickListener) {
        this.onSongItemClickListener = onSongItemClickListener;
    }

    public void setHeaderTitle(String title) {
        tvHeaderTitle.setText(title);
    }

    public void setFooterTitle(String title) {
        tvFooterTitle.setText(title);
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Inner class so its click handler can read mFeaturedSongsList, novaPreferences and the item
     * listener of the enclosing component.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View layout;
        public ImageView ivExplicit;
        public RelativeLayout rl_mediaAction;
        public AVLoadingIndicatorView avLoadingIndicatorView;
        public ImageView ivMediaAction;
        public ImageView ivContent;
        public TextView tvContentTitle, tvContentDesc;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            ivExplicit = (ImageView) layout.findViewById(R.id.imgExpeclit);
            avLoadingIndicatorView = layout.findViewById(R.id.toolbarStreamingView);
            rl_mediaAction = layout.findViewById(R.id.rl_mediaAction);
            ivMediaAction = layout.findViewById(R.id.ivMediaAction);
            ivContent = (ImageView) layout.findViewById(R.id.ivContent);
            tvContentTitle = (TextView) layout.findViewById(R.id.tvContentTitle);
            tvContentDesc = (TextView) layout.findViewById(R.id.tvContentDesc);

            // Playback toggle for a row. The rl_mediaAction tag records the icon state: true means
            // the play icon is shown, false means the pause icon is shown.
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Library scope 1 gets an explanatory message instead of playback.
                    if (novaPreferences.getUserLibScope() == 1) {
                        Utility.showMessage(mContext, getContext().getString(R.string.this_song_is_not_available_for_streaming_you_can_download));
                    } else {
                        // Without a network, only the internet popup is shown and the click ends
                        // here.
                        if (!Utility.isNetworkAvailable(mContext)) {
                            Utility.showInternetPopup(mContext);
                            return;
                        }
                        // Skips clicks whose binding position no longer indexes the list, for
                        // example after the list was cleared.
                        if (mFeaturedSongsList.size() > 0 && (getBindingAdapterPosition() < mFeaturedSongsList.size())) {
                            // Control buttons on button click event
                            avLoadingIndicatorView.smoothToHide();
                            avLoadingIndicatorView.setVisibility(GONE);
                            ivMediaAction.setVisibility(VISIBLE);
                            // Pause icon shown: pause only if the running service's current song
                            // has this row's song id, then switch the icon to play.
                            if (!(boolean) rl_mediaAction.getTag()) {
                                if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext)
                                        && PlayerConstants.SONGS_LIST.size() > 0
                                        && (PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size())
                                        && (PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mFeaturedSongsList.get(getBindingAdapterPosition()).getSongId())) {
                                    Controls.pauseControl(mContext);
                                    ivMediaAction.setImageResource(R.mipmap.icon_play);
                                    rl_mediaAction.setTag(true);
                                }
                            } else {
                                // Play icon shown: resume if this song is the current one,
                                // otherwise start it through the item listener when the scope and
                                // stream status allow.
                                boolean isServiceRunning = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext);
                                if (isServiceRunning
                                        && PlayerConstants.SONGS_LIST.size() > 0
                                        && (PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size())
                                        && (PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mFeaturedSongsList.get(getBindingAdapterPosition()).getSongId())) {
                                    Controls.playControl(mContext);
                                    ivMediaAction.setImageResource(R.mipmap.icon_pause);
                                    rl_mediaAction.setTag(false);
                                } else if (isServiceRunning) {
                                    if ((novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 3) && mFeaturedSongsList.get(getBindingAdapterPosition()).getStreamStatus()) {
                                        if (onSongItemClickListener != null) {
                                            // Marks a track switch for the player only when a
                                            // service is already running; the no-service branch
                                            // below leaves the flag alone.
                                            PlayerConstants.IS_SONG_CHANGED = true;
                                            ivMediaAction.setVisibility(GONE);
                                            avLoadingIndicatorView.setVisibility(VISIBLE);
                                            avLoadingIndicatorView.smoothToShow();
                                            onSongItemClickListener.onAudiobookSongClick(getBindingAdapterPosition());
                                            // The icon is set to pause under the spinner; the next
                                            // bind triggered by updateComponentStates replaces
                                            // spinner and icon with the real state.
                                            ivMediaAction.setImageResource(R.mipmap.icon_pause);
                                            rl_mediaAction.setTag(false);
                                        }
                                    }
                                } else if (novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 3) {
                                    if (mFeaturedSongsList.get(getBindingAdapterPosition()).getStreamStatus()) {
                                        if (onSongItemClickListener != null) {
                                            ivMediaAction.setVisibility(GONE);
                                            avLoadingIndicatorView.setVisibility(VISIBLE);
                                            avLoadingIndicatorView.smoothToShow();
                                            onSongItemClickListener.onAudiobookSongClick(getBindingAdapterPosition());
                                            ivMediaAction.setImageResource(R.mipmap.icon_pause);
                                            rl_mediaAction.setTag(false);
                                        }
                                    }
                                } else if (novaPreferences.getUserLibScope() == 1) {
                                    onSongItemClickListener.onAudiobookSongClick(getBindingAdapterPosition());
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Matches rows by song id and treats them as unchanged when their titles are equal.
     */
    public class SongDiffCallback extends DiffUtil.Callback {

        private final ArrayList<SongEntity> mOldSongList;
        private final ArrayList<SongEntity> mNewSongList;

        public SongDiffCallback(ArrayList<SongEntity> mOldSongList, ArrayList<SongEntity> mNewSongList) {
            this.mOldSongList = mOldSongList;
            this.mNewSongList = mNewSongList;
        }

        @Override
        public int getOldListSize() {
            return mOldSongList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewSongList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return (mOldSongList.get(oldItemPosition).getSongId() == mNewSongList.get(newItemPosition).getSongId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            SongEntity playlist = mOldSongList.get(oldItemPosition);
            SongEntity newPlaylist = mNewSongList.get(newItemPosition);
            // Only the title is compared, so changes to artist, artwork or stream status alone do
            // not mark a row as changed.
            return playlist.getTitle().equals(newPlaylist.getTitle());
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The base callback returns null, so any changed row is rebound in full rather than
            // with a partial payload.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }

    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // A null entry, such as the placeholder from notifyItemInserted, becomes the loading
            // cell.
            return mFeaturedSongsList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_played_song_item, viewGroup, false);
                ViewHolder viewHolder = new ViewHolder(view);
                // New rows start in the play-icon state, matching the default branch of the bind
                // methods.
                viewHolder.rl_mediaAction.setTag(true);
                ViewCompat.setTranslationZ(viewHolder.rl_mediaAction, 16843770);
                return viewHolder;
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_item_loading, viewGroup, false);
                return new LoadingViewHolder(view);
            }
            // Reached only for view types that getItemViewType never returns.
            return null;
        }

        /**
         * Binds a song row using artwork embedded in the downloaded file, decoded synchronously by
         * setSongImage during bind, or starts the shimmer of a loading cell.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (holder instanceof ViewHolder) {
                try {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    // Resets the thumbnail before loading so a recycled row does not keep the
                    // previous song's artwork.
                    viewHolder.ivContent.setImageResource(R.drawable.thumbnail);
                    Glide.with(mContext.getApplicationContext())
                            .load(setSongImage(mContext, mFeaturedSongsList.get(viewHolder.getBindingAdapterPosition()).getSongLocalPath()))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.icon_song_default)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .dontAnimate()
                            .into(viewHolder.ivContent);

                    // Strings
                    String mediaTitle = mFeaturedSongsList.get(position).getTitle();
                    String mediaDesc = mFeaturedSongsList.get(position).getArtist().getName();
                    // Null titles or artist names are shown as "-".
                    if (mediaTitle == null) {
                        mediaTitle = "-";
                    }
                    if (mediaDesc == null) {
                        mediaDesc = "-";
                    }

                    // Setup explicit indicator
                    if (mFeaturedSongsList.get(position).getExplicit()) {
                        // For country code "de" an explicit song leaves the badge visibility as it
                        // was before this bind.
                        if (!novaPreferences.getCountryCode().equalsIgnoreCase("de")) {
                            viewHolder.ivExplicit.setVisibility(VISIBLE);
                        }
                    } else {
                        viewHolder.ivExplicit.setVisibility(GONE);
                    }

                    // Set text data to Textviews
                    viewHolder.tvContentTitle.setText(mediaTitle);
                    viewHolder.tvContentDesc.setText(mediaDesc);

                    // Show the media action only for streaming scopes and streamable songs
                    if (novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 3) {
                        if (mFeaturedSongsList.get(position).getStreamStatus()) {
                            viewHolder.rl_mediaAction.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.rl_mediaAction.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.rl_mediaAction.setVisibility(View.GONE);
                    }

                    // Set play status of individual item
                    boolean isServiceRunning = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext);
                    // A row shows play or pause from the shared PlayerConstants state only when it
                    // holds the player's current song; every other row resets to the play icon.
                    if (isServiceRunning && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mFeaturedSongsList.get(position).getSongId()) {
                        viewHolder.avLoadingIndicatorView.smoothToHide();
                        viewHolder.avLoadingIndicatorView.setVisibility(View.GONE);
                        viewHolder.ivMediaAction.setVisibility(View.VISIBLE);
                        if (PlayerConstants.SONG_PAUSED) {
                            viewHolder.ivMediaAction.setImageResource(R.mipmap.icon_play);
                            viewHolder.rl_mediaAction.setTag(true);
                        } else {
                            viewHolder.ivMediaAction.setImageResource(R.mipmap.icon_pause);
                            viewHolder.rl_mediaAction.setTag(false);
                        }
                    } else {
                        viewHolder.avLoadingIndicatorView.smoothToHide();
                        viewHolder.avLoadingIndicatorView.setVisibility(View.GONE);
                        viewHolder.ivMediaAction.setVisibility(View.VISIBLE);
                        viewHolder.ivMediaAction.setImageResource(R.mipmap.icon_play);
                        viewHolder.rl_mediaAction.setTag(true);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
            }
        }

        /**
         * Same row binding as the payload overload, except that artwork comes from the album image
         * URL, trimmed of surrounding whitespace.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                try {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    viewHolder.ivContent.setImageResource(R.drawable.thumbnail);
                    Glide.with(mContext.getApplicationContext())
                            .load(mFeaturedSongsList.get(position).getAlbum().getImageUrl().trim())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.icon_song_default)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .dontAnimate()
                            .into(viewHolder.ivContent);

                    // Strings
                    String mediaTitle = mFeaturedSongsList.get(position).getTitle();
                    String mediaDesc = mFeaturedSongsList.get(position).getArtist().getName();
                    if (mediaTitle == null) {
                        mediaTitle = "-";
                    }
                    if (mediaDesc == null) {
                        mediaDesc = "-";
                    }

                    // Setup explicit indicator
                    if (mFeaturedSongsList.get(position).getExplicit()) {
                        if (!novaPreferences.getCountryCode().equalsIgnoreCase("de")) {
                            viewHolder.ivExplicit.setVisibility(VISIBLE);
                        }
                    } else {
                        viewHolder.ivExplicit.setVisibility(GONE);
                    }

                    // Set text data to Textviews
                    viewHolder.tvContentTitle.setText(mediaTitle);
                    viewHolder.tvContentDesc.setText(mediaDesc);

                    // Show the media action only for streaming scopes and streamable songs
                    if (novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 3) {
                        if (mFeaturedSongsList.get(position).getStreamStatus()) {
                            viewHolder.rl_mediaAction.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.rl_mediaAction.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.rl_mediaAction.setVisibility(View.GONE);
                    }

                    // Set play status of individual item
                    boolean isServiceRunning = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext);
                    // Index checks on SONGS_LIST come before the lookup, so an empty or shorter
                    // player list falls through to the default play state.
                    if (isServiceRunning && PlayerConstants.SONGS_LIST.size() > 0 && (PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()) && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mFeaturedSongsList.get(position).getSongId()) {
                        viewHolder.avLoadingIndicatorView.smoothToHide();
                        viewHolder.avLoadingIndicatorView.setVisibility(View.GONE);
                        viewHolder.ivMediaAction.setVisibility(View.VISIBLE);
                        if (PlayerConstants.SONG_PAUSED) {
                            viewHolder.ivMediaAction.setImageResource(R.mipmap.icon_play);
                            viewHolder.rl_mediaAction.setTag(true);
                        } else {
                            viewHolder.ivMediaAction.setImageResource(R.mipmap.icon_pause);
                            viewHolder.rl_mediaAction.setTag(false);
                        }
                    } else {
                        viewHolder.avLoadingIndicatorView.smoothToHide();
                        viewHolder.avLoadingIndicatorView.setVisibility(View.GONE);
                        viewHolder.ivMediaAction.setVisibility(View.VISIBLE);
                        viewHolder.ivMediaAction.setImageResource(R.mipmap.icon_play);
                        viewHolder.rl_mediaAction.setTag(true);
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
            // Counts placeholders too, which is what the scroll listener compares against.
            return mFeaturedSongsList.size();
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            // Ignores the argument and always enables stable ids.
            super.setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, so a song's id changes whenever items before it are
            // inserted or removed.
            return position;
        }
    }

    /**
     * Holder for the trailing loading cell; it only exposes the shimmer so binding can start it.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View view) {
            super(view);
            shimmerLayout = view.findViewById(R.id.shimmerLayout);
        }
    }

    /**
     * Requests the next page when the last fully visible item comes within visibleThreshold of the
     * end.
     */
    class CustomScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // For example, with 10 items and the last fully visible item at index 6, 10 <= 6 + 4
            // holds, so onLoadMore fires once and isLoading blocks further calls.
            if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                // Without a listener, isLoading stays false and the check repeats on every scroll.
                if (onLoadMoreListener != null) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    /**
     * Reads the picture embedded in a local audio file and decodes it. It returns null for a null
     * or empty path, a file with no picture, or any exception from the retriever or decoder.
     */
    private Bitmap setSongImage(Context context, String mSongLocalPath) {
        Bitmap songImage = null;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            if (mSongLocalPath != null && !mSongLocalPath.isEmpty()) {
                mediaMetadataRetriever.setDataSource(mSongLocalPath);
                byte[] data = mediaMetadataRetriever.getEmbeddedPicture();
                if (data != null) {
                    songImage = BitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songImage;
    }

    /**
     * Redraws all rows when the player announces a state change, so only the current song shows
     * pause or play correctly.
     */
    private final BroadcastReceiver updateComponentStates = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("updateComponentStates")) {

                ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSongLoading = false;
                        notifyDatasetChanged();
                    }
                });
            }
        }
    };

    /**
     * Set true by show_loading_states intents and false by updateComponentStates intents.
     */
    private boolean showSongLoading = false;

    /**
     * Sets the loading flag and redraws every row when a show_loading_states intent arrives.
     */
    private final BroadcastReceiver showSongLoadingStates = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("show_loading_states")) {
                showSongLoading = true;
                notifyDatasetChanged();
            }
        }
    };

    public interface OnFooterClickListener {
        void onPlayedSongFooterClick(int status);
    }

    public interface OnStreamClickListener {
        void onStreamButtonClick();
    }

    /**
     * The position is the binding adapter position, an index into mFeaturedSongsList.
     */
    public interface OnSongItemClickListener {
        void onAudiobookSongClick(int position);
    }
}
