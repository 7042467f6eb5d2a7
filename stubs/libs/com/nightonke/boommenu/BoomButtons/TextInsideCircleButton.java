// Stand-in for BoomMenu's TextInsideCircleButton: only its Builder, which keeps one menu button's text,
// text rect and click listener for BoomMenuButton.
package com.nightonke.boommenu.BoomButtons;

import android.graphics.Rect;

public class TextInsideCircleButton {

    public static class Builder {
        private String normalText;
        private Rect textRect;
        private OnBMClickListener listener;

        public Builder normalText(String normalText) {
            this.normalText = normalText;
            return this;
        }

        public Builder textRect(Rect textRect) {
            this.textRect = textRect;
            return this;
        }

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }

        public String getNormalText() {
            return normalText;
        }

        public Rect getTextRect() {
            return textRect;
        }

        public OnBMClickListener getListener() {
            return listener;
        }
    }
}
