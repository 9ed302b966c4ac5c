package com.ixrevan.sns.internal.features.data.model.common

import java.io.File
import java.io.Serializable

/** A document set type such as "IDENTITY", "SELFIE" or "PAYMENT_METHODS". */
data class DocumentType(val value: String) : Serializable {
    companion object {
        @JvmStatic
        fun fromValue(value: String): DocumentType = DocumentType(value)
    }
}

/** One document of the applicant's steps: its set type and, when known, its country. */
data class Document(val type: DocumentType, val country: String? = null) : Serializable

enum class IdentitySide(val value: String) { Front("FRONT_SIDE"), Back("BACK_SIDE") }

/** How many photos a bank card upload takes: one, two, or one with an optional second. */
enum class PhotosAmount { ONE, TWO, SOME }

/** A photo taken by a camera step or picked from the gallery. */
data class CapturedDocument(
    val file: File?,
    val originalFile: File?,
    val type: IdentitySide?,
    val metadata: Map<String, String>?,
) : Serializable
