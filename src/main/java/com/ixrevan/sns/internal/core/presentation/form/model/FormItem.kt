/*
 * Models each kind of form item as an immutable serializable class; the page helpers rebuild items
 * with copy when values or spinners change. An item's place is its sectionId plus itemId, which is
 * read from the field description's id. Section and ReviewComment build that description anew on
 * each read.
 */
package com.ixrevan.sns.internal.core.presentation.form.model

import com.ixrevan.sns.internal.core.presentation.form.FieldId
import com.ixrevan.sns.internal.features.data.model.common.remote.response.FieldDescription
import java.io.Serializable

/**
 * One item of a form page: a section title, an input, a file field or a reviewer's comment.
 * [sectionId] and [field]'s id place it in the answers.
 */
sealed class FormItem : Serializable {
    abstract val field: FieldDescription
    abstract val sectionId: String

    /**
     * A field with no id gives an empty itemId, so such items in one section share the same
     * FieldId.
     */
    val itemId: String get() = this.field.id.orEmpty()

    data class Section(override val sectionId: String, val title: String? = null, val condition: String? = null) : FormItem() {
        override val field get() = FieldDescription(title, sectionId, condition = condition)
    }

    data class Text(override val field: FieldDescription, override val sectionId: String, val value: String? = null) : FormItem() {
        constructor(value: String, sectionId: String) : this(FieldDescription(null, null), sectionId, value)
    }

    data class Select(
        override val field: FieldDescription,
        override val sectionId: String,
        val value: String?,
        val isLoading: Boolean = false,
        val error: String? = null,
    ) : FormItem()

    /** A yes/no option such as an exit survey reason. */
    data class Bool(override val field: FieldDescription, override val sectionId: String) : FormItem()

    /**
     * Holds a single file. deleting is the value being removed, and unmarkLoading clears it
     * together with the spinner.
     */
    data class FileAttachment(
        override val field: FieldDescription,
        override val sectionId: String,
        val fileId: String? = null,
        val fileName: String? = null,
        val isLoading: Boolean = false,
        val deleting: String? = null,
    ) : FormItem()

    /**
     * Holds several files. fileIds and fileNames are set together by withItemValues, loading and
     * deleting mark single values, and isLoading covers the whole field.
     */
    data class FileAttachments(
        override val field: FieldDescription,
        override val sectionId: String,
        val fileIds: List<String> = emptyList(),
        val fileNames: List<String?> = emptyList(),
        val loading: Set<String> = emptySet(),
        val isLoading: Boolean = false,
        val deleting: Set<String> = emptySet(),
    ) : FormItem()

    /**
     * withReviewItems places this right after the item whose itemId equals key, or at the top of
     * the first page when no item matches.
     */
    data class ReviewComment(val key: String, val comment: String?) : FormItem() {
        override val field get() = FieldDescription(null, key)
        override val sectionId get() = ""
    }
}

fun FormItem.toFieldId(): FieldId = FieldId(sectionId, itemId)
