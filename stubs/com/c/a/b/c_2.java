// Stand-in for the shrunk image loading library's display options (com.c.a.b.c_2) and their
// builder c_2.a: the served Universal Image Loader's DisplayImageOptions.
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
    final DisplayImageOptions options;

    private c_2(DisplayImageOptions options) {
        this.options = options;
    }

    /** Builder: images a while loading, b for an empty uri, c on failure; h cache in memory, i on disk. */
    public static class a {
        public int a;
        public int b;
        public int c;
        public boolean h;
        public boolean i;

        public c_2 a() {
            return new c_2(new DisplayImageOptions.Builder()
                    .showImageOnLoading(a)
                    .showImageForEmptyUri(b)
                    .showImageOnFail(c)
                    .cacheInMemory(h)
                    .cacheOnDisk(i)
                    .build());
        }
    }
}
