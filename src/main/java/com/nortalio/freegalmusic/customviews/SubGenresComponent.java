/*
 * Shows a horizontal row of sub-genre tiles, each with a title, a picture and a border that marks
 * the selected sub-genre. Tapping a tile opens a GenresDetailsFragment through MainActivity.
 * Callers fill the shared mSubGenresQuickLink list through setList or refreshList and then call
 * notifyData so the adapter redraws. The context must be a MainActivity for taps to work.
 */
package com.nortalio.freegalmusic.customviews;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.fragments.GenresDetailsFragment;
import com.nortalio.freegalmusic.responses.genres.SubGenresEntity;
import com.nortalio.freegalmusic.utils.AppConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubGenresComponent extends RelativeLayout {

    private View mRootView;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManagerWrapper mLayoutManager;
    private final Context mContext;
    /**
     * Passed to the detail fragment as "TITLE" and not shown on the tiles.
     */
    public String mGenresName;
    /**
     * The only view type, since getItemViewType returns it for every position.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * Backs the adapter directly, so changes show only after notifyData.
     */
    public List<SubGenresEntity> mSubGenresQuickLink = new ArrayList<>();
    /**
     * Compared case-insensitively with each tile title to choose the border colour.
     */
    private String mSelectedSubGenres = "";

    public SubGenresComponent(Context context) {
        super(context);
        this.mGenresName = "";
        mContext = context;
        initView();
    }

    public SubGenresComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mGenresName = "";
        mContext = context;
        initView();
    }

    public SubGenresComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mGenresName = "";
        mContext = context;
        initView();
    }

    public void setGenresName(String genresName) {
        this.mGenresName = genresName;
    }

    public void initView() {
        // Inflated without a parent and then added with MATCH_PARENT width and WRAP_CONTENT height
        // at the end of this method.
        mRootView = View.inflate(mContext, R.layout.layout_browse_component, null);
        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);

        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManagerWrapper.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
        recyclerView.addItemDecoration(itemDecoration);
        // With no item animator, notifyDataSetChanged redraws tiles without change animations.
        recyclerView.setItemAnimator(null);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mAdapter = new SubGenresAdapter();
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);
    }

    public class SubGenresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.layout_browse_items, parent, false);
                return new ViewHolder(view);
            }
            // Not reached, because getItemViewType always returns VIEW_TYPE_ITEM.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // If the list shrinks before notifyData is called, get(position) throws; the exception
            // is printed and the holder keeps its old content.
            try {
                if (holder instanceof ViewHolder) {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    viewHolder.tv_browse_name.setText(mSubGenresQuickLink.get(position).getTitle());

                    // The picture depends only on the position, not on the entity: position 0
                    // loads "1.png" and position 2 loads "3.png".
                    String url = "https://assets.example/music/prod/EN/assets/genre/" + (position + 1) + ".png";

                    // Using the application context keeps the load from being tied to a single
                    // Activity's lifecycle; DiskCacheStrategy.ALL caches the image on disk.
                    Glide.with(mContext.getApplicationContext())
                            .load(url)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(viewHolder.ivContent);

                    viewHolder.ivContent.setStrokeWidth(3f);
                    if (mSelectedSubGenres.equalsIgnoreCase(mSubGenresQuickLink.get(position).getTitle())) {
                        viewHolder.ivContent.setStrokeColorResource(R.color.colorAccent);
                    } else {
                        viewHolder.ivContent.setStrokeColorResource(R.color.grey_button_border);
                    }

                }

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return mSubGenresQuickLink.size();
        }

        @Override
        public int getItemViewType(int position) {
            return VIEW_TYPE_ITEM;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ShapeableImageView ivContent;
        public TextView tv_browse_name;


        public ViewHolder(View v) {
            super(v);
            layout = v;
            ivContent = v.findViewById(R.id.imgProfile);
            tv_browse_name = v.findViewById(R.id.tv_browse_name);
            // Set once per holder and reads the position at tap time, so a recycled holder opens
            // the item it currently shows.
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The binding position can be NO_POSITION (-1) while the item is being
                    // removed, so the tap is ignored then.
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || position >= mSubGenresQuickLink.size()) {
                        return;
                    }
                    GenresDetailsFragment mGenresDetailFragment = new GenresDetailsFragment();
                    // "COMPONENT_TITLE" and "sub_genre" both carry the tapped title, and
                    // "genre_detail" carries the whole serialized entity.
                    bundle.putString("TITLE", mGenresName);
                    bundle.putString("COMPONENT_TITLE", mSubGenresQuickLink.get(position).getTitle());
                    bundle.putSerializable("genre_detail", mSubGenresQuickLink.get(position));
                    bundle.putString("genre_detail_type", "sub_genre");
                    bundle.putString("sub_genre", mSubGenresQuickLink.get(position).getTitle());
                    // The next line casts the context to MainActivity, so this component only
                    // opens details when it is hosted there.
                    mGenresDetailFragment.setArguments(bundle);
                    ((MainActivity) mContext).showDetailFragment(mGenresDetailFragment);
                }
            });
        }
    }

    public interface OnSubGenresItemClickListener {
        void onSubGenresClick(AppConstants.SectionComponent index, int position);
    }

    public void notifyData() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces: with 3 items present, passing 2 gives 5, so call refreshList
     * first to replace. Only null entries already in the list are removed, and the new entries are
     * added as given.
     */
    public void setList(List<SubGenresEntity> recentlyDownloadedEntities) {
        mSubGenresQuickLink.removeAll(Collections.singleton(null));
        mSubGenresQuickLink.addAll(recentlyDownloadedEntities);
    }

    public void setAdapter() {
        // Reattaches the same adapter instance, which makes the RecyclerView rebind its visible
        // items.
        recyclerView.setAdapter(mAdapter);
    }

    public void refreshList() {
        // Clears without notifying the adapter, so call notifyData afterwards.
        if (mSubGenresQuickLink != null) {
            mSubGenresQuickLink.clear();
        }
    }

    public void setSubGenres(String subGenresName) {
        // Takes effect at the next bind, because nothing is notified here.
        mSelectedSubGenres = subGenresName;
    }

}
