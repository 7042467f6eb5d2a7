/*
 * Scrolls one line of text from right to left on a transparent surface placed on top. init renders
 * the text once into a bitmap, red glyphs over a blue band, and makes a fresh drawing thread.
 * startScroll starts that thread, which redraws the bitmap at a shifting x offset, at least 30 ms
 * per frame. The loop ends once the shared volatile flag isSurfaceValid or the thread's canRun
 * turns false; the surface callbacks and stopScroll clear them.
 */
package com.evbeza.tools.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.evbeza.tools.util.PhoneStateUtil;

public class MarqueeTextSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder mHolder;
    private MarqueeThread marqueeThread;

    private String mText = "";
    private volatile boolean isSurfaceValid = false;
    private float textLength = 0;
    private float viewWidth = 0;
    /**
     * The bitmap is drawn at x = viewWidth + textLength - step, so a step of textLength puts the
     * text just past the right edge.
     */
    private float step = 0;
    private float temp_view_plus_text_length = 0;
    private float temp_view_plus_two_text_length = 0;
    /**
     * Pixels moved per frame.
     */
    private int speed = 20;

    private Paint paint = null;
    private Bitmap bitmap;
    //设置滚动的内容
    public void setText(String text) {
        // The text must be non-empty, because init measures its first character and sizes the
        // bitmap to the text width. init runs first because it creates the paint that textLength
        // is measured with.
        mText = text;
        init();
        textLength = paint.measureText(mText);
        temp_view_plus_two_text_length = viewWidth + 2 * textLength;
        step = textLength;
        temp_view_plus_text_length = viewWidth + textLength;
    }

    public void canScroll() {
        isSurfaceValid = true;
    }

    public void init() {
        // Needs the view's layout params to be set. params.height is treated as sp and scaled like
        // the text.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        float viewHeight = spToPixel(this.getContext(), (float) params.height);

        viewWidth = PhoneStateUtil.getDeviceInfo(this.getContext()).getScreenWidth();
        setZOrderOnTop(true);// 使surfaceview放到最顶层
        mHolder = getHolder();
        mHolder.addCallback(this);
        // A thread still scrolling the old text stops before its replacement is made.
        if (marqueeThread != null) {
            marqueeThread.canRun = false;
        }
        marqueeThread = new MarqueeThread(mHolder);
        //设置surface为透明
        mHolder.setFormat(PixelFormat.TRANSPARENT);

        //设置画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 200 sp at a scaledDensity of 3 gives 600 px.
        paint.setTextSize(spToPixel(this.getContext(), 200f));
        paint.setColor(Color.BLUE);

        Rect font_bonds = getFontBonds(paint);
        bitmap = Bitmap.createBitmap((int) paint.measureText(mText), font_bonds.height(), Bitmap.Config.ARGB_8888);
        Canvas tmp_canvas = new Canvas(bitmap);
        tmp_canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        tmp_canvas.drawRect(0, (viewHeight - font_bonds.height()) / 2, (int) paint.measureText(mText), font_bonds.height(), paint);

        paint.setColor(Color.RED);
        tmp_canvas.drawText(mText, 0, mText.length(), 0, font_bonds.height() - font_bonds.bottom, paint);

        canScroll();
    }

    //surface大小改变时
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        holder.setFixedSize(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //surface被创建时
        isSurfaceValid = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //surface被销毁时
        isSurfaceValid = false;
    }

    public void startScroll() {
        if (!isSurfaceValid)
            return;
        // A Thread can run only once, so an unstarted or finished thread is replaced before start.
        // A running one is left alone.
        if (!marqueeThread.isAlive()) {
            marqueeThread = new MarqueeThread(mHolder);
            marqueeThread.start();
        }
    }

    public void stopScroll() {
        // Clearing isSurfaceValid makes later startScroll calls return early until init, canScroll
        // or surfaceCreated sets it again.
        marqueeThread.canRun = false;
        isSurfaceValid = false;
    }

    class MarqueeThread extends Thread {
        //线程循环标识
        public volatile boolean canRun = true;
        private SurfaceHolder holder;

        public MarqueeThread(SurfaceHolder mHolder) {
            super();
            holder = mHolder;
        }

        @Override
        public void run() {
            Canvas canvas;
            while (canRun && isSurfaceValid) {
                canvas = null;
                try {
                    // 获取画布
                    long startTime = System.currentTimeMillis();
                    // lockCanvas may return null while the surface is not ready. Drawing is then
                    // skipped and nothing is posted.
                    canvas = holder.lockCanvas();
                    handlerDrawInternal(canvas);

                    // 锁帧,每帧至少间隔30毫秒
                    Thread.sleep(Math.max(0, 30 - (System.currentTimeMillis() - startTime)));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }

    private void handlerDrawInternal(Canvas canvas) {
        // 滚动超过一轮后从头开始
        if (canvas == null)
            return;
        step += speed;
        // With viewWidth 1080 and textLength 500, x starts at 1080 and drops 20 each frame. At
        // step 2080, x is -500 and the text is fully off the left, so step resets to 500 and the
        // text re-enters on the right.
        if (step >= temp_view_plus_two_text_length) {
            step = textLength;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(bitmap, temp_view_plus_text_length - step, 0, null);
    }

    //计算首个字符的边界
    private Rect getFontBonds(Paint paint) {
        Rect rect = new Rect();
        // Only the first character's bounds are taken, and they set the bitmap height and
        // baseline.
        paint.getTextBounds(mText, 0, 1, rect);
        return rect;
    }

    //sp转px
    private static float spToPixel(Context context, Float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    public MarqueeTextSurfaceView(Context context) {
        super(context);
    }

    public MarqueeTextSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
