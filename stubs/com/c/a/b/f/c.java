// Stand-in for the shrunk image loading library's loading listener (com.c.a.b.f.c): a served
// Universal Image Loader listener whose a(uri, view, bitmap) hears a finished load.
package com.c.a.b.f;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class c extends SimpleImageLoadingListener {

    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(imageUri, view, loadedImage);
    }
}
