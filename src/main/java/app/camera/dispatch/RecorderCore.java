package app.camera.dispatch;

import androidx.camera.core.impl.MutableStateObservable;

/**
 * A video recorder's observable state: whether it is recording, or the error that stopped it, and
 * the amplitude its audio source last measured.
 */
public class RecorderCore {
    public final MutableStateObservable<Boolean> stateHolder = MutableStateObservable.withInitialState(false);
    public double audioAmplitude;
}
