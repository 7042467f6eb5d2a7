/*
 * Binds one image item to a pager page. The shared ImageLoader loads the item's path into the
 * zoomable PhotoView with the application-wide display options. Two inner listeners drive the
 * donut progress ring while the image downloads, then swap it for the photo once loading finishes.
 */
package com.evbeza.video.adapter.holder;

import android.graphics.Bitmap;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evbeza.tools.model.dto.ImageItem;
import com.evbeza.video.app.VideoApplication;
import com.evbeza.video.dkplayer.R;

import java.math.BigDecimal;

/**
 * 图片播放循环ViewHolder
 */
public class PhotoPagerRecyclerHolder extends RecyclerItemBaseHolder {
    public final DonutProgress donutProgress;
    public final PhotoView photoView;

    public PhotoPagerRecyclerHolder(final View itemView) {
        super(itemView);
        photoView = itemView.findViewById(R.id.id_viewpager_image);
        donutProgress = itemView.findViewById(R.id.id_viewpager_progressbar);
    }

    /**
     * Each bind makes a new pair of listeners. Both are inner classes that capture this holder's
     * fields, so their callbacks update this holder's own ring and photo view.
     */
    public void onBind(final ImageItem item) {
        //加载图片
        ImageLoader.getInstance().displayImage(item.getPath(), photoView, VideoApplication.displayImageOptions,
                new LoadingListener() , new LoadingProggressListener());
    }

    private class LoadingProggressListener implements ImageLoadingProgressListener {
        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
            // Completion sets the ring to GONE, so a later load on the same holder has to show it
            // again here.
            if( donutProgress.getVisibility() == View.GONE){
                donutProgress.setVisibility(View.VISIBLE);
            }
            // Gives the percent of bytes read, rounded half-up to one decimal. For example,
            // current 512 of total 2048 gives 512 / 20.48 = 25.0.
            final float d =  new BigDecimal( current/(total*0.01) ).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            donutProgress.setProgress( d );
        }
    }

    /**
     * 图片加载监听器
     */
    private class LoadingListener extends SimpleImageLoadingListener {

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            donutProgress.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
        }
    }

}
