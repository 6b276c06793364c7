package com.pd.plugin.pd.led;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.load.engine.b.d;

/**
 * Glide configuration. It uses a 20 MB disk cache in a "glide" folder of the external cache dir.
 */
public class MyGlideModule implements com.bumptech.glide.e.a_2 {

	@Override
	public void a(Context context, com.bumptech.glide.f_2 builder) {
		// Without mounted external storage the builder is left unchanged, so Glide's default cache
		// applies.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			builder.a(
					new d(context.getExternalCacheDir().getAbsolutePath(), "glide", 20*1024*1024)
			);
		}
	}

	@Override
	public void a(Context context, com.bumptech.glide.e_2 glide) {

	}
}
