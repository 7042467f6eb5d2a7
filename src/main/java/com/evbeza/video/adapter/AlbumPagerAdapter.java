/*
 * Shows a list of ImageItem entries as pages, one tpl_photo page for each image. Each holder it
 * creates passes taps on its photo view to the OnPhotoClickListener. The adapter also remembers
 * the holder it created most recently.
 */
package com.evbeza.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evbeza.tools.model.dto.ImageItem;
import com.evbeza.video.adapter.holder.PhotoPagerRecyclerHolder;
import com.evbeza.video.adapter.listener.OnPhotoClickListener;
import com.evbeza.video.dkplayer.R;

import java.util.List;

public class AlbumPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 上下文
     */
    private final Context mContext;
    /**
     * 图片列表
     */
    private final List<ImageItem> images;
    /**
     * 图片点击事件
     */
    private final OnPhotoClickListener listener;

    /**
     * 最近创建的Holder
     */
    private PhotoPagerRecyclerHolder photoPagerRecyclerHolder;

    /**
     * Returns the holder from the latest onCreateViewHolder call, or null before any call. Binding
     * does not update it, so after recycling it may not be the holder of the page on screen.
     */
    public PhotoPagerRecyclerHolder getPhotoPagerRecyclerHolder() {
        return photoPagerRecyclerHolder;
    }

    public AlbumPagerAdapter(Context mContext, List<ImageItem> images, OnPhotoClickListener listener) {
        this.mContext = mContext;
        this.images = images;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tpl_photo, parent, false);
        // Each new holder replaces the stored one, so only the last created holder is kept.
        this.photoPagerRecyclerHolder = new PhotoPagerRecyclerHolder(view);

        // 图片点击事件传播，这里将事件在一直在适配器往上抛给Page界面
        this.photoPagerRecyclerHolder.photoView.setOnClickListener(listener::onImageClick);
        return this.photoPagerRecyclerHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoPagerRecyclerHolder photoViewHolder = (PhotoPagerRecyclerHolder) holder;
        // The holder gets this adapter before onBind receives the image. The image is read by
        // position, so the position must lie within images.
        photoViewHolder.setRecyclerBaseAdapter(this);
        photoViewHolder.onBind(images.get(position));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
