package app.concurrent

/** A future that can be listened to: Guava's ListenableFuture. */
typealias PendingFuture<V> = com.google.common.util.concurrent.ListenableFuture<V>
