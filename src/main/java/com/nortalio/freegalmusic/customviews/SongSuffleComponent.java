/*
 * A RelativeLayout that, while it is being constructed, inflates a header, a shuffle label and a
 * vertical RecyclerView with dividers, and adds them as its single child. Every constructor stores
 * the context before initView, since inflation and the list's layout manager need it. The adapter
 * reports three rows, and each row's menu icon reports that row's adapter position to the menu
 * listener, if one is set. setType writes a static field, so the value is shared by every
 * instance.
 */
package com.nortalio.freegalmusic.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;

import java.util.ArrayList;

public class SongSuffleComponent extends RelativeLayout {
    /**
     * NORMAL_SONG and WISHLIST_SONG are the values meant for setType; they are static and
     * non-final.
     */
    public static int WISHLIST_SONG = 2;
    public static int NORMAL_SONG = 1;
    private final Context mContext;
    private ArrayList<Object> dataList;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private View mRootView;
    /**
     * Static, so a call to setType on any instance changes the value seen by all of them and it
     * outlasts the view; -1 until first set.
     */
    public static int SONG_TYPE = -1;

    private TextView tvHeaderTitle, tvShuffle;

    private ImageView ivCloseMenu;


    public void setType(int type) {
        SONG_TYPE = type;
    }

    // init interface for any user actions
    private OnSongsMenuClickListener onSongsMenuClickListener;

    // set listener for global usage
    public void setOnSongsMenuClickListener(OnSongsMenuClickListener click) {
        this.onSongsMenuClickListener = click;
    }

    /**
     * Receives the adapter position of the row whose menu icon was tapped.
     */
    public interface OnSongsMenuClickListener {
        public void onSongsMenuClick(int position);
    }


    // init interface for any user actions
    private OnSongShuffleListener onSongShuffleListener;

    // set listener for global usage
    public void setOnSongShuffleListener(OnSongShuffleListener click) {
        this.onSongShuffleListener = click;
    }

    public interface OnSongShuffleListener {
        public void onSongShuffle();
    }


    public SongSuffleComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public SongSuffleComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SongSuffleComponent(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public void setDataList(ArrayList<Object> list) {
        this.dataList = list;
    }

    public void initView() {

        // Inflated with no root; width and height come from the params given to addView at the end
        // of this method.
        mRootView = this.inflate(mContext, R.layout.layout_song_shuffle_list_component, null);

        tvHeaderTitle = (TextView) mRootView.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setTypeface(FreegalNovaApplication.getSourceSansProRegular());

        // init recycler view
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view_genres);
        mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        // Draws a horizontal line between the vertically stacked rows.
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(mDividerItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CustomAdapter();
        recyclerView.setAdapter((CustomAdapter) mAdapter);

        tvShuffle = (TextView) mRootView.findViewById(R.id.tvShuffle);
        tvShuffle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Fills the parent's width and takes only the height the inflated content needs.
        LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);
    }

    /**
     * Safe to call any time after construction, since initView has already found the header view.
     */
    public void setHeaderTitle(String title) {
        tvHeaderTitle.setText(title);
    }


    /**
     * Declared as an inner class so its view holders can reach the enclosing component's listener.
     */
    public class CustomAdapter extends RecyclerView.Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // any layout - create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_song_items, parent, false);
            ViewHolder vh = new ViewHolder(v);

            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // Fixed count, so the list always shows three rows built from the item layout.
            return 3;
        }
    }


    /**
     * Looks up the row's views once per holder and sets their typefaces, so recycled rows keep
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView ivSongsMenu;
        public TextView tvContentTitle, tvContentDesc;

        public ViewHolder(View v) {
            super(v);
            layout = v;


            ivSongsMenu = (ImageView) layout.findViewById(R.id.ivSongMenu);
            tvContentTitle = (TextView) layout.findViewById(R.id.tvContentTitle);
            tvContentTitle.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());

            tvContentDesc = (TextView) layout.findViewById(R.id.tvContentDesc);
            tvContentDesc.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());


            ivSongsMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSongsMenuClickListener != null) {
                        // The listener is read at tap time, so one set after the rows exist is
                        // still called; getBindingAdapterPosition gives RecyclerView.NO_POSITION
                        // (-1) when the holder is not bound, and that value is passed on as is.
                        onSongsMenuClickListener.onSongsMenuClick(getBindingAdapterPosition());
                    }
                }
            });
        }
    }
}
