package com.xiaomi.push.service;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the closed push SDK's channel client info (no registry serves it): a account,
 * b from, c token, d auth method, e kick, f client attrs, g cloud attrs, h channel id,
 * i security key; o its pending actions.
 */
public class h0 {
    public String a;
    public String b;
    public String c;
    public String d;
    public boolean e;
    public String f;
    public String g;
    public String h;
    public String i;
    public final List<Object> o = new ArrayList<>();
}
