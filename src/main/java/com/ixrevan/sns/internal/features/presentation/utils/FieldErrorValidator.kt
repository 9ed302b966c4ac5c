package com.ixrevan.sns.internal.features.presentation.utils

import com.ixrevan.sns.internal.core.common.ValueValidator
import com.ixrevan.sns.internal.features.data.model.common.CommonModelHolder
import com.ixrevan.sns.internal.features.data.model.common.FieldName
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository.DynamicStrings
import com.ixrevan.sns.internal.features.domain.appdata.AppData
import com.ixrevan.sns.internal.features.domain.appdata.FieldError

/**
 * Collects validation errors for all editable fields.
 *
 * Checks (in priority order):
 * 1. TIN format validation (applied even to excluded fields)
 * 2. Excluded fields (no further checks)
 * 3. Dependent field format validation against its parent value
 * 4. Required dependent fields (e.g. beneficiary requires company)
 * 5. Group fields (no further checks)
 * 6. Standard validation rules
 *
 * Returns null when there are no errors.
 */
internal fun collectFieldErrors(
    fields: List<CommonModelHolder>,
    strings: DynamicStrings.Localizer,
    validator: ValueValidator,
    appData: AppData?,
    strict: Boolean = false,
    isRusResidence: Boolean? = null,
    values: Map<String, String>,
    excluded: Set<Int> = emptySet()
): List<FieldError>? = fields.mapNotNull { f ->
    when {
        // Branches run in order and the first match wins. This one comes before the exclusion
        // check, so an excluded TIN field can still be reported as malformed.
        isTinValidationFailed(f, validator, values) ->
            FieldError(f, strings.get("sns_data_error_fieldIsMalformed"))

        // Excluded fields skip the dependent-format, required and standard checks.
        isExcludedField(f, excluded) -> null

        isMalformedField(f, validator, values) ->
            FieldError(f, strings.get("sns_data_error_fieldIsMalformed"))

        // Beneficiary and representative share one required message. At most one of the two checks
        // can match a given field.
        isRequiredDependentMissing(f, fields, strict, appData, values) ||
            isRequiredCompanionMissing(f, fields, strict, appData, values) ->
            FieldError(f, strings.get("sns_data_error_fieldIsRequired"))

        // Group fields skip the standard rules, but only after the required checks above have
        // passed.
        isSpecialField(f) -> null

        else -> ErrorMessage.resolveMessage(f, values[f.key] ?: "", strings, isRusResidence)?.let { FieldError(f, it) }
    }
}.takeIf { it.isNotEmpty() }

/** Validates TIN format against the country stored for local TIN validation; false if no such country is set. */
private fun isTinValidationFailed(
    f: CommonModelHolder,
    validator: ValueValidator,
    values: Map<String, String>
): Boolean = (f as? CommonModelHolder.Field)?.let { field ->
    if (field.name != FieldName.Tin) return false
    // Without a stored country the TIN is not checked here and falls through to the later
    // branches.
    val tinCountry = values["msdk_local_tin_validation_country"] ?: return false
    // A missing TIN counts as empty, and an empty optional TIN is never flagged.
    val value = values[FieldName.Tin.key].orEmpty()
    (field.isRequired || value.isNotEmpty()) &&
        validator.validate(value, tinCountry) == ValueValidator.Result.Malformed
} == true

/** Checks if field is in the excluded set. Only applies to Indexed/Dependent fields. */
private fun isExcludedField(f: CommonModelHolder, excluded: Set<Int>): Boolean {
    // Only Indexed and Dependent names carry an index, so other fields are never excluded.
    val field = f as? CommonModelHolder.Field ?: return false
    val index = when (val name = field.name) {
        is FieldName.Indexed -> name.index
        is FieldName.Dependent -> name.index
        else -> return false
    }
    return index in excluded
}

/**
 * Validates dependent field format against the value of its parent field.
 * Skips validation if the parent has no value.
 * Same logic as TIN validation: check if required/filled, then validate format.
 */
private fun isMalformedField(
    f: CommonModelHolder,
    validator: ValueValidator,
    values: Map<String, String>
): Boolean = (f as? CommonModelHolder.Field)?.let { field ->
    if (field.name !is FieldName.Dependent) return false
    // The parent's value goes in the validator slot where the TIN check passes a country.
    val parent = FieldName.Dependent.parentOf(field.name)
    // If the parent has no value, the field's format is not checked.
    val parentValue = values[parent.key] ?: return false
    val value = values[field.name.key].orEmpty()
    (field.isRequired || value.isNotEmpty()) &&
        validator.validate(value, parentValue) == ValueValidator.Result.Malformed
} == true

/** Checks if beneficiary field is missing when required. */
private fun isRequiredDependentMissing(
    f: CommonModelHolder,
    fields: List<CommonModelHolder>,
    strict: Boolean,
    appData: AppData?,
    values: Map<String, String>
): Boolean = (f as? CommonModelHolder.Field)?.let { field ->
    if (field.name != FieldName.Beneficiary) return false
    val company = fields.findFieldEntry(FieldName.Company)
    val companyVal = values[FieldName.Company.key]
    // Beneficiary is demanded when it is required itself, or when ErrorMessage.isEmpty does not hold
    // for the company value. In strict mode it is also demanded when company is required and appData
    // lists non-empty byCountry requirements for that value.
    val isCompanyFilled = field.isRequired || !ErrorMessage.isEmpty(companyVal) ||
        (company?.isRequired == true && strict && companyVal?.let {
            appData?.requirements?.byCountry?.get(it)?.isNotEmpty() == true
        } == true)
    // A null beneficiary value and an empty one both count as missing.
    isCompanyFilled && values[FieldName.Beneficiary.key].isNullOrEmpty()
} == true

/** Checks if representative is missing when required. */
private fun isRequiredCompanionMissing(
    f: CommonModelHolder,
    fields: List<CommonModelHolder>,
    strict: Boolean,
    appData: AppData?,
    values: Map<String, String>
): Boolean = (f as? CommonModelHolder.Field)?.let { field ->
    if (field.name != FieldName.Representative) return false
    val companyName = fields.findFieldEntry(FieldName.CompanyName)
    val companyNameVal = values[FieldName.CompanyName.key]
    // Same rule as for beneficiary, keyed on the company name value.
    val isCompanyFilled = field.isRequired || !ErrorMessage.isEmpty(companyNameVal) ||
        (companyName?.isRequired == true && strict && companyNameVal?.let {
            appData?.requirements?.byCountry?.get(it)?.isNotEmpty() == true
        } == true)
    isCompanyFilled && values[FieldName.Representative.key].isNullOrEmpty()
} == true

/** Group fields skip standard validation. */
private fun isSpecialField(f: CommonModelHolder): Boolean =
    f is CommonModelHolder.Field && f.name is FieldName.Group

/**
 * Non-Field entries are skipped and the first match wins. A null result makes the caller's
 * required test false.
 */
private fun List<CommonModelHolder>.findFieldEntry(name: FieldName): CommonModelHolder.Field? =
    filterIsInstance<CommonModelHolder.Field>().firstOrNull { it.name == name }
