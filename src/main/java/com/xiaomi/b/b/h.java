/*
 * Runnable that, when run, calls b_2.e on its g_2's owner.
 */
package com.xiaomi.b.b;

public class h implements Runnable {
    public final g_2 a;

    public h(g_2 owner) {
        this.a = owner;
    }

    @Override
    public void run() {
        b_2.e(this.a.a);
    }
}
