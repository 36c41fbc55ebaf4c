/*
 * Shows a titled, vertical list of songs with a header, an optional footer, a stream button,
 * shimmer placeholders while loading, and an empty state. Callers put songs in with setSongList,
 * call notifyDatasetChanged, and switch between the loading, list and empty states with the show
 * and hide methods. The inner adapter reads mSongList directly and the player state in
 * PlayerConstants to draw each row. A null entry at the end of the list stands for a loading row
 * during paging. Row taps start, resume or pause playback depending on the stored library scope,
 * the song's stream status and whether the player service is already on that song.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.nortalio.freegalmusic.models.DummyEntity;
import com.nortalio.freegalmusic.musicplayer.Controls;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.musicplayer.UtilFunctions;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;

public class SongComponent extends RelativeLayout {
    /**
     * SONG_TYPE is static, so setType on any one instance changes the value for every
     * SongComponent; it stays at -1 until setType is first called.
     */
    public static int NORMAL_SONG = 1, WISHLIST_SONG = 2;
    public static int SONG_TYPE = -1;
    /**
     * Live list the adapter reads on every bind; during paging it can end with a null entry, which
     * getItemViewType turns into a loading row.
     */
    public ArrayList<SongEntity> mSongList = new ArrayList<>();
    private final Context mContext;
    private View mRootView;
    private View midSaparator;
    private View secondSaparator;
    public ShimmerLayout defaultShimmerLoading;
    private RelativeLayout defaultLoadingLayout;
    private TextView tvNoDataFound, tvHeaderTitle, tvFooterTitle;
    private RelativeLayout rl_root_layout;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView recyclerView;
    private OnSongsItemClickListener onSongsItemClickListener;
    private OnSongsMenuClickListener onSongsMenuClickListener;
    /**
     * Row cap used by getItemCount: -1 shows every song, and any other value limits the list to at
     * most three rows.
     */
    private int mDefaultContentLimit = -1;
    private LinearLayoutManagerWrapper mLayoutManager;
    private FreegalNovaPreferences novaPreferences;
    private boolean isShowPlay = true;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading = false;
    private int lastVisibleItem, totalItemCount;
    private final int visibleThreshold = 4;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private ArrayList<Object> dataList;
    private FrameLayout FlPlay;
    private OnFooterClickListener onFooterClickListener;
    private OnStreamClickListener onStreamClickListener;
    private ImageView ivCloseMenu;
    private DummyEntity dummyEntity;

    public SongComponent(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public SongComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public SongComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Only getItemCount reads this value, so the limit shows up on the next layout or
     * notifyDatasetChanged.
     */
    public void setDefaultContentLimit(int limit) {
        this.mDefaultContentLimit = limit;

    }

    public void setType(int song_type) {
        SONG_TYPE = song_type;
    }

        public void setFooterClickListener(OnFooterClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }

    public void setOnStreamClickListener(OnStreamClickListener onStreamClickListener) {
        this.onStreamClickListener = onStreamClickListener;
    }

	    public void setOnSongsItemClickListener(OnSongsItemClickListener songsItemClickListener) {
        this.onSongsItemClickListener = songsItemClickListener;
    }

    public void setOnSongsMenuClickListener(OnSongsMenuClickListener songsMenuClickListener) {
        this.onSongsMenuClickListener = songsMenuClickListener;
    }

	    /**
	     * Read on each bind: false makes every row's media action invisible, and rows already on
	     * screen change only when they are bound again.
	     */
	    public void setContentPlayable(boolean isPlayable) {
        this.isShowPlay = isPlayable;
    }

    public void setDummyEntity(DummyEntity entity){
        this.dummyEntity = entity;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The recycler is made INVISIBLE rather than GONE, so it keeps its place in the layout while
     * the shimmer shows.
     */
    public void showShimmerLoading() {
        tvNoDataFound.setVisibility(GONE);
        recyclerView.setVisibility(View.INVISIBLE);
        defaultLoadingLayout.setVisibility(VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    /**
     * This also shows the mid separator and footer again, so setShowFooter(false) has to be called
     * after this method for the footer to stay hidden.
     */
    public void hideShimmerLoading() {
        midSaparator.setVisibility(VISIBLE);
        tvFooterTitle.setVisibility(VISIBLE);
        recyclerView.setVisibility(VISIBLE);
        defaultLoadingLayout.setVisibility(GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Appends a null placeholder that the adapter draws as a loading row; the post defers the
     * change until the RecyclerView is not in the middle of a layout pass.
     */
    public void notifyItemInserted() {
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    mSongList.add(null);
                    mAdapter.notifyDataSetChanged();
                }catch (ArrayIndexOutOfBoundsException exe){
                    exe.printStackTrace();
                }
            }
        });
    }

    /**
     * Drops the last entry, which is expected to be the null placeholder added by
     * notifyItemInserted; the list must not be empty when the posted runnable runs.
     */
    public void notifyItemRemoved() {
        recyclerView.post(new Runnable() {
            public void run() {
                mSongList.remove(mSongList.size()-1);
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    public void setScrollEnable(boolean isEnable){
        if(recyclerView!=null)
            recyclerView.setNestedScrollingEnabled(isEnable);
    }

    /**
     * Only takes the component out of its shimmer state; the adapter and list stay as they are.
     */
    public void setDummyAdapter(){

       hideShimmerLoading();
    }

    /**
     * Clearing the recycled view pool makes views that were waiting for reuse get created again,
     * so their rl_mediaAction tag goes back to the value set in onCreateViewHolder before they are
     * bound.
     */
    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Works only when the loading layout is not on screen, so an empty result that arrives while
     * the shimmer is showing does not hide the component. It ends by setting the whole component
     * to GONE.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(GONE);
            tvNoDataFound.setVisibility(VISIBLE);
            secondSaparator.setVisibility(GONE);
            tvFooterTitle.setVisibility(VISIBLE);
            midSaparator.setVisibility(VISIBLE);
            setVisibility(GONE);
        }

    }

    /**
     * Appends rather than replaces: any null loading placeholders are removed first, so [a, b,
     * null] plus [c] becomes [a, b, c]. To replace the list, call refreshList first, then
     * notifyDatasetChanged so the rows redraw.
     */
    public void setSongList(ArrayList<SongEntity> mSonglist) {
        isLoading = false;
        mSongList.removeAll(Collections.singleton(null));
        this.mSongList.addAll(mSonglist);
    }

    /**
     * Clears the list without notifying the adapter; rows on screen stay until
     * notifyDatasetChanged or another adapter notification runs.
     */
    public void refreshList() {
        try {
            if (mSongList != null) {
                mSongList.clear();
            }
        }catch (ArrayIndexOutOfBoundsException exe){
            exe.printStackTrace();
        }
    }

    public void hidePlayButton(){
        FlPlay.setVisibility(GONE);
    }

    /**
     * Returns the same list the adapter draws from, so changes the caller makes to it show up
     * after the next notification.
     */
    public ArrayList<SongEntity> getSongList() {
        return this.mSongList;
    }

    public void setDataList(ArrayList<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Runs from each constructor: it inflates the layout, wires the footer and stream button to
     * their listeners, and sets up the recycler with its adapter before registering for redraw
     * broadcasts.
     */
    public void initView() {
        novaPreferences = new FreegalNovaPreferences(mContext);
        // Inflated with no parent, so the layout params come from the explicit MATCH_PARENT width
        // and WRAP_CONTENT height given to addView below.
        mRootView = inflate(mContext, R.layout.layout_song_component, null);
        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = mRootView.findViewById(R.id.shimmerLayout);
        tvNoDataFound = mRootView.findViewById(R.id.tvNoDataFound);
        rl_root_layout = mRootView.findViewById(R.id.rl_root_layout);

        midSaparator = mRootView.findViewById(R.id.midSaparator);
        secondSaparator = mRootView.findViewById(R.id.secondSaparator);
        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);
        FlPlay = mRootView.findViewById(R.id.FlPlay);

        // The listener is read at click time, so setOnStreamClickListener can be called before or
        // after initView; taps do nothing while it is null.
        FlPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onStreamClickListener!=null){
                    onStreamClickListener.onStreamButtonClick();
                }
            }
        });

        tvFooterTitle = mRootView.findViewById(R.id.tvFooterTitle);
        tvFooterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onFooterClickListener!=null){
                    onFooterClickListener.onSongListFooterClick();
                }
            }
        });
     
        
        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);

        // Vertical and not reversed, so list index 0 is the top row.
        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(mDividerItemDecoration);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CustomAdapter();
        recyclerView.setAdapter(mAdapter);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(mRootView, lp);

        IntentFilter updateComponentStatesFilter = new IntentFilter("updateComponentStates");
        // Any part of the app can ask all song components to redraw by sending a local
        // "updateComponentStates" broadcast. The receiver is registered in initView and again
        // on each attach to a window, and removed on detach.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateComponentStates,
                new IntentFilter(updateComponentStatesFilter));
    }

    private final BroadcastReceiver updateComponentStates = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The redraw is posted through MainActivity.appContext, which must hold an Activity or
            // the cast throws.
            if (intent.getAction().equalsIgnoreCase("updateComponentStates")) {
                ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDatasetChanged();
                    }
                });
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first keeps the receiver to one registration, instead of stacking another
        // on top of the one from initView each time the view is attached.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateComponentStates);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateComponentStates,
                new IntentFilter("updateComponentStates"));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super so no broadcast can reach the component after it leaves the window.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateComponentStates);
        super.onDetachedFromWindow();
    }

    /**
     * Can only hide the mid separator and footer; true leaves them as they are, and
     * hideShimmerLoading or showEmptyView show them again.
     */
    public void setShowFooter(boolean isShowFooter){
        if(!isShowFooter){
            midSaparator.setVisibility(GONE);
            tvFooterTitle.setVisibility(GONE);
        }
    }

    public void setHeaderTitle(String headerTitle) {
        tvHeaderTitle.setText(headerTitle);
    }

    /**
     * Returns the text the header is showing at the moment, not a separately stored value.
     */
    public String getHeaderTitle() {
        return tvHeaderTitle.getText().toString();
    }
    public void setFooterTitle(String footerTitle) {
        tvFooterTitle.setText(footerTitle);
    }

    public interface OnFooterClickListener {
        void onSongListFooterClick();
    }


    /**
     * The position passed is the holder's binding adapter position, which is the song's index in
     * mSongList.
     */
    public interface OnSongsItemClickListener {
        void onSongItemClick(int SONGS_POS);
    }

    public interface OnStreamClickListener {
        void onStreamButtonClick();
    }
    /**
     * Gets the same index into mSongList as the item listener; it is called only when that index
     * is no greater than the last index of the song list.
     */
    public interface OnSongsMenuClickListener {
        void onSongsMenuClick(int SONGS_POS);
    }

    /**
     * Holds one song row; the click logic reads rl_mediaAction's Boolean tag, where true means a
     * tap should start or resume playback and false means a tap should pause.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivExplicit, ivContent, ivSongsMenu;
        public TextView tvContentTitle, tvContentDesc, TvCount;
        public View layout;
        public RelativeLayout rl_mediaAction;
        public AVLoadingIndicatorView avLoadingIndicatorView;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            ivExplicit = layout.findViewById(R.id.imgExpeclit);
            rl_mediaAction = layout.findViewById(R.id.rl_mediaAction);
            ivContent = layout.findViewById(R.id.ivContent);
            ivSongsMenu = layout.findViewById(R.id.ivSongMenu);
            tvContentTitle = layout.findViewById(R.id.tvContentTitle);
            tvContentDesc = layout.findViewById(R.id.tvContentDesc);
            TvCount = layout.findViewById(R.id.TvCount);

            // The bounds check and the catch keep a tap on a row whose index is no longer in the
            // list from reaching the listener.
            ivSongsMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (onSongsMenuClickListener != null && getBindingAdapterPosition() <= (getSongList().size() - 1))
                            onSongsMenuClickListener.onSongsMenuClick(getBindingAdapterPosition());
                    }catch (IndexOutOfBoundsException exe){
                        exe.printStackTrace();
                    }
                }
            });

            // Playback flow for a streamable song with network available: tag true starts or
            // resumes, and tag false pauses only when this row is the current player song. Any
            // other scope value does nothing.
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Ignores taps whose position lies past the end of the song list.
                        if (getBindingAdapterPosition() > (getSongList().size() - 1))
                            return;
                        // Library scopes 2 and 3 allow streaming, scope 1 only downloads
                        if (novaPreferences.getUserLibScope() == 2) {
                            if (mSongList != null && mSongList.size() > 0 && getBindingAdapterPosition() < mSongList.size()) {
                                if (Boolean.TRUE.equals(mSongList.get(getBindingAdapterPosition()).getStreamStatus())) {
                                    if (Utility.isNetworkAvailable(mContext)) {

                                        // A tag of true means the row is not playing, so the tap
                                        // starts or resumes it.
                                        if ((Boolean) rl_mediaAction.getTag()) {
                                            boolean isServiceRunning = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext);
                                            // The row is the current player song when the service
                                            // is running, the player queue is not empty,
                                            // SONG_NUMBER is inside the queue, and the queued song
                                            // at SONG_NUMBER has this row's id. For example, with
                                            // a queue of 5 songs and SONG_NUMBER 2, queue[2] must
                                            // match. In that case playback resumes instead of
                                            // restarting.
                                            if (isServiceRunning && PlayerConstants.SONGS_LIST.size() > 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size() && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mSongList.get(getBindingAdapterPosition()).getSongId()) {
                                                Controls.playControl(mContext);
                                                TvCount.setVisibility(View.GONE);
                                                rl_mediaAction.setTag(false);
                                            } else {
                                                // Another song is current or the service is stopped,
                                                // so the listener starts this row's song;
                                                // IS_SONG_CHANGED is raised only when the service
                                                // was already running.
                                                if (isServiceRunning) {
                                                    if (onSongsItemClickListener != null) {
                                                        PlayerConstants.IS_SONG_CHANGED = true;
                                                        TvCount.setVisibility(View.GONE);
                                                        onSongsItemClickListener.onSongItemClick(getBindingAdapterPosition());
                                                        rl_mediaAction.setTag(false);
                                                    }
                                                } else {
                                                    if (onSongsItemClickListener != null) {
                                                        TvCount.setVisibility(View.GONE);
                                                        onSongsItemClickListener.onSongItemClick(getBindingAdapterPosition());
                                                        rl_mediaAction.setTag(false);
                                                    }
                                                }
                                            }
                                        } else {
                                            // With the tag false, a tap pauses only when this row
                                            // is still the player's current song; otherwise
                                            // nothing changes.
                                            if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext) && PlayerConstants.SONGS_LIST.size() > 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size() && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mSongList.get(getBindingAdapterPosition()).getSongId()) {
                                                Controls.pauseControl(mContext);
                                                TvCount.setVisibility(View.VISIBLE);
                                                rl_mediaAction.setTag(true);
                                            }
                                        }

                                    } else {
                                        // No network: a popup is shown and the tag is left
                                        // unchanged.
                                        Utility.showInternetPopup(mContext);
                                    }
                                } else {
                                    // Songs whose stream status is null or false only get a
                                    // message; playback is not touched.
                                    Utility.showMessage(mContext, getContext().getString(R.string.this_song_is_not_available_for_streaming_you_can_download));
                                }
                            }
                        } else if (novaPreferences.getUserLibScope() == 3) {
                            if (mSongList != null && mSongList.size() > 0 && getBindingAdapterPosition() < mSongList.size()) {
                                if (Boolean.TRUE.equals(mSongList.get(getBindingAdapterPosition()).getStreamStatus())) {
                                    if (Utility.isNetworkAvailable(mContext)) {

                                        // Same start, resume and pause handling as scope 2 above.
                                        if ((Boolean) rl_mediaAction.getTag()) {
                                            boolean isServiceRunning = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext);
                                            if (isServiceRunning && PlayerConstants.SONGS_LIST.size() > 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size() && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mSongList.get(getBindingAdapterPosition()).getSongId()) {
                                                Controls.playControl(mContext);
                                                TvCount.setVisibility(View.GONE);
                                                rl_mediaAction.setTag(false);
                                            } else {
                                                if (isServiceRunning) {
                                                    if (onSongsItemClickListener != null) {
                                                        PlayerConstants.IS_SONG_CHANGED = true;
                                                        TvCount.setVisibility(View.GONE);
                                                        onSongsItemClickListener.onSongItemClick(getBindingAdapterPosition());
                                                        rl_mediaAction.setTag(false);
                                                    }
                                                } else {
                                                    if (onSongsItemClickListener != null) {
                                                        TvCount.setVisibility(View.GONE);
                                                        onSongsItemClickListener.onSongItemClick(getBindingAdapterPosition());
                                                        rl_mediaAction.setTag(false);
                                                    }
                                                }
                                            }
                                        } else {
                                            if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext) && PlayerConstants.SONGS_LIST.size() > 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size() && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mSongList.get(getBindingAdapterPosition()).getSongId()) {
                                                Controls.pauseControl(mContext);
                                                TvCount.setVisibility(View.VISIBLE);
                                                rl_mediaAction.setTag(true);
                                            }
                                        }

                                    } else {
                                        Utility.showInternetPopup(mContext);
                                    }
                                } else {
                                    Utility.showMessage(mContext, getContext().getString(R.string.this_song_is_not_available_for_streaming_you_can_download));
                                }
                            }
                        } else if (novaPreferences.getUserLibScope() == 1) {
                            // Scope 1 always shows the not-streamable message, whatever the song's
                            // stream status.
                            Utility.showMessage(mContext, getContext().getString(R.string.this_song_is_not_available_for_streaming_you_can_download));
                        }
                    }
                    catch (IndexOutOfBoundsException exe){
                        exe.printStackTrace();
                    }

                }
            });



        }

    }

    /**
     * Row drawn for a null placeholder entry; its shimmer starts when it is bound.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
        }
    }

    /**
     * Adapter over the enclosing component's mSongList; it also reads PlayerConstants and the
     * stored preferences on every bind, so a call to notifyDatasetChanged redraws rows after the
     * player or scope changes.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // A null entry gives the loading type; a position past the list end, which
            // getItemCount does not produce, falls back to the item type.
            return position < mSongList.size() && (mSongList.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only the two types from getItemViewType are expected; any other type reaches the
            // final null return.
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_song_items, parent, false);

                ViewHolder mViewHolder = new ViewHolder(v);
                // New rows start in the not-playing state, so the first tap goes down the start or
                // resume path.
                mViewHolder.rl_mediaAction.setTag(true);
                ViewCompat.setTranslationZ(mViewHolder.rl_mediaAction, 16843770);
                return mViewHolder;
            } else if (viewType == VIEW_TYPE_LOADING) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.vertical_item_loading, parent, false);
                return new LoadingViewHolder(v);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            try {
                if(holder instanceof ViewHolder){

                    ((ViewHolder) holder).TvCount.setText(String.valueOf(position + 1));
                    // The list bounds are checked again because the binding position can differ
                    // from the position argument while updates are pending.
                    if(mSongList!=null && mSongList.size()>0 && holder.getBindingAdapterPosition()<mSongList.size()){
                        // Loaded through the application context, so the request follows the app's
                        // lifecycle rather than an activity's; the URL is trimmed first, and the
                        // placeholder shows until the image arrives.
                        Glide.with(mContext.getApplicationContext())
                                .load(mSongList.get(holder.getBindingAdapterPosition()).getAlbum().getImageUrl().trim())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.icon_song_default)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(((ViewHolder) holder).ivContent);

                        String contentTitle = mSongList.get(holder.getBindingAdapterPosition()).getTitle();
                        String contentDesc = mSongList.get(holder.getBindingAdapterPosition()).getArtist().getName();

                        // A missing title or artist name is shown as a dash instead of empty text.
                        if (contentTitle == null) {
                            contentTitle = "-";
                        }
                        if (contentDesc == null) {
                            contentDesc = "-";
                        }
                        ((ViewHolder) holder).tvContentTitle.setText(contentTitle);
                        ((ViewHolder) holder).tvContentDesc.setText(contentDesc);

                        // The explicit marker is made visible for explicit songs unless the stored
                        // country code equals de in any letter case.
                        if(mSongList.get(holder.getBindingAdapterPosition()).getExplicit()){
                            if (!novaPreferences.getCountryCode().equalsIgnoreCase("de")) {
                                ((ViewHolder) holder).ivExplicit.setVisibility(View.VISIBLE);
                            }
                        }
                        else{
                            ((ViewHolder) holder).ivExplicit.setVisibility(View.GONE);
                        }

                        // The whole block runs only when the player queue has songs; with an empty
                        // queue the tag, number and action are not touched here.
                        if (PlayerConstants.SONGS_LIST.size() > 0) {
                            // Same current-song test as in the click handler: running service,
                            // SONG_NUMBER inside the queue, and a matching song id.
                            if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext) && PlayerConstants.SONGS_LIST.size() > 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size() && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mSongList.get(holder.getBindingAdapterPosition()).getSongId()) {
                                ((ViewHolder) holder).rl_mediaAction.setVisibility(View.INVISIBLE);
                                // A paused current song looks like any idle row: number visible,
                                // action hidden, tag true. A playing current song hides the number
                                // and shows the action with tag false, so the next tap pauses.
                                if (PlayerConstants.SONG_PAUSED) {
                                    ((ViewHolder) holder).rl_mediaAction.setTag(true);
                                    ((ViewHolder) holder).TvCount.setVisibility(View.VISIBLE);
                                    ((ViewHolder) holder).rl_mediaAction.setVisibility(View.INVISIBLE);
                                } else {
                                    ((ViewHolder) holder).rl_mediaAction.setTag(false);
                                    ((ViewHolder) holder).TvCount.setVisibility(View.GONE);
                                    ((ViewHolder) holder).rl_mediaAction.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ((ViewHolder) holder).rl_mediaAction.setTag(true);
                                ((ViewHolder) holder).TvCount.setVisibility(View.VISIBLE);
                                ((ViewHolder) holder).rl_mediaAction.setVisibility(View.INVISIBLE);
                            }
                        }
                        // Applied after the player state, so hiding through setContentPlayable
                        // wins over a playing row.
                        if (!isShowPlay) {
                            ((ViewHolder) holder).rl_mediaAction.setVisibility(View.INVISIBLE);
                        }
                        // Only streamable songs in scopes 2 and 3 keep the play action
                        if ((novaPreferences.getUserLibScope() == 2) || (novaPreferences.getUserLibScope() == 3)){
                            // A null stream status counts as not streamable, the same as false,
                            // and hides the action.
                            if (mSongList.get(holder.getBindingAdapterPosition()).getStreamStatus() != null && mSongList.get(holder.getBindingAdapterPosition()).getStreamStatus()) {

                            } else {
                                ((ViewHolder) holder).rl_mediaAction.setVisibility(View.INVISIBLE);
                            }
                        }else {
                            ((ViewHolder) holder).rl_mediaAction.setVisibility(View.INVISIBLE);
                        }
                    }

                }else if(holder instanceof LoadingViewHolder){
                    ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
                }

                }catch (IndexOutOfBoundsException exe) {
                // A list that shrinks during binding is caught here, and the row keeps whatever
                // views were set before the failure.
                exe.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Worked cases: limit -1 with 10 songs gives 10 rows; any other limit with 10 songs
            // gives 3; with 2 songs it gives 2. An empty list also calls showEmptyView, which
            // hides the component unless the shimmer is showing.
            if(mDefaultContentLimit==-1){
                return mSongList.size();
            }else{
                if(mSongList.size()>3){
                    return 3;
                }
                if(mSongList.size()==0){
                    showEmptyView();
                    return mSongList.size();
                }
                return mSongList.size();
            }

        }
    }

}
