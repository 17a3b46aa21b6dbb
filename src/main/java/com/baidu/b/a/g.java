/*
 * Worker body: passes f's parameters to a j built from its context, then hands the result back to
 * f.
 */
package com.baidu.b.a;

class g implements Runnable {
    final f a;

    g(f request) {
        a = request;
    }

    @Override
    public void run() {
        d.a("postWithHttps start Thread id = " + Thread.currentThread().getId());
        String result = new j(a.a).a(a.b);
        f.access$5600(a, result);
    }
}
