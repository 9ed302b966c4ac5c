package app.encoder;

import androidx.camera.core.impl.Observable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/** The observers of a state, each with the executor its updates are delivered on. */
public class ObserverRegistry {
    public final Map<Observable.Observer<?>, Executor> observers = new LinkedHashMap<>();
}
