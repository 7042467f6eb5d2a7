/*
 * Serves VideoItem entries as full-page cells. Each cell holds a SampleCoverVideo player that
 * loops the item's video and shows its cover. The adapter creates one download listener and one
 * AdmobUtil, starts loading the rewarded ad at construction, and shares both with every holder.
 * Items only grow, through addItems, which sends a range insert notice. A holder's download button
 * queues the download and subtracts score points when the stored score reaches
 * GlobalConfigConst.DOWNLOAD_SCORE. Otherwise it shows the balance and, if a rewarded ad is
 * loaded, pauses the video and offers that ad.
 */
package com.evbeza.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.evbeza.tools.constant.GlobalConfigConst;
import com.evbeza.tools.model.dto.VideoItem;
import com.evbeza.tools.util.AdmobUtil;
import com.evbeza.tools.util.SharePreferencesUtil;
import com.evbeza.tools.util.ToastUtil;
import com.evbeza.video.adapter.holder.RecyclerItemBaseHolder;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.listener.SimpleDownloadListener;
import com.evbeza.video.player.SampleCoverVideo;
import com.evbeza.video.util.DialogUtil;
import com.evbeza.video.util.DownloadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<VideoItem> items = new ArrayList<>();
    private final SimpleDownloadListener simpleDownloadListener;
    private final AdmobUtil admobUtil;
    private AppCompatActivity mActivity;

    public VideoPagerAdapter(Context context, AppCompatActivity mActivity) {
        this.context = context;
        this.mActivity = mActivity;
        // Built once here and shared by all holders, so every download reports to the same
        // listener.
        simpleDownloadListener = new SimpleDownloadListener(context, mActivity);
        admobUtil = new AdmobUtil();
        // Loading starts here. The download click offers the ad only once getMRewardedAd returns a
        // non-null ad.
        admobUtil.initRewardAd(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tpl_layout_viewpager2_item, parent, false);
        return new VideoViewHolder(context, view, mActivity, simpleDownloadListener, admobUtil);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        videoViewHolder.setRecyclerBaseAdapter(this);
        videoViewHolder.onBind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public VideoItem getLastItem() {
        // Needs at least one item. An empty list makes get(-1) throw an IndexOutOfBoundsException.
        return this.items.get(this.items.size() - 1);
    }

    public void addItems(List<VideoItem> videoItems) {
        this.items.addAll(videoItems);
        // The items are appended before the range is computed. For example, 8 old items plus 4 new
        // ones give a start of 12 - 4 = 8 and a count of 4.
        notifyItemRangeInserted(this.getItemCount() - videoItems.size(), videoItems.size());
    }

    public VideoItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the same view type, so any holder can be reused for any item.
        return 1;
    }

    public static class VideoViewHolder extends RecyclerItemBaseHolder {
        public static final String TAG = "RecyclerView2List";
        protected Context context = null;
        private final SampleCoverVideo gsyVideoPlayer;
        ImageView imageView;

        GSYVideoOptionBuilder gsyVideoOptionBuilder;
        private final SimpleDownloadListener downloadListener;
        private AdmobUtil admobUtil;
        private AppCompatActivity mActivity;

        /**
         * The player view is looked up once from the inflated layout. The context, activity,
         * download listener and ad helper are the instances the adapter shares.
         */
        public VideoViewHolder(Context context, View itemView, AppCompatActivity mActivity, SimpleDownloadListener downloadListener, AdmobUtil admobUtil) {
            super(itemView);
            this.context = context;
            this.downloadListener = downloadListener;
            this.admobUtil = admobUtil;
            this.mActivity = mActivity;
            gsyVideoPlayer = itemView.findViewById(R.id.id_sample_cover_video);
            imageView = new ImageView(context);
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        }

        /**
         * Each bind builds the player from this holder's reused option builder with the new item's
         * URL, title and position. The play tag and position identify this cell to the player.
         */
        public void onBind(int position, VideoItem videoItem) {
            Map<String, String> header = new HashMap<>();
            header.put("allowCrossProtocolRedirects", "true");
            //设置播放URL
            gsyVideoOptionBuilder
                    .setIsTouchWiget(false)
                    .setUrl(videoItem.getPlayUrl())
                    .setVideoTitle(videoItem.getTitle())
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(true)
                    .setLockLand(true)
                    .setPlayTag(TAG)
                    .setMapHeadData(header)
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setPlayPosition(position).build(gsyVideoPlayer);

            //隐藏title
            gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);

            //隐藏返回键
            gsyVideoPlayer.getBackButton().setVisibility(View.GONE);

            //设置播放循环
            gsyVideoPlayer.setLooping(true);

            // The player loads the cover itself from the item's cover value.
            gsyVideoPlayer.loadCoverImage(videoItem.getCover());

            // The listener is replaced on every bind, so the download always targets the item
            // bound last.
            gsyVideoPlayer.getMDownload().setOnClickListener(view -> {
                Long score = SharePreferencesUtil.getScore(context);
                // A balance equal to DOWNLOAD_SCORE is enough. After the download is queued, that
                // amount is subtracted, leaving zero.
                if (score >= GlobalConfigConst.DOWNLOAD_SCORE) {
                    DownloadUtil.downloadVideo(videoItem.getPlayUrl()).enqueue(downloadListener);
                    // The score is charged once the download is queued, not once it finishes.
                    SharePreferencesUtil.addScore(context, -GlobalConfigConst.DOWNLOAD_SCORE, true);
                } else {
                    ToastUtil.showLong(context, "积分不足，当前剩余积分" + score + "，观看广告可获取积分");
                    if (admobUtil.getMRewardedAd() != null) {
                        // The video is paused before the reward dialog opens, so it does not keep
                        // playing behind the dialog.
                        gsyVideoPlayer.onVideoPause();
                        DialogUtil.showRewardDialog(mActivity, admobUtil.getMRewardedAd());
                    }
                }
            });
        }

        /**
         * Exposes the cell's player to code outside the holder.
         */
        public SampleCoverVideo getPlayer() {
            return gsyVideoPlayer;
        }
    }
}
