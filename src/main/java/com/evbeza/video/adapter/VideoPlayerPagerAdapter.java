/*
 * Deprecated adapter that shows MovieItem entries as one tpl_layout_viewpager2_item page each and
 * leaves binding to VideoPagerRecyclerHolder. It reads the list passed to its constructor directly
 * and has no methods to change it. Any change to that list must therefore be followed by a notify
 * call from whoever holds the list.
 */
package com.evbeza.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evbeza.tools.model.dto.MovieItem;
import com.evbeza.video.adapter.holder.VideoPagerRecyclerHolder;
import com.evbeza.video.dkplayer.R;

import java.util.List;

@Deprecated
public class VideoPlayerPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MovieItem> items = null;
    private Context context = null;
    /**
     * The list is kept as passed, not copied, so later changes to it show through.
     */
    public VideoPlayerPagerAdapter(Context context, List<MovieItem> videoItems) {
        this.items = videoItems;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewVideo = LayoutInflater.from(context).inflate(R.layout.tpl_layout_viewpager2_item, parent, false);
        return new VideoPagerRecyclerHolder(context,viewVideo);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoPagerRecyclerHolder videoPagerRecyclerHolder = (VideoPagerRecyclerHolder)holder;
        // The holder gets this adapter first, then the position and the item at that position.
        videoPagerRecyclerHolder.setRecyclerBaseAdapter(this);
        videoPagerRecyclerHolder.onBind(position,items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every holder can be reused for any position.
        return 1;
    }
}
