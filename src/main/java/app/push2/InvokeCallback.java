package app.push2;

import android.os.Binder;

/** The binder the device push service answers a request on. */
public abstract class InvokeCallback extends Binder {
}
