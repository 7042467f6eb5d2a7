// Stand-in for CircleProgress's DonutProgress: draws its progress (0..100) as a ring with the
// percentage text in the middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private float progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    /**
     * Reads none of the library's donut_ XML attributes, so colours, stroke width, text size and
     * view size are fixed here; there is no settable max, and progress is clamped to 0..100.
     */
    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth() / 2;
        float diameter = Math.min(getWidth(), getHeight());
        ringRect.set(inset, inset, diameter - inset, diameter - inset);
        ringPaint.setColor(Color.DKGRAY);
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x42, 0xA5, 0xF5));
        canvas.drawArc(ringRect, -90, progress * 3.6f, false, ringPaint);
        canvas.drawText(Math.round(progress) + "%", diameter / 2,
                diameter / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
