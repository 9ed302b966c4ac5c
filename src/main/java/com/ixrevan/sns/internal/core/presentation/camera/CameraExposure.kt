package com.ixrevan.sns.internal.core.presentation.camera

/** The exposure a camera runs with: its compensation, and the range the device allows. */
data class CameraExposure(val compensation: Float, val min: Float = compensation, val max: Float = compensation)
