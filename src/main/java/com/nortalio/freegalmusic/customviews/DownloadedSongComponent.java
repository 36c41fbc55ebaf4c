/*
 * Shows a horizontal, paged list of SongEntity rows with a shimmer placeholder, an empty-state
 * label, and a header and footer, and lets the user play or pause a row's song. Songs enter
 * through setSongList. Paging works in a loop: the scroll listener calls OnLoadMoreListener near
 * the end of the list, the host appends a null loading row with notifyItemInserted, then removes
 * it with notifyItemRemoved and adds the page before calling setLoaded. Play/pause icons are
 * derived on each bind from PlayerConstants and a running-service check. An
 * "updateComponentStates" local broadcast, received only while the view is attached, triggers a
 * delayed full rebind. The list and the isLoading flag are the state shared by all of these paths.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.wang.avi.AVLoadingIndicatorView;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;

public class DownloadedSongComponent extends RelativeLayout {

    public RecyclerView recyclerView;
    public LinearLayoutManagerWrapper mLayoutManager;
    public RecyclerView.Adapter mAdapter;
    /**
     * The adapter's only data source. A null entry marks the loading row, and each row's adapter
     * position doubles as its stable id.
     */
    public ArrayList<SongEntity> mRecentlyPlayedItemList = new ArrayList<>();
    public ShimmerLayout defaultShimmerLoading;
    private final Context mContext;
    private View mRootView;
    private TextView tvNoDataFound;
    private RelativeLayout rl_root_layout;

    private LinearLayout defaultLoadingLayout;

    private TextView tvHeaderTitle,tvFooterTitle;
    private FreegalNovaPreferences novaPreferences;

    private ArrayList<Object> dataList;
    /**
     * Stops the scroll listener from firing onLoadMore again until setSongList, setLoaded or
     * setIsLoading(false) clears it.
     */
    private boolean isLoading = false;
    /**
     * The next page is requested once the last fully visible row is within this many rows of the
     * end (see onScrolled).
     */
    private final int visibleThreshold = 4;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;
    private int totalItemCount, lastVisibleItem;
    private PlayedSongsComponent.OnFooterClickListener onFooterClickListener;
    private PlayedSongsComponent.OnSongItemClickListener onSongItemClickListener;
    private Parcelable recyclerViewState;
    private boolean isListScrolling = false;

    public DownloadedSongComponent(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public DownloadedSongComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public DownloadedSongComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Swaps the list for the shimmer. While the shimmer layout is shown, showEmptyView does
     * nothing, so end this with hideShimmerLoading or setNoDataAvailable.
     */
    public void showShimmerLoading() {
        setVisibility(VISIBLE);
        tvNoDataFound.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(GONE);
        defaultLoadingLayout.setVisibility(VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    /**
     * Also forces the whole component visible, which undoes a GONE set earlier by showEmptyView.
     */
    public void hideShimmerLoading() {
        setVisibility(VISIBLE);
        recyclerView.setVisibility(VISIBLE);
        defaultLoadingLayout.setVisibility(GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Initialize view.
     */
    private void initView() {
        novaPreferences = new FreegalNovaPreferences(mContext);

        // Inflated with no parent, so its size comes only from the LayoutParams given to addView
        // at the end of this method.
        mRootView = inflate(mContext, R.layout.layout_recently_played_songs_component, null);
        tvNoDataFound = mRootView.findViewById(R.id.tvNoDataFound);
        rl_root_layout = mRootView.findViewById(R.id.rl_root_layout);
        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);
        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);
        recyclerView.setHasFixedSize(true);
        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);
        tvFooterTitle = mRootView.findViewById(R.id.tvFooterTitle);
        tvFooterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onFooterClickListener!=null){
                    // Reports footer type 2 to the listener set through setFooterClickListener. A
                    // tap does nothing until a listener is set.
                    onFooterClickListener.onPlayedSongFooterClick(2);
                }
            }
        });


        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Disable change animations if the default item animator is used
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Full refreshes rebind every visible row, and change animations would then animate each
        // rebound row.
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        mAdapter = new CustomAdapter();
        // Must happen before setAdapter, because RecyclerView rejects a stable-id change once the
        // adapter has observers. The adapter's override forces true whatever is passed.
        mAdapter.setHasStableIds(true);
        // Dropping pooled holders makes later binds inflate fresh rows instead of reusing old
        // ones.
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new CustomScrollListener());

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mRootView, layoutParams);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only intents with this action reach the receiver; it is wrapped again in a copy of
        // itself for registration.
        IntentFilter updateComponentStatesIntent = new IntentFilter("updateComponentStates");
        // The receiver is registered while the component is attached and unregistered on detach.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateComponentStates,
                new IntentFilter(updateComponentStatesIntent));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Mirrors the registration in onAttachedToWindow, so a detached component stops rebinding
        // on broadcasts.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateComponentStates);
        super.onDetachedFromWindow();
    }

    private final BroadcastReceiver updateComponentStates = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("updateComponentStates")) {
                // MainActivity.appContext must be an Activity for this cast to succeed. The
                // refresh runs on its UI thread, and notifyDatasetChanged then waits a further
                // second before rebinding.
                Activity activity = (Activity) MainActivity.appContext;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.getRecycledViewPool().clear();
                        notifyDatasetChanged();
                    }
                });
            }
        }
    };

    public void setShowFooter(boolean isShow){
        if (!isShow) {
            // Only hiding has an effect: the root layout is fixed to the _160sdp dimension.
            // Passing true leaves the current height unchanged.
            rl_root_layout.getLayoutParams().height = (int) getResources().getDimension(R.dimen._160sdp);
            rl_root_layout.invalidate();
        }
    }

    public void showEmptyView(){
       // Hides the entire component, not just the list, but only when the shimmer is not on
       // screen. The adapter's getItemCount also calls this on every count of an empty list.
       if(!defaultLoadingLayout.isShown()){
           tvNoDataFound.setVisibility(View.VISIBLE);
           setVisibility(View.GONE);
       }
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setSongList(ArrayList<SongEntity> item) {
        this.isLoading = false;
        // Strips any null loading rows before appending, so the new page lands directly after the
        // real songs. The list is not cleared, and the adapter is not notified here.
        mRecentlyPlayedItemList.removeAll(Collections.singleton(null));
        mRecentlyPlayedItemList.addAll(item);
    }

    public ArrayList<SongEntity> getSongList() {
        return mRecentlyPlayedItemList;
    }

    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            // The rebind runs one second later on the main thread. Several calls inside that
            // second each queue their own refresh.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                }
            }, 1000);
        }
    }

    public void setNoDataAvailable() {
        // Hides the shimmer first, then hides the list again, leaving only the no-data label
        // visible.
        hideShimmerLoading();
        recyclerView.setVisibility(GONE);
        tvNoDataFound.setVisibility(VISIBLE);

    }

    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public int getItemViewType(int position) {
            // A null entry, added by notifyItemInserted, renders as the shimmering loading cell;
            // anything else is a song row.
            return (mRecentlyPlayedItemList.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_played_song_item, parent, false);
                // Return a new holder instance
                ViewHolder viewHolder = new ViewHolder(contactView);
                // The tag records what a tap should do: true means play, false means pause.
                // Binding and the click handler keep it in step with the icon.
                viewHolder.rl_mediaAction.setTag(true);
                ViewCompat.setTranslationZ(viewHolder.rl_mediaAction, 1.684377E07F);
                return viewHolder;
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_item_loading, parent, false);
                return new LoadingViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Rows read from the list by getBindingAdapterPosition rather than the position
            // argument.
            if (holder instanceof ViewHolder) {
                try {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    viewHolder.ivContent.setImageResource(R.drawable.thumbnail);
                    // Image source order: the album's image URL, then the song's own URL, then the
                    // default icon. A chosen URL is trimmed before loading.
                    if (mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getAlbum().getImageUrl() != null) {
                        Glide.with(mContext.getApplicationContext())
                                .load(mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getAlbum().getImageUrl().trim())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL) // Caching Mechanism
                                .placeholder(R.mipmap.icon_song_default)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .dontAnimate()
                                .into(viewHolder.ivContent);
                    } else if (mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getImageUrl() != null) {
                        Glide.with(mContext.getApplicationContext())
                                .load(mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getImageUrl().trim())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL) // Caching Mechanism
                                .placeholder(R.mipmap.icon_song_default)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .dontAnimate()
                                .into(viewHolder.ivContent);
                    } else {
                        viewHolder.ivContent.setImageResource(R.mipmap.icon_song_default);
                    }

                    String songName;
                    String artistName = null;
                    songName = mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getTitle();
                    if (mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getArtist() != null) {
                        artistName = mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getArtist().getName();
                    }

                    // Missing title or artist shows as "-" so the row never keeps text from a
                    // recycled song.
                    if (songName == null) {
                        songName = "-";
                    }
                    if (artistName == null) {
                        artistName = "-";
                    }

                    // The explicit badge is shown for explicit songs unless the stored country
                    // code equals "de", ignoring case. Non-explicit songs always hide it.
                    if (mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getExplicit()) {
                        if (!novaPreferences.getCountryCode().equalsIgnoreCase("de")) {
                            viewHolder.ivExplicit.setVisibility(VISIBLE);
                        }
                    } else {
                        viewHolder.ivExplicit.setVisibility(GONE);
                    }

                    viewHolder.tvContentTitle.setText(songName);
                    viewHolder.tvContentDesc.setText(artistName);
                    // The play control appears only when the user library scope is 2 or 3 and the
                    // song's stream status is true.
                    if (novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 3) {
                        if (mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getStreamStatus()) {
                            viewHolder.rl_mediaAction.setVisibility(VISIBLE);
                        } else {
                            viewHolder.rl_mediaAction.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.rl_mediaAction.setVisibility(View.GONE);
                    }

                    // The row counts as current only when the player service is running and
                    // SONGS_LIST[SONG_NUMBER] has this song's id. Example: SONGS_LIST has 3 songs
                    // and SONG_NUMBER is 1; if entry 1 has this row's id and SONG_PAUSED is false,
                    // the row shows pause with tag false. Every other case shows play with tag
                    // true.
                    if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext)) {
                        if (PlayerConstants.SONGS_LIST.size() > 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size() && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getSongId()) {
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
                    } else {
                        viewHolder.avLoadingIndicatorView.smoothToHide();
                        viewHolder.avLoadingIndicatorView.setVisibility(View.GONE);
                        viewHolder.ivMediaAction.setVisibility(View.VISIBLE);
                        viewHolder.ivMediaAction.setImageResource(R.mipmap.icon_play);
                        viewHolder.rl_mediaAction.setTag(true);
                    }


                } catch (IndexOutOfBoundsException e) {
                    // Any out-of-range position aborts the rest of the bind, so the row keeps
                    // whatever was set before the failure.
                    e.printStackTrace();
                }

            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
            }
        }

        @Override
        public int getItemCount() {
            // Counting an empty list has a side effect: showEmptyView may hide the whole
            // component.
            if(mRecentlyPlayedItemList.size() == 0){
                showEmptyView();
            }
            return mRecentlyPlayedItemList.size();
        }


        @Override
        public void setHasStableIds(boolean hasStableIds) {
            // Ignores the argument and always enables stable ids.
            super.setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an item's id changes whenever rows before it are inserted or
            // removed.
            return position;
        }


    }

    public void setHeaderTitle(String title){
        tvHeaderTitle.setText(title);
    }
    public void setFooterTitle(String title){
        tvFooterTitle.setText(title);
    }

    /**
     * Holds one song row's views and handles taps on the whole row, driving play/pause through the
     * tag on rl_mediaAction.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView ivContent;
        public ImageView ivMediaAction , ivExplicit;
        public TextView tvContentTitle;
        public TextView tvContentDesc;
        public AVLoadingIndicatorView avLoadingIndicatorView;
        public RelativeLayout rl_mediaAction;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            ivExplicit = v.findViewById(R.id.imgExpeclit);
            avLoadingIndicatorView = v.findViewById(R.id.toolbarStreamingView);
            rl_mediaAction = v.findViewById(R.id.rl_mediaAction);
            ivMediaAction = v.findViewById(R.id.ivMediaAction);
            ivContent = v.findViewById(R.id.ivContent);
            tvContentTitle = v.findViewById(R.id.tvContentTitle);
            tvContentDesc = v.findViewById(R.id.tvContentDesc);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Guards against taps on a row whose position is past the list's end.
                        if (getBindingAdapterPosition() < mRecentlyPlayedItemList.size()) {
                            // Taps on non-streamable rows are ignored, matching the hidden play
                            // control from binding.
                            if (mRecentlyPlayedItemList.get(getBindingAdapterPosition()).getStreamStatus()) {
                                //on song clicked.
                                if (Utility.isNetworkAvailable(mContext)) {
                                    avLoadingIndicatorView.smoothToHide();
                                    avLoadingIndicatorView.setVisibility(View.GONE);
                                    ivMediaAction.setVisibility(VISIBLE);

                                    // A false tag means the row showed pause. The player is paused
                                    // only if the service is running and this song is the current
                                    // one; otherwise the tap changes nothing.
                                    if (!(boolean) rl_mediaAction.getTag()) {
                                        //pause clicked
                                        if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext)) {
                                            if (PlayerConstants.SONGS_LIST.size() > 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size() && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mRecentlyPlayedItemList.get(getBindingAdapterPosition()).getSongId()) {
                                                Controls.pauseControl(mContext);
                                                ivMediaAction.setImageResource(R.mipmap.icon_play);
                                                rl_mediaAction.setTag(true);
                                            }
                                        }
                                    } else {
                                        //play clicked
                                        boolean isServiceRunning = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext);
                                        // If this song is already the current one in a running
                                        // service, playback resumes instead of restarting.
                                        if (isServiceRunning && PlayerConstants.SONGS_LIST.size() > 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size() &&
                                                PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mRecentlyPlayedItemList.get(getBindingAdapterPosition()).getSongId()) {
                                            Controls.playControl(mContext);
                                            ivMediaAction.setImageResource(R.mipmap.icon_pause);
                                            rl_mediaAction.setTag(false);
                                        } else {
                                            // Starting a different song is handed to the listener,
                                            // and the spinner shows until the next rebind. The
                                            // only difference between the two branches is that a
                                            // running service also gets IS_SONG_CHANGED set.
                                            // Without a listener the tap does nothing.
                                            if( isServiceRunning){
                                                if(onSongItemClickListener != null){
                                                    PlayerConstants.IS_SONG_CHANGED = true;
                                                    ivMediaAction.setVisibility(View.GONE);
                                                    avLoadingIndicatorView.setVisibility(VISIBLE);
                                                    avLoadingIndicatorView.smoothToShow();

                                                    // The listener is PlayedSongsComponent's type, whose
                                                    // onSongClick takes a position and a boolean; this
                                                    // row always passes false.
                                                    onSongItemClickListener.onSongClick(getBindingAdapterPosition(),false);
                                                    ivMediaAction.setImageResource(R.mipmap.icon_pause);
                                                    rl_mediaAction.setTag(false);
                                                }
                                            }else{
                                                if(onSongItemClickListener != null){
                                                    ivMediaAction.setVisibility(View.GONE);
                                                    avLoadingIndicatorView.setVisibility(VISIBLE);
                                                    avLoadingIndicatorView.smoothToShow();

                                                    onSongItemClickListener.onSongClick(getBindingAdapterPosition(),false);
                                                    ivMediaAction.setImageResource(R.mipmap.icon_pause);
                                                    rl_mediaAction.setTag(false);
                                                }
                                            }
                                        }

                                    }
                                } else {
                                    // Without a network, no player state or icon changes; only the
                                    // popup appears.
                                    Utility.showInternetPopup(mContext);
                                }
                            }
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }


    /**
     * Appends the null entry that getItemViewType turns into a loading row. It is posted to the
     * RecyclerView's queue so the change does not land during a scroll callback.
     */
    public void notifyItemInserted() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mRecentlyPlayedItemList.add(null);
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void notifyItemRemoved() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Removes the last entry, which is expected to be the loading row, and reports
                    // its old index. Example: with 11 entries, index 10 is removed and position 10
                    // is reported. An empty list is left alone.
                    if (mRecentlyPlayedItemList.size() - 1 != -1) {
                        mRecentlyPlayedItemList.remove(mRecentlyPlayedItemList.size() - 1);
                        mAdapter.notifyItemRemoved(mRecentlyPlayedItemList.size());
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void scrollToPosition(final int position) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Scrolls to two rows before the target when the target is above 2, and to one
                    // row before it otherwise. Example: position 5 scrolls to 3, and position 2
                    // scrolls to 1.
                    if (position - 1 != -1 && position > 2) {
                        recyclerView.scrollToPosition(position - 2);
                    }else{
                        recyclerView.scrollToPosition(position - 1);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
        }
    }

    public boolean isDefaultLoading() {
        // isShown is true only when this layout and all its ancestors are visible, so a hidden
        // component reports no loading.
        return defaultLoadingLayout.isShown();
    }

    public void refreshList(){

        try{
            // Empties the list without notifying the adapter. Callers must trigger a refresh
            // themselves before the rows disappear.
            if (mRecentlyPlayedItemList != null) {
                mRecentlyPlayedItemList.clear();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The setters below take PlayedSongsComponent's listener types, not these nested ones.
     */
    public interface OnFooterClickListener{
        void onPlayedSongFooterClick(int footerType);
    }

    public interface OnSongItemClickListener{
        void onSongClick(int position);
    }

    /**
     * Receives footer taps with footer type 2.
     */
    public void setFooterClickListener(PlayedSongsComponent.OnFooterClickListener onFooterClickListener){
        this.onFooterClickListener = onFooterClickListener;
    }

    public void setOnSongItemClickListener(PlayedSongsComponent.OnSongItemClickListener onSongItemClickListener){
        // Receives taps on streamable rows that start a new song.
        this.onSongItemClickListener = onSongItemClickListener;
    }

    class CustomScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Only the idle state clears the scrolling flag; dragging and settling leave it as set
            // by onScrolled.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isListScrolling = false;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            isListScrolling = true;
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // Example: 20 items with last fully visible position 16 gives 20 <= 16 + 4, so one
            // load starts and isLoading blocks repeats. At position 15 (19 < 20) nothing happens.
            // Without a listener, isLoading stays false and the check repeats on every scroll.
            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                if (onLoadMoreListener != null) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    public void setLoaded() {
        // Re-arms paging after a page request has finished.
        isLoading = false;
    }

}
