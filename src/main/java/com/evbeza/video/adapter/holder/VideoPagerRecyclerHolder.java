/*
 * Binds one movie item to a list row that holds a cover-video player. It picks the stream URL and
 * configures the player through a reused option builder. Its callbacks keep playback muted in the
 * row and audible only in fullscreen. getPlayer exposes the row's player to other code.
 */
package com.evbeza.video.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.evbeza.tools.model.dto.MediaItem;
import com.evbeza.tools.model.dto.MovieItem;
import com.evbeza.tools.util.LogUtil;
import com.evbeza.tools.util.ToastUtil;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.player.SampleCoverVideo;
import com.evbeza.video.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class VideoPagerRecyclerHolder extends RecyclerItemBaseHolder  {
    public static final String TAG = "RecyclerView2List";


    protected Context context = null;
    private SampleCoverVideo gsyVideoPlayer;
    ImageView imageView;

    GSYVideoOptionBuilder gsyVideoOptionBuilder;

    public VideoPagerRecyclerHolder(Context context,final View itemView) {
        super(itemView);

        this.context = context;

        gsyVideoPlayer = itemView.findViewById(R.id.id_sample_cover_video);
        imageView = new ImageView(context);


        // There is one builder per holder, and it is reused. Each onBind overwrites its settings
        // and applies them to the same player through build.
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
    }

    public void onBind(int position,final MovieItem item) {
        Map<String, String> header = new HashMap<>();

        // HLS wins over MP4 when both exist, and only the HLS item is handed to the player through
        // setMediaItem. If neither exists, playUrl stays empty.
        String playUrl ="";
        // getMediaSource must return a map, because a null map throws at the next line before any
        // check runs.
        final Map<String, MediaItem> mediaSource = item.getMediaSource();
        final MediaItem hls = mediaSource.get("hls");
        final MediaItem mp4 = mediaSource.get("mp4");
        if ( hls != null ){
            gsyVideoPlayer.setMediaItem(hls);
            playUrl = hls.getUrl();
        }else if(mp4 != null ){
            playUrl = mp4.getUrl();
        }

        LogUtil.d("play url:"+playUrl);

        // An empty URL shows a toast and returns before initUIState and build, so the player is
        // not configured for this item.
        if( StringUtil.isEmpty(playUrl)){
            ToastUtil.show(context,"视频不存在或已删除");
            return;
        }

        gsyVideoPlayer.initUIState();

        //设置旋转
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setUrl( playUrl )
                .setVideoTitle( item.getTitle())
                .setCacheWithPlay(false)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag(TAG)
                .setMapHeadData(header)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(position)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // A prepare that happens in the row mutes playback. The mute flag lives on
                        // the GSYVideoManager singleton, not on this player.
                        if (!gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                            //静音
                            GSYVideoManager.instance().setNeedMute(true);
                        }

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        // Entering fullscreen unmutes, and quitting it mutes again, so sound plays
                        // only in fullscreen.
                        GSYVideoManager.instance().setNeedMute(false);
                        // The fullscreen player shows the title from the callback's first
                        // argument, which must be a String or the cast throws.
                        gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText( (String) objects[0]);
                    }
                })
                .build( gsyVideoPlayer );

        // In the row, the title and back button are hidden. The fullscreen button's listener set
        // next opens a window fullscreen with both startWindowFullscreen flags true.
        gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);

        //全屏放大
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(view -> resolveFullBtn(gsyVideoPlayer));

    }

    /**
     * 全屏幕按键处理
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        //直接横屏
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true);
    }

    /**
     * Returns the same instance for the holder's whole life, since it is looked up once in the
     * constructor.
     */
    public SampleCoverVideo getPlayer(){
        return gsyVideoPlayer;
    }
}
