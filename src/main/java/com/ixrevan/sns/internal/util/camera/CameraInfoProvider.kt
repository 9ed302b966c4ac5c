/*
 * Finds the first front-facing camera through Camera2's CameraManager and reports its id and
 * sensor orientation as strings.
 */
package com.ixrevan.sns.internal.util.camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

/** The front camera's facts (id, orientation) sent with the proof segments. */
class CameraInfoProvider(private val context: Context) {
    /**
     * The result is an empty map when the camera service throws, when there is no CameraManager,
     * or when there is no front camera.
     */
    fun cameraInfo(): Map<String, String> = runCatching {
        val manager = context.getSystemService(CameraManager::class.java) ?: return emptyMap()
        val id = manager.cameraIdList.firstOrNull {
            manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
        } ?: return emptyMap()
        mapOf("cameraId" to id, "orientation" to manager.getCameraCharacteristics(id).get(CameraCharacteristics.SENSOR_ORIENTATION).toString())
    }.getOrDefault(emptyMap())
}
