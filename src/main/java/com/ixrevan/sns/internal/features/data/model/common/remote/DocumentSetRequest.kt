package com.ixrevan.sns.internal.features.data.model.common.remote

/** Marks the document set [type] as complete once all its files are uploaded. */
data class DocumentSetRequest(val type: String)
