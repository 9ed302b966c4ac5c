package service;

import android.app.Service;

/** A service that hands data messages to the app. */
public abstract class CallbackService extends Service {
}
