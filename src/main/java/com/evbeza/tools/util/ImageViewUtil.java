/*
 * Returns the Bitmap behind an ImageView. The drawable must be a non-null BitmapDrawable, or the
 * cast or the call throws.
 */
package com.evbeza.tools.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class ImageViewUtil {

    public static Bitmap getBitmap(ImageView imageView){
        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
        return bitmapDrawable.getBitmap();
    }
}
