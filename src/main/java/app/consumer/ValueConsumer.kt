package app.consumer

/** Takes one value: androidx's Consumer, as CameraX and the activity's listeners take it. */
typealias ValueConsumer = androidx.core.util.Consumer<Any?>
