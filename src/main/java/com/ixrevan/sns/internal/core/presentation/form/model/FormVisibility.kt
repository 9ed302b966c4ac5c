package com.ixrevan.sns.internal.core.presentation.form.model

import com.ixrevan.sns.internal.core.presentation.form.FieldId
import com.ixrevan.sns.internal.core.presentation.form.FormDataProvider
import com.ixrevan.sns.internal.features.data.model.common.Countries

/** What the page builder needs beside the config: the settings and the country list. */
data class FormItemsContext(val settings: Map<String, String>, val countries: Countries)

/**
 * Which sections and items are hidden now. An item or section with the condition
 * "sectionId.itemId=value" shows only while that item's answer is that value; the items of a
 * hidden section are hidden too.
 */
object FormVisibility {
    data class State(val hiddenSections: Set<String>, val hiddenFields: List<FieldId>)

    fun evaluate(items: List<FormItem>, provider: FormDataProvider): State {
        val hiddenSections = items.filterIsInstance<FormItem.Section>()
            .filter { !conditionHolds(it.condition, provider) }.map { it.sectionId }.toSet()
        val hiddenFields = items.filter { it !is FormItem.Section && it !is FormItem.ReviewComment }
            .filter { it.sectionId in hiddenSections || !conditionHolds(it.field.condition, provider) }
            .map { it.toFieldId() }
        return State(hiddenSections, hiddenFields)
    }

    private fun conditionHolds(condition: String?, provider: FormDataProvider): Boolean {
        if (condition.isNullOrBlank()) return true
        val (path, expected) = condition.split('=', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val (sectionId, itemId) = path.split('.', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val answers = provider.getValues(sectionId, itemId) ?: listOfNotNull(provider.getValue(sectionId, itemId))
        return expected in answers
    }
}
