package com.ixrevan.sns.internal.features.data.model.common.remote.response

import java.io.Serializable

/** One option of a select field: its label and value. */
data class OptionResponse(val label: String?, val value: String?, val score: Int? = null) : Serializable

/**
 * One field of a form as the backend describes it (questionnaire item, applicant data field):
 * its id, title, type, whether it is required, its format and options, and the visibility rule
 * "condition" ("sectionId.itemId=value": shown only while that item has that value).
 */
data class FieldDescription(
    val title: String?,
    val id: String?,
    val type: String? = null,
    val required: Boolean? = null,
    val format: String? = null,
    val placeholder: String? = null,
    val description: String? = null,
    val condition: String? = null,
    val options: List<OptionResponse>? = null,
    val category: String? = null,
) : Serializable {
    fun isRequired(): Boolean = required == true
}

/** A file field that takes any document rather than an attachment of the answer. */
fun FieldDescription.isArbitraryDoc(): Boolean = category == "ARBITRARY_DOC" || type == "arbitraryDoc"
