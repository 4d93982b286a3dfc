// Stand-in for the shrunk image loading library's loader (com.c.a.b.d_2): hands on to the served
// Universal Image Loader's ImageLoader.
package com.c.a.b;

import android.widget.ImageView;
import com.c.a.b.f.c;
import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {
    private static final d_2 instance = new d_2();

    public static d_2 a() {
        return instance;
    }

    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    /** Loads the image at uri into the view; the listener hears when it is done. */
    public void a(String uri, ImageView view, c_2 options, c listener) {
        ImageLoader.getInstance().displayImage(uri, view, options.options, listener);
    }
}
