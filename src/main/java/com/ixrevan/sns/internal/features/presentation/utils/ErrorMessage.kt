package com.ixrevan.sns.internal.features.presentation.utils

import com.ixrevan.sns.internal.features.data.model.common.CommonModelHolder
import com.ixrevan.sns.internal.features.data.model.common.FieldName
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository.DynamicStrings

/** The standard check of one applicant data field. */
internal object ErrorMessage {
    private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

    fun isEmpty(value: String?): Boolean = value.isNullOrBlank()

    /**
     * A required field must not be blank (for a Russian resident the TIN is required too); a
     * filled e-mail must look like one. Null when the value passes.
     */
    fun resolveMessage(f: CommonModelHolder, value: String, strings: DynamicStrings.Localizer, isRusResidence: Boolean?): String? {
        val field = f as? CommonModelHolder.Field ?: return null
        val required = field.isRequired || (field.name == FieldName.Tin && isRusResidence == true)
        return when {
            required && isEmpty(value) -> strings.get("sns_data_error_fieldIsRequired")
            field.name == FieldName.Email && !isEmpty(value) && !EMAIL.matches(value.trim()) -> strings.get("sns_data_error_fieldIsMalformed")
            else -> null
        }
    }
}
