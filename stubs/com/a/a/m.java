// Stand-in for the shrunk HTTP request library's response listeners (com.a.a.m): b gets the
// response, a is the error listener (callers give it nothing to do).
package com.a.a;

public class m {

    public interface b {
        void a(Object response);
    }

    public interface a {
    }
}
