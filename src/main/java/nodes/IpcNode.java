package nodes;

import android.content.Context;

import app.bridge2.SharedState;
import app.core.ServiceCore;
import support.LogUtil;

/** Records how long the command took to arrive over IPC. */
public final class IpcNode extends Node {
    public long elapsed;

    public IpcNode(String name, SharedState command, ServiceCore chain) {
        super(name, command, chain);
    }

    @Override
    public boolean handle(Context context) {
        LogUtil.info(this.name, "ipc time " + this.elapsed);
        return true;
    }
}
