package com.ixrevan.sns.internal.features.data.model.common

import java.io.Serializable

enum class ReviewAnswerType { Green, Red, Unknown }

/** The review of one answer or field of a document: its colour and the reviewer's comment. */
data class ReviewItem(val answer: ReviewAnswerType, val comment: String?) : Serializable

data class ReviewResult(val items: Map<String, ReviewItem> = emptyMap()) : Serializable

/** A document the applicant has on file, with its review when there is one. */
data class ApplicantDocument(val type: DocumentType, val result: ReviewResult? = null) : Serializable

data class DocumentsInfo(val documents: List<ApplicantDocument> = emptyList()) : Serializable

/** One required document set of the applicant's level. */
data class DocSet(val type: DocumentType, val restrictCountries: Boolean = false) : Serializable

data class Applicant(
    val id: String,
    val docSets: List<DocSet> = emptyList(),
    val documentsInfo: DocumentsInfo = DocumentsInfo(),
) : Serializable {
    fun findDocSet(type: DocumentType): DocSet? = docSets.firstOrNull { it.type == type }
}
