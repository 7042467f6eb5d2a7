// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: a plain FrameLayout that shows a cover and a
// title, keeps the url given by setUp, and keeps a play state (normal, playing, paused) and the
// fullscreen state. No decoding. Subclasses add their views by overriding init(Context) and reach
// the cover through mThumbImageView.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    protected ImageView mThumbImageView;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ImageView mStartButton;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected boolean mLooping;
    protected boolean mIfCurrentIsFullscreen;
    protected GSYSampleCallBack mVideoAllCallBack;

    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private int normalTitleVisibility;
    private int normalBackVisibility;
    private Activity statusBarHiddenIn;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** Builds the views: cover, top bar (back, title), centre start button, fullscreen button. */
    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mThumbImageView = new ImageView(context);
        mThumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mThumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setOnClickListener(v -> clearFullscreenLayout());
        topBar.addView(mBackButton);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        topBar.addView(mTitleTextView);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(v -> {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                onVideoPause();
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                onVideoResume();
            } else {
                startPlayLogic();
            }
        });
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullscreenButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                clearFullscreenLayout();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        });
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        mTitleTextView.setText(title);
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    /** Plays this player's url; it becomes the manager's current player and the callback hears onPrepared. */
    public void startPlayLogic() {
        // Nothing is loaded or decoded in this stub. The state turns to playing and onPrepared
        // fires at once, inside this call. In GSYVideoPlayer the media is prepared first, and
        // onPrepared comes only once that is done.
        GSYVideoManager.instance().setCurrentPlayer(this);
        setState(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops playback; the url and the views stay. */
    public void release() {
        // Here release only resets the state to normal. GSYVideoPlayer's release also frees the
        // underlying media player.
        setState(CURRENT_STATE_NORMAL);
    }

    protected void setState(int state) {
        mCurrentState = state;
        mStartButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** Moves this player over the whole window content; leave it with the back or fullscreen button. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // This stub moves this very view into the window content and returns it. GSYVideoPlayer
        // instead builds a separate fullscreen player, adds that one, and returns it rather than
        // this view.
        if (mIfCurrentIsFullscreen) {
            return this;
        }
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (statusBar && context instanceof Activity) {
            statusBarHiddenIn = (Activity) context;
            statusBarHiddenIn.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        normalTitleVisibility = mTitleTextView.getVisibility();
        normalBackVisibility = mBackButton.getVisibility();
        mTitleTextView.setVisibility(View.VISIBLE);
        mBackButton.setVisibility(View.VISIBLE);
        mIfCurrentIsFullscreen = true;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, this);
        }
        return this;
    }

    /** Puts the player back where it was before fullscreen. */
    public void clearFullscreenLayout() {
        if (!mIfCurrentIsFullscreen) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        if (statusBarHiddenIn != null) {
            statusBarHiddenIn.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            statusBarHiddenIn = null;
        }
        mTitleTextView.setVisibility(normalTitleVisibility);
        mBackButton.setVisibility(normalBackVisibility);
        mIfCurrentIsFullscreen = false;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    /**
     * This stub always returns this view. In GSYVideoPlayer, it returns the fullscreen player
     * while one is shown.
     */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public boolean isInPlayingState() {
        return mCurrentState != CURRENT_STATE_NORMAL;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public String getPlayUrl() {
        return mUrl;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public boolean isLooping() {
        return mLooping;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }
}
