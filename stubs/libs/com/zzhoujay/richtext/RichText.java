// Stand-in for RichText's RichText: only initCacheDir, which makes the rich text cache folder.
package com.zzhoujay.richtext;

import android.content.Context;

import java.io.File;

public class RichText {

    public static void initCacheDir(Context context) {
        new File(context.getCacheDir(), "richText").mkdirs();
    }
}
