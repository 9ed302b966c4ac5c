/*
 * Forwards boolean values and errors from a CameraX observable into the state holder of the
 * wrapped recorder; the casts assume the observable emits only Boolean values.
 */
package app.camera.dispatch;

import androidx.camera.core.impl.Observable;

public final class StateObserver implements Observable.Observer {

    public final RecorderCore target;

    public StateObserver(RecorderCore target) {
        this.target = target;
    }

    @Override 
    public final void onError(Throwable th) {
        target.stateHolder.setError(th);
    }

    @Override 
    public final void onNewData(Object obj) {
        Boolean it = (Boolean) obj;
        target.stateHolder.setState(it);
    }
}
