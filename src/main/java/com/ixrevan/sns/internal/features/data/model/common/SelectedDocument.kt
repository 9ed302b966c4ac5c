package com.ixrevan.sns.internal.features.data.model.common

import java.io.File
import java.io.Serializable

/** A file the user picked for one side of a document. */
data class SelectedDocument(val file: File, val side: IdentitySide) : Serializable

typealias SelectedFile = SelectedDocument

/** A proof-of-address document type with the months it stays valid and its sub-types. */
data class PoaDocumentType(val type: String, val validMonths: Double?, val subTypes: List<String>?)

data class PoaFlag(val value: Boolean)

/** The proof-of-address step's settings: the accepted document types and whether two files may be sent. */
data class PoaPreset(val allowMultipleFiles: Boolean, val poiAsPoa: PoaFlag?, val documentTypes: List<PoaDocumentType>?)
