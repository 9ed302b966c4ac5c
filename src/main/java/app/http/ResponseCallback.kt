package app.http

/** The callback that hears how an HTTP call ended is app.net.RequestCallback (CallbackAdapter implements it). */
typealias ResponseCallback = app.net.RequestCallback
