package app.dispatch2;

import android.graphics.Rect;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.camera.core.SurfaceRequest;
import androidx.core.content.ContextCompat;

import app.camera.dispatch.ConstantsHolder;

/**
 * Hands the preview's surface to the camera's current surface request once the surface has the
 * size the request asks for. completionCallback is told when the request is done with the surface.
 * As the view's holder callback it tries again whenever the surface changes.
 */
public class SurfaceController implements SurfaceHolder.Callback {
    public final DispatchSession owner;
    public SurfaceRequest surfaceRequest;
    /** What the current request's surface is released into, when a caller waits on it. */
    public Object requestTarget;
    /** Told once the request stops using the surface. */
    public ConstantsHolder completionCallback;
    public boolean pendingInvalidation;
    public Size resolution;
    public boolean surfaceProvided;

    public SurfaceController(DispatchSession owner) {
        this.owner = owner;
    }

    /** A request that is replaced before it got the surface will get none. */
    public void closePreviousRequest() {
        if (surfaceRequest != null && !surfaceProvided) {
            Log.d("SurfaceViewImpl", "Request canceled: " + surfaceRequest);
            surfaceRequest.willNotProvideSurface();
        }
    }

    /**
     * Provides the view's surface to the current request when it is valid, not yet provided and
     * of the requested size; returns whether it did.
     */
    public boolean tryToComplete() {
        Surface surface = owner.surfaceView.getHolder().getSurface();
        Rect frame = owner.surfaceView.getHolder().getSurfaceFrame();
        SurfaceRequest request = surfaceRequest;
        if (surfaceProvided || request == null || resolution == null || surface == null || !surface.isValid()
                || frame.width() != resolution.getWidth() || frame.height() != resolution.getHeight()) {
            return false;
        }
        Log.d("SurfaceViewImpl", "Surface set on Preview.");
        surfaceProvided = true;
        ConstantsHolder callback = completionCallback;
        request.provideSurface(surface, ContextCompat.getMainExecutor(owner.surfaceView.getContext()), result -> {
            Log.d("SurfaceViewImpl", "Safe to release surface.");
            if (callback != null) {
                callback.notifyDone();
            }
        });
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        tryToComplete();
    }

    /** A request still waiting gets no surface; the next one needs a new surface. */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (surfaceProvided && surfaceRequest != null) {
            Log.d("SurfaceViewImpl", "Surface invalidated " + surfaceRequest);
            surfaceRequest.getDeferrableSurface().close();
        } else {
            closePreviousRequest();
        }
        surfaceProvided = false;
        surfaceRequest = null;
        resolution = null;
    }
}
