package com.ixrevan.sns.internal.core.presentation.form

import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import java.io.Serializable
import kotlinx.coroutines.flow.StateFlow

/** The place of one form item: its section and item ids. */
data class FieldId(val sectionId: String, val itemId: String) : Serializable

/** A form item's current value as text ("true"/"false" for a yes/no option). */
fun interface FieldValueProvider {
    fun fieldValue(field: String, value: String): String
}

/** A one-page form that a view model drives: its items, their values and the user's changes. */
interface FormListener {
    data class FormMessages(val required: String? = null, val notValid: String? = null)

    data class FormState(val page: Int, val items: List<FormItem>, val error: String?, val messages: FormMessages)

    val formState: StateFlow<FormState>
    val fieldValues: FieldValueProvider

    fun onOptionChanged(field: FormItem, value: String?)
}
