// Stand-in for the shrunk HTTP request library's string request (com.a.a.a.i): a GET of the url
// through the served Volley library; the body goes to the listener on the main thread.
package com.a.a.a;

import com.a.a.m;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class i extends StringRequest {

    public i(String url, final m.b listener, m.a errorListener, byte unused) {
        super(Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.a(response);
            }
        }, null);
    }
}
