/*
 * Glide module that, while external storage is mounted, puts the disk cache in a "glide" folder
 * under the external cache directory, capped at 20*1024*1024 = 20,971,520 bytes; otherwise Glide's
 * default cache stays.
 */
package com.pd.plugin.pd.led;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

public class MyGlideModule implements com.bumptech.glide.module.GlideModule {

	@Override
	public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			builder.setDiskCache(
					new DiskLruCacheFactory(context.getExternalCacheDir().getAbsolutePath(), "glide", 20*1024*1024)
			);
		}
	}

	@Override
	public void registerComponents(Context context, com.bumptech.glide.Glide glide) {

	}
}
