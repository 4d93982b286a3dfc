// Stand-in for the shrunk HTTP request library's queue factory (com.a.a.a.j): a(Context) gives a
// queue of the served Volley library, a(request) sends a request on it.
package com.a.a.a;

import android.content.Context;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class j {
    private final RequestQueue queue;

    private j(RequestQueue queue) {
        this.queue = queue;
    }

    public static j a(Context context) {
        return new j(Volley.newRequestQueue(context));
    }

    public void a(i request) {
        queue.add(request);
    }
}
