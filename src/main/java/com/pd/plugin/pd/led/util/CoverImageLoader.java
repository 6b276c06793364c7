/*
 * Loads cover images into an ImageView with Glide, from a drawable resource id or a URL. Both use
 * the same request: the tiny default cover as placeholder and error image, disk caching of all
 * variants, center crop and a cross-fade. The two methods differ only in the source passed to
 * load.
 */
package com.pd.plugin.pd.led.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pd.plugin.pd.led.R;

/**
 * 加载封面图工具类
 */
public class CoverImageLoader {

    public static void loadResourceCover(Context context, int resId, ImageView view) {
        Glide
                .with(context)
                .load(Integer.valueOf(resId))
                .placeholder(R.drawable.music_cover_default_tiny)
                .error(R.drawable.music_cover_default_tiny)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .into(view);
    }

    public static void loadUrlCover(Context context, String url, ImageView view) {
        Glide
                .with(context)
                .load(url)
                .placeholder(R.drawable.music_cover_default_tiny)
                .error(R.drawable.music_cover_default_tiny)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .into(view);
    }

}
