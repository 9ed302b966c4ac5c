// Stand-in for a minified class of the closed push SDK: the callback that the MIUI modem keep-alive
// service is given; it keeps the proxy that registered it.
package com.xiaomi.push.service;

public class d_2 {
    public final Object proxy;

    public d_2(Object proxy) {
        this.proxy = proxy;
    }
}
