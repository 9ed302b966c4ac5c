package app.bridge

import androidx.media3.exoplayer.dash.DashMediaSource
import java.io.IOException

/**
 * DashMediaSource keeps its UTC-timing error step private and has no public twin of it; the
 * UTC-timing callbacks reach that step here.
 */
internal fun DashMediaSource.onUtcTimestampResolutionError(error: IOException) {
    val step = DashMediaSource::class.java.getDeclaredMethod("onUtcTimestampResolutionError", IOException::class.java)
    step.isAccessible = true
    step.invoke(this, error)
}
