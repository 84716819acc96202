package com.ishow.common.utils.image.loader;

import android.content.Context;

/**
 * Stand-in for the ishow common library's ImageLoader (not served by any registry): init keeps
 * the application context that the loader works with.
 */
public class ImageLoader {
    private static Context context;

    public static void init(Context context) {
        ImageLoader.context = context.getApplicationContext();
    }
}
