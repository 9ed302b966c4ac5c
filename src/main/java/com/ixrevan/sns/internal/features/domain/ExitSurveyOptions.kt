package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.data.model.common.ConfigModel
import com.ixrevan.sns.internal.features.data.model.common.remote.response.FieldDescription

/** The exit survey's reasons, from the config setting "exitSurvey.options" (comma separated). */
class ExitSurveyOptions(private val options: List<String>) {
    constructor(config: ConfigModel?) : this(
        config?.settings?.get("exitSurvey.options")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
    )

    fun options(): List<String> = options

    /** The form: the title, then one yes/no item per (option, label). */
    fun build(title: String?, optionsAndStrings: List<Pair<String, String>>): List<FormItem> =
        listOf<FormItem>(FormItem.Section(SECTION, title)) +
            optionsAndStrings.map { (option, label) -> FormItem.Bool(FieldDescription(label, option), SECTION) }

    private companion object {
        const val SECTION = "exitSurvey"
    }
}
