/*
 * Shows at most two banner images from a list of quick-link entries in a RecyclerView and opens an
 * entry's link in the default browser when its banner is tapped. setList swaps in new data and
 * redraws every row, and getItemCount caps the rows at two, so only the first two entries are ever
 * bound. The context stored in onCreateViewHolder is reused by onBindViewHolder for Glide and for
 * the browser redirect, so binding relies on a holder having been created first.
 */
package com.nortalio.freegalmusic.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.responses.bannerdetails.Homequicklink;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceAdapter extends RecyclerView.Adapter<MaintenanceAdapter.ViewHolder> {

    private List<Homequicklink> homequicklink = null;
    private Context mContext;

    public MaintenanceAdapter() {
        homequicklink = new ArrayList<>();
    }

    /**
     * Empties the list held so far, then keeps the given list by reference as the new backing
     * list.
     */
    public void setList(List<Homequicklink> homequicklinkView) {
        this.homequicklink.clear();
        this.homequicklink = homequicklinkView;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for binding, where it drives Glide loading and the browser redirect in the click
        // listener.
        mContext = parent.getContext();
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_maintenance, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Any exception while loading or attaching the listener is printed and swallowed, so one
        // bad entry leaves its row blank instead of failing the list.
        try{
            Glide.with(mContext)
                    .load(homequicklink.get(position).getBannerImage().trim())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.mIvMaintenanceImage);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a non-null, non-empty link opens the browser; otherwise a tap does
                    // nothing.
                    if (homequicklink.get(position).getBannerLink() != null &&
                            !homequicklink.get(position).getBannerLink().isEmpty()){
                        Utility.redirectToDefaultBrowser(mContext, homequicklink.get(position).getBannerLink());
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // At most two banners are shown
        int size = homequicklink.size() < 2 ? homequicklink.size() : 2;
        Log.d("recycler Size", size+"");
        // With five entries this returns 2, with one entry it returns 1, and an empty list gives 0
        // rows.
        return size;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvMaintenanceImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvMaintenanceImage = itemView.findViewById(R.id.iv_banner_maintenance);
        }
    }

}
