/*
 * Abstract Binder base for implementing IPushService on the service side.
 */
package app.push2;

import android.os.Binder;

public abstract class PushServiceStub extends Binder implements IPushService
{
    public static final int STUB_VERSION = 0;
    
    public PushServiceStub() {
    }
}
