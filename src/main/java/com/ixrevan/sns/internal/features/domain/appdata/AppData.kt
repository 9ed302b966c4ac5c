package com.ixrevan.sns.internal.features.domain.appdata

import com.ixrevan.sns.internal.features.data.model.common.CommonModelHolder

/** The fields a country requires, by country code. */
data class Requirements(val byCountry: Map<String, List<String>> = emptyMap())

/** The applicant data step's settings. */
data class AppData(val requirements: Requirements? = null)

/** A field and what is wrong with its value. */
data class FieldError(val field: CommonModelHolder, val message: String?)
