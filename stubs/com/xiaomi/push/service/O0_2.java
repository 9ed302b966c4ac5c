package com.xiaomi.push.service;

/** Stand-in for the closed push SDK's registration state: the current registration id (c). */
public final class O0_2 {
    public String c = "";

    public String e() {
        return this.c;
    }
}
