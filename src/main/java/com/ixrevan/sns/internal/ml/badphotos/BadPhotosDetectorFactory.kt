package com.ixrevan.sns.internal.ml.badphotos

import android.content.Context
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.log.SdkLogger
import com.ixrevan.sns.internal.ml.core.BadPhotoDetector
import com.ixrevan.sns.internal.ml.core.ModelLoader

class BadPhotosDetectorFactory {
    companion object {
        /** With detection off every photo passes; with it on, the model for [type] judges each photo. */
        fun create(context: Context, modelLoader: ModelLoader, sessionId: String, enabled: Boolean, type: DocumentType): BadPhotoDetector {
            SdkLogger.d("BadPhotos", "session $sessionId, ${type.value}: detection ${if (enabled) "on" else "off"}")
            return if (enabled) modelLoader.badPhotosModel(type.value) else BadPhotoDetector { false }
        }
    }
}
