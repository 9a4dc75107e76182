/*
 * Task whose run passes a new h to b_2.c(owner).execute only when b_2.d(owner) exceeds zero.
 */
package com.xiaomi.b.b;

public class g_2 extends com.xiaomi.push.j_2.a_2 {
    public final b_2 a;

    public g_2(b_2 owner) {
        this.a = owner;
    }

    @Override
    public int a() {
        return 100889;
    }

    @Override
    public void run() {
        if (b_2.d(this.a) > 0) {
            b_2.c(this.a).execute(new h(this));
        }
    }
}
