package com.ixrevan.sns.internal.features.presentation.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.internal.core.common.CommonSettings
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.IdentitySide
import com.ixrevan.sns.internal.features.data.model.common.SelectedDocument
import com.ixrevan.sns.internal.features.data.model.common.SelectedFile
import com.ixrevan.sns.internal.features.data.network.SnsApi
import com.ixrevan.sns.internal.features.data.network.strings
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.utils.FileRequestBody
import com.ixrevan.sns.internal.features.domain.ApplicantInteractor
import com.ixrevan.sns.internal.features.domain.PhotoQualityChecker
import com.ixrevan.sns.internal.features.domain.PhotoRotator
import com.ixrevan.sns.internal.features.domain.ProofOfAddressPolicy
import com.ixrevan.sns.internal.features.domain.documents.DocumentsUseCase
import com.ixrevan.sns.internal.features.domain.documents.UploadResult
import com.ixrevan.sns.internal.features.domain.documents.UploadStatus
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdAvailabilityInteractor
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdSettingsInteractor
import com.ixrevan.sns.internal.features.domain.utils.SdkLogger
import com.ixrevan.sns.internal.features.domain.utils.TaggedLogger
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext

fun <T> Flow<T>.toStateFlow(scope: CoroutineScope, initial: T): StateFlow<T> = stateIn(scope, SharingStarted.Eagerly, initial)

/**
 * The files picked for a document (one per side: the front, and a second file when that is
 * enabled), their previews and rotations, and their upload ("applicant/documents", one call a
 * file, each answering with the warnings it raised).
 */
open class DocumentsUploadManager(private val documentType: String) {
    data class Meta(val rotatedDegrees: Int) {
        val rotation: Int get() = rotatedDegrees
    }

    open class Selection(val bitmaps: Map<String, Bitmap>, val metadata: Map<String, Meta>) {
        val properties: Map<String, Meta> get() = metadata
    }

    private val picked = mutableListOf<SelectedDocument>()
    private val previews = linkedMapOf<String, Bitmap>()
    private val rotations = linkedMapOf<String, Int>()
    private var side = IdentitySide.Front
    private var secondFileEnabled = true

    val files: List<SelectedDocument> get() = picked.toList()

    /** Fields sent with every file besides its set type, side and rotation. */
    val extraFields = linkedMapOf<String, String>()

    /** The files of the last upload attempt, for the warnings. */
    val config: List<SelectedDocument> get() = files

    fun setSecondFileEnabled(enabled: Boolean) {
        secondFileEnabled = enabled
    }

    /** The side the next picked file is for. */
    fun selectSide(side: IdentitySide) {
        this.side = side
    }

    /** Takes [file] for the selected side (replacing a file there) and decodes its preview. */
    suspend fun pick(file: File) {
        picked.indexOfFirst { it.side == side }.takeIf { it >= 0 }?.let { drop(it) }
        val document = SelectedDocument(file, side)
        picked += document
        picked.sortBy { it.side.ordinal }
        withContext(Dispatchers.IO) { BitmapFactory.decodeFile(file.path) }?.let { previews[fileKey(document)!!] = it }
    }

    /** After a pick: the next file goes to the second slot when that is enabled. */
    fun onFilesPicked() {
        if (secondFileEnabled && picked.size == 1) side = IdentitySide.Back
    }

    fun removeFile(index: Int) {
        drop(index)
        side = if (picked.none { it.side == IdentitySide.Front }) IdentitySide.Front else IdentitySide.Back
    }

    fun rotate(file: File, degrees: Int): Int {
        val key = picked.firstOrNull { it.file == file }?.let(::fileKey) ?: return 0
        return ((rotations[key] ?: 0) + degrees).mod(360).also { rotations[key] = it }
    }

    /** The files are on the backend; they stay listed (the screen closes on success). */
    fun onUploadSuccess() {
        uploaded = true
    }

    /** True once an upload of these files went through. */
    var uploaded = false
        private set

    open fun selection(): Selection = Selection(previews.toMap(), rotations.mapValues { Meta(it.value) })

    /** Uploads every file in order, reporting each one's progress; warnings come back by file key. */
    suspend fun upload(onProgress: (SelectedDocument, UploadStatus, Int) -> Unit): UploadResult {
        val warnings = linkedMapOf<String, List<String>>()
        files.forEachIndexed { index, document ->
            onProgress(document, UploadStatus.Uploading, index)
            val key = fileKey(document)!!
            val answer = SnsApi.upload("applicant/documents", document.file, "image",
                mapOf("idDocSetType" to documentType, "idDocSubType" to document.side.value, "rotation" to (rotations[key] ?: 0).toString()) + extraFields,
                object : FileRequestBody.ProgressListener {
                    override fun onComplete() = onProgress(document, UploadStatus.Processing, index)
                    override fun onProgress(progress: Int) = Unit
                })
            answer.optJSONArray("warnings").strings().takeIf { it.isNotEmpty() }?.let { warnings[key] = it }
            onProgress(document, UploadStatus.Done, index)
        }
        return if (warnings.isEmpty()) UploadResult.Success else UploadResult.WithWarnings(warnings)
    }

    private fun drop(index: Int) {
        val key = fileKey(picked.removeAt(index))
        previews.remove(key); rotations.remove(key)
    }

    companion object {
        /** A file's key: its side and name. */
        fun fileKey(document: SelectedDocument?): String? = document?.let { "${it.side.value}/${it.file.name}" }
    }
}

/**
 * The upload manager under the names the photo screens use; a photo preview's presenter also
 * judges the photo's quality and sends the document's country with it.
 */
open class PhotoPreviewPresenter(
    documentType: String,
    private val qualityChecker: PhotoQualityChecker? = null,
    private val logger: SdkLogger? = null,
) : DocumentsUploadManager(documentType) {

    constructor(
        document: Document,
        savedStateHandle: SavedStateHandle,
        dynamicRepository: DynamicRepository,
        qualityChecker: PhotoQualityChecker,
        applicantInteractor: ApplicantInteractor,
        photoRotator: PhotoRotator,
        proofOfAddressPolicy: ProofOfAddressPolicy,
        commonSettings: CommonSettings,
        documentsUseCase: DocumentsUseCase,
        logger: TaggedLogger,
        mrtdAvailabilityInteractor: MrtdAvailabilityInteractor,
        mrtdSettingsInteractor: MrtdSettingsInteractor,
    ) : this(document.type.value, qualityChecker, logger) {
        document.country?.let { extraFields["country"] = it }
    }

    suspend fun isBadPhoto(file: File): Boolean =
        (qualityChecker?.isBadPhoto(file) == true).also { logger?.d("Preview", "${file.name} bad photo: $it") }

    class PreviewData(bitmaps: Map<String, Bitmap>, metadata: Map<String, Meta>) : Selection(bitmaps, metadata)

    fun setMultiple(multiple: Boolean) = setSecondFileEnabled(multiple)

    fun onFilesSelected() = onFilesPicked()

    fun removePhoto(index: Int) = removeFile(index)

    fun onUploadFinished() = onUploadSuccess()

    fun getDocumentSet(): List<SelectedFile> = config

    override fun selection(): PreviewData = super.selection().let { PreviewData(it.bitmaps, it.metadata) }

    companion object {
        fun keyOf(file: SelectedFile?): String? = fileKey(file)
    }
}
