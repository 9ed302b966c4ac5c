package com.ixrevan.sns.internal.core.presentation.form

import android.content.Context
import android.net.Uri
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import java.io.Serializable
import kotlinx.coroutines.flow.StateFlow

/** The stored answers a multi-page form reads its values from. */
interface FormDataProvider {
    fun getValue(sectionId: String, itemId: String): String?
    fun getValues(sectionId: String, itemId: String): List<String>?
}

/** A view model that drives a multi-page form: its pages and the user's changes. */
interface HostViewModel {
    data class ValidationMessages(val required: String?, val notValid: String?) : Serializable

    data class FormPage(val items: List<FormItem>) : Serializable

    /** The pages, the page on screen ([screenIndex]), the file types files may have. */
    data class FormViewState(
        val pages: List<FormPage>,
        val screenIndex: Int,
        val mimeTypes: String?,
        val validationStrings: ValidationMessages?,
    ) : Serializable {
        companion object {
            fun empty() = FormViewState(emptyList(), -1, null, null)
        }
    }

    val formViewState: StateFlow<FormViewState>
    val formDataProvider: FormDataProvider

    fun onFilesPicked(context: Context, fieldId: FieldId, uris: List<Uri>)
    fun onFormItemChanged(item: FormItem, itemValue: String?)
    fun onFormItemFileRemoved(item: FormItem, itemValue: String)
    fun onFormItemUpload(item: FormItem, fileIds: List<String>)
}

/** [pages] with the file item at [id] changed by [change]. */
private fun List<HostViewModel.FormPage>.updateFile(id: FieldId, change: (FormItem) -> FormItem) = map { page ->
    page.copy(items = page.items.map { item ->
        if ((item is FormItem.FileAttachment || item is FormItem.FileAttachments) && item.sectionId == id.sectionId && item.itemId == id.itemId) change(item) else item
    })
}

/** The file field at [id] shows a spinner (for [value] alone, in a several-file field). */
fun List<HostViewModel.FormPage>.markLoading(id: FieldId, value: String? = null) = updateFile(id) { item ->
    when (item) {
        is FormItem.FileAttachment -> item.copy(isLoading = true)
        is FormItem.FileAttachments -> if (value == null) item.copy(isLoading = true) else item.copy(loading = item.loading + value)
        else -> item
    }
}

fun List<HostViewModel.FormPage>.unmarkLoading(id: FieldId, value: String? = null) = updateFile(id) { item ->
    when (item) {
        is FormItem.FileAttachment -> item.copy(isLoading = false, deleting = null)
        is FormItem.FileAttachments -> if (value == null) item.copy(isLoading = false) else item.copy(loading = item.loading - value, deleting = item.deleting - value)
        else -> item
    }
}

/** The file [value] of the field at [id] is being deleted. */
fun List<HostViewModel.FormPage>.markDeleting(id: FieldId, value: String) = updateFile(id) { item ->
    when (item) {
        is FormItem.FileAttachment -> item.copy(deleting = value)
        is FormItem.FileAttachments -> item.copy(deleting = item.deleting + value)
        else -> item
    }
}

fun List<HostViewModel.FormPage>.withItemValue(id: FieldId, value: String?, name: String?) = updateFile(id) { item ->
    (item as? FormItem.FileAttachment)?.copy(fileId = value, fileName = name) ?: item
}

fun List<HostViewModel.FormPage>.withItemValues(id: FieldId, values: List<String>, names: List<String?>) = updateFile(id) { item ->
    (item as? FormItem.FileAttachments)?.copy(fileIds = values, fileNames = names) ?: item
}

/** Puts each reviewer comment right after the item it is about, or at the top of the first page. */
fun List<HostViewModel.FormPage>.withReviewItems(comments: List<FormItem>): List<HostViewModel.FormPage> {
    val keys = flatMap { page -> page.items.map { it.itemId } }.toSet()
    val placed = map { page ->
        page.copy(items = page.items.flatMap { item -> listOf(item) + comments.filter { it.itemId == item.itemId && item !is FormItem.ReviewComment } })
    }
    val loose = comments.filter { it.itemId !in keys }
    if (loose.isEmpty() || placed.isEmpty()) return placed
    return listOf(placed[0].copy(items = loose + placed[0].items)) + placed.drop(1)
}

