/*
 * direction, sizeRatio, themeColor and fadeColor are accepted and dropped in this stub, which
 * shows a plain platform spinner, unlike the library, which draws its petal flower from them.
 */
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * Stand-in for ACProgressFlower (not served): a progress dialog, a spinner on a rounded-off
 * background of the builder's colour; the other looks the builder takes are kept to that.
 */
public class ACProgressFlower extends Dialog {
    private ACProgressFlower(Context context, int bgColor, float bgAlpha) {
        super(context);
        ProgressBar spinner = new ProgressBar(context);
        setContentView(spinner);
        ColorDrawable background = new ColorDrawable(bgColor);
        background.setAlpha((int) (bgAlpha * 255));
        if (getWindow() != null) getWindow().setBackgroundDrawable(background);
    }

    public static class Builder {
        private final Context context;
        private int bgColor = 0xFF555555;
        private float bgAlpha = 1f;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) {
            return this;
        }

        public Builder bgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder bgAlpha(float bgAlpha) {
            this.bgAlpha = bgAlpha;
            return this;
        }

        public Builder sizeRatio(float sizeRatio) {
            return this;
        }

        public Builder themeColor(int themeColor) {
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(context, bgColor, bgAlpha);
        }
    }
}
