package com.ixrevan.sns.internal.features.data.utils

import com.ixrevan.sns.internal.core.presentation.form.HostViewModel
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.core.presentation.form.model.FormItemsContext
import com.ixrevan.sns.internal.features.data.model.common.ApplicantData
import com.ixrevan.sns.internal.features.data.model.common.Questionnaire
import com.ixrevan.sns.internal.features.data.model.common.QuestionnaireConfig
import com.ixrevan.sns.internal.features.data.model.common.remote.response.OptionResponse

fun Questionnaire.getItemValue(sectionId: String, itemId: String): String? = getItemValues(sectionId, itemId)?.firstOrNull()

fun Questionnaire.getItemValues(sectionId: String, itemId: String): List<String>? = sections[sectionId]?.get(itemId)

/** Adds an empty section [sectionId] to these answers (kept when it is there already). */
fun Questionnaire.putSection(sectionId: String) {
    sections.getOrPut(sectionId) { linkedMapOf() }
}

/** These answers with [value] for the item (none when null), the sections copied. */
fun Questionnaire.putValue(sectionId: String, itemId: String?, value: String?): Questionnaire =
    putValues(sectionId, itemId, listOfNotNull(value))

fun Questionnaire.putValues(sectionId: String, itemId: String?, values: List<String>): Questionnaire {
    val copied = sections.mapValuesTo(linkedMapOf()) { (_, items) -> items.toMutableMap() }
    copied.getOrPut(sectionId) { linkedMapOf() }[itemId.orEmpty()] = values
    return copy(sections = copied)
}

/**
 * The form's pages: one page a section, its title first, then its items as form items. Titles
 * that are string keys are localized; a "country" select lists the context's countries; the
 * values of file items come from the stored answers, named through [fileNames].
 */
fun buildQuestionnairePages(
    config: QuestionnaireConfig,
    context: FormItemsContext,
    applicantData: ApplicantData,
    strings: Map<String, String>,
    fileNames: (String?) -> String?,
): List<HostViewModel.FormPage> {
    val stored = applicantData.questionnaires?.firstOrNull { it.id == config.id }
    return config.sections.map { section ->
        val items = section.items.map { described ->
            val field = described.copy(
                title = described.title?.let { strings[it] ?: it },
                options = if (described.type == "country") {
                    context.countries.names.map { (key, name) -> OptionResponse(name, key) }
                } else described.options,
            )
            val values = stored?.getItemValues(section.id, described.id.orEmpty()).orEmpty()
            when (described.type) {
                "select", "country" -> FormItem.Select(field, section.id, values.firstOrNull())
                "fileAttachment" -> FormItem.FileAttachment(field, section.id, values.firstOrNull(), fileNames(values.firstOrNull()))
                "fileAttachments" -> FormItem.FileAttachments(field, section.id, values, values.map(fileNames))
                "bool" -> FormItem.Bool(field, section.id)
                else -> FormItem.Text(field, section.id, values.firstOrNull())
            }
        }
        HostViewModel.FormPage(listOf<FormItem>(FormItem.Section(section.id, section.title?.let { strings[it] ?: it }, section.condition)) + items)
    }
}
