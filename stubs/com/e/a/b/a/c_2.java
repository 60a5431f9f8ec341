// Stand-in for Universal-Image-Loader's core.assist.ImageLoadingListener under its obfuscated name
// com.e.a.b.a.c_2: a(uri, view) = onLoadingStarted, a(uri, view, failReason) = onLoadingFailed,
// a(uri, view, bitmap) = onLoadingComplete, b(uri, view) = onLoadingCancelled.
package com.e.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public interface c_2 {

	void a(String imageUri, View view);

	void a(String imageUri, View view, a_2 failReason);

	void a(String imageUri, View view, Bitmap loadedImage);

	void b(String imageUri, View view);
}
