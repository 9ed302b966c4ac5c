/*
 * Maps a form field name to its stored string in a CommonModel, reading info properties, the
 * model's own nationality and citizenship, or the first of info.rows; unlisted names give null.
 */
package com.ixrevan.sns.internal.features.presentation.utils

import com.ixrevan.sns.internal.features.data.model.common.CommonModel
import com.ixrevan.sns.internal.features.data.model.common.FieldName

/** Resolves the stored value of a form field. */
internal fun resolveFieldValue(f: CommonModel, name: FieldName): String? = when (name) {
    // Each info-backed case gives null when info itself is null.
    FieldName.FirstName -> f.info?.firstName
    FieldName.LastName -> f.info?.lastName
    FieldName.DateOfBirth -> f.info?.dateOfBirth
    FieldName.Tin -> f.info?.tin
    // Nationality and Citizenship come from the model itself, so they resolve even without info.
    FieldName.Nationality -> f.nationality
    FieldName.CompanyName -> f.info?.companyName
    FieldName.Representative -> f.info?.representative
    FieldName.CompanyCountry -> f.info?.companyCountry
    FieldName.CompanyAddress -> f.info?.companyAddress
    FieldName.CompanyRegistrationNumber -> f.info?.companyRegistrationNumber
    FieldName.CompanyCity -> f.info?.companyCity
    FieldName.CompanyPostCode -> f.info?.companyPostCode
    FieldName.Citizenship -> f.citizenship
    // These names are looked up by key in the first row only; no rows or a missing key gives null.
    FieldName.Email,
    FieldName.Phone,
    FieldName.Address,
    FieldName.Beneficiary,
    FieldName.Occupation,
    FieldName.Source,
    FieldName.Document -> f.info?.rows?.firstOrNull()?.get(name.key)
    else -> null
}
