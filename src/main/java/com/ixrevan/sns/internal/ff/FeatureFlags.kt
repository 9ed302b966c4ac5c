package com.ixrevan.sns.internal.ff

/** The SDK's feature switches; the host or the remote config sets them. */
object FeatureFlags {
    class Flag(@Volatile var enabled: Boolean) {
        fun isEnabled(): Boolean = enabled

        val value: Boolean get() = enabled
    }

    private val showLivenessSettings = Flag(false)
    private val livenessInstructionsScreen = Flag(false)

    @JvmStatic
    fun get(): FeatureFlags = this

    @JvmStatic
    val instance: FeatureFlags get() = this

    /** Show the liveness camera settings before the session. */
    @JvmStatic
    fun showLivenessSettings(): Flag = showLivenessSettings

    /** Show the instructions screen before the liveness camera starts. */
    @JvmStatic
    fun livenessInstructionsScreen(): Flag = livenessInstructionsScreen

    private val cameraFullScreen = Flag(false)

    /** Camera screens draw under the system bars. */
    @JvmStatic
    fun cameraFullScreen(): Flag = cameraFullScreen

    /** Document photos are judged by the bad-photo model before they are sent. */
    val badPhotosDetection = Flag(false)

    /** The in-app camera for selfies; off means the legacy selfie screen. */
    @Volatile
    var isNewCameraEnabled: Boolean = true
}
