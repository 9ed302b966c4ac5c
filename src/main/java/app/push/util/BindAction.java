package app.push.util;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.h0;
import com.xiaomi.push.service.i0_2;

/** A pending bind of a channel client: its service, state and client, until finished. */
public final class BindAction {
    public boolean finished;
    public XMPushService service;
    public i0_2 state;
    public h0 client;
    public Object serviceInfo;
}
