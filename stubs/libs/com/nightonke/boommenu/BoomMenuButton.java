// Stand-in for BoomMenu's BoomMenuButton: a small solid circle labelled "菜单" that keeps its button
// builders; a tap opens a list dialog with one entry per builder, and a tap on entry i calls that
// builder's listener with i. The layout enums are kept as given.
package com.nightonke.boommenu;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;

public class BoomMenuButton extends View {

    private final ArrayList<TextInsideCircleButton.Builder> builders = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ButtonEnum buttonEnum;
    private PiecePlaceEnum piecePlaceEnum;
    private ButtonPlaceEnum buttonPlaceEnum;

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Util.dp2px(14));
        setOnClickListener(v -> boom());
    }

    /** Opens the menu: one entry per builder, in the order they were added. */
    private void boom() {
        String[] texts = new String[builders.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = builders.get(i).getNormalText();
        }
        // A tap opens this plain AlertDialog list. BoomMenu instead animates the builders' buttons
        // out around the view, laid out by the button place enum. Each builder's textRect is never
        // read here.
        new AlertDialog.Builder(getContext())
                .setItems(texts, (dialog, which) -> builders.get(which).getListener().onBoomButtonClick(which))
                .show();
    }

    public void addBuilder(TextInsideCircleButton.Builder builder) {
        builders.add(builder);
    }

    public void clearBuilders() {
        builders.clear();
    }

    public ArrayList<TextInsideCircleButton.Builder> getBuilders() {
        return builders;
    }

    public void setButtonEnum(ButtonEnum buttonEnum) {
        this.buttonEnum = buttonEnum;
    }

    public ButtonEnum getButtonEnum() {
        return buttonEnum;
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        this.piecePlaceEnum = piecePlaceEnum;
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
        this.buttonPlaceEnum = buttonPlaceEnum;
    }

    public ButtonPlaceEnum getButtonPlaceEnum() {
        return buttonPlaceEnum;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Util.dp2px(56);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A fixed label is drawn on a solid circle, while BoomMenu draws dots placed by the piece
        // place enum.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(Color.rgb(0xE9, 0x1E, 0x63));
        canvas.drawCircle(cx, cy, Math.min(cx, cy), paint);
        paint.setColor(Color.WHITE);
        canvas.drawText("菜单", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
