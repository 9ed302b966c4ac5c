package com.xiaomi.push.service;

/** Stand-in for the closed push SDK's service job (no registry serves it): a typed job whose work is a(). */
public abstract class X_2 implements Runnable {
    public final int type;

    public X_2(int type) {
        this.type = type;
    }

    public abstract void a();

    @Override
    public void run() {
        a();
    }
}
