package app.init;

/** The push SDK's state once initialised: the application context. */
public final class SdkState {
    public final Object appContext;

    public SdkState(Object appContext) {
        this.appContext = appContext;
    }
}
