/*
 * Standard GSY player with a top-right bar of two white text buttons, one for track choice and one
 * for download. The bar is built in init while the super constructor runs. The track button stays
 * hidden until setMediaItem finds tracks, and its click opens DialogUtil's track picker with them.
 * initUIState releases playback and resets the label that setTrackTitle changes, while the
 * download button is exposed through its getter for callers to wire.
 */
package com.evbeza.video.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evbeza.tools.model.dto.MediaItem;
import com.evbeza.video.app.VideoApplication;
import com.evbeza.video.util.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import lombok.Getter;

/**
 * 带封面、下载和清晰度按钮的播放器
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Set up in init, which the super constructor calls, so these fields take no initialiser.
     */
    @Getter
    private TextView mDownload;
    private TextView mTrack;
    private MediaItem mediaItem;

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        LinearLayout bar = new LinearLayout(context);
        mTrack = buildButton(context, "清晰度");
        mTrack.setVisibility(View.GONE);
        // The button is only visible after setMediaItem, so mediaItem is set when this runs; the
        // cast needs the player to be hosted by an AppCompatActivity.
        mTrack.setOnClickListener(v -> DialogUtil.showTrackPicker((AppCompatActivity) getContext(), this, mediaItem.getTracks()));
        bar.addView(mTrack);
        mDownload = buildButton(context, "下载");
        bar.addView(mDownload);
        // The three-argument LayoutParams carries gravity, pinning the bar to the player's
        // top-right corner.
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    private TextView buildButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(20, 20, 20, 20);
        return button;
    }

    public void loadCoverImage(String url) {
        ImageLoader.getInstance().displayImage(url, mThumbImageView, VideoApplication.displayImageOptions);
    }

    /**
     * 重置播放状态和清晰度标题，媒体源保持不变
     */
    public void initUIState() {
        release();
        mTrack.setText("清晰度");
    }

    /**
     * 有多个清晰度时显示清晰度按钮
     */
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        // Null and empty track lists both hide the button; a list with a single track shows it.
        boolean hasTracks = mediaItem.getTracks() != null && !mediaItem.getTracks().isEmpty();
        mTrack.setVisibility(hasTracks ? View.VISIBLE : View.GONE);
    }

    public void setTrackTitle(String title) {
        mTrack.setText(title);
    }
}
