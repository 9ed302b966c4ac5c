package com.ixrevan.sns.internal.features.domain.documents

import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.IdentitySide
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.DocCapture
import java.io.Serializable

/** What a camera step is opened for: the document, its sides, the capture mode and country. */
data class DocumentCaptureParams(
    val galleryAvailable: Boolean,
    val document: Document,
    val sides: List<IdentitySide>,
    val mrtdAvailable: Boolean,
    val isVideo: Boolean,
    val preferredMode: DocCapture.PreferredMode,
    val overlay: String?,
    val countryKey: String?,
) : Serializable

/** What the gallery picker is opened for: the document set, the country and the file types. */
class GalleryParams(val type: DocumentType, val country: String?, val mimeTypes: Array<String>) : Serializable
