package com.ixrevan.sns.internal.features.domain

import android.graphics.BitmapFactory
import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.internal.core.analytics.Analytics
import com.ixrevan.sns.internal.core.domain.AppDomainComponent
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.repository.documents.DocumentRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.domain.documents.UploadResult
import com.ixrevan.sns.internal.ml.core.BadPhotoDetector
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Values kept in a screen's saved state. */
class SavedStateStorage(private val handle: SavedStateHandle) {
    operator fun <T> get(key: String): T? = handle[key]

    operator fun <T> set(key: String, value: T) {
        handle[key] = value
    }
}

/** A document photo's quality: each photo is judged once, the answer kept in the saved state. */
class PhotoQualityChecker(private val detector: BadPhotoDetector, private val storage: SavedStateStorage) {
    suspend fun isBadPhoto(file: File): Boolean = storage["bad_photo:${file.path}"] ?: withContext(Dispatchers.Default) {
        BitmapFactory.decodeFile(file.path)?.let(detector::isBadPhoto) == true
    }.also { storage["bad_photo:${file.path}"] = it }
}

/** Sends the photo of the old proof-of-address preview, turned by the user. */
class PhotoPreviewUseCase(private val document: Document, private val repository: DocumentRepository, dynamicRepository: DynamicRepository) {
    suspend fun upload(file: File, rotation: Int): UploadResult =
        repository.upload(document, file, mapOf("rotation" to rotation.toString()))
            .let { if (it.isEmpty()) UploadResult.Success else UploadResult.WithWarnings(mapOf(file.name to it)) }
}

// Handed to the photo previews by their factories; no member of it is called in the tree.
class ProofOfAddressPolicy(component: AppDomainComponent)

// Handed to the photo previews by their factories; no member of it is called in the tree.
class ApplicantInteractor

// Handed to the identity photo preview by its factory; no member of it is called in the tree.
class DocumentSettings

// Handed to the identity photo preview by its factory; no member of it is called in the tree.
class ApplicantDataProvider(dynamicRepository: DynamicRepository)

// Handed to the identity photo preview by its factory; no member of it is called in the tree.
class ScreenEventReporter(
    tag: String,
    applicantDataProvider: ApplicantDataProvider,
    documentSettings: DocumentSettings,
    analytics: Analytics,
    applicantInteractor: ApplicantInteractor,
    params: Map<String, Any?>? = null,
)
