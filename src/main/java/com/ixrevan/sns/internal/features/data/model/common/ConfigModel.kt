package com.ixrevan.sns.internal.features.data.model.common

import java.io.Serializable

/** The settings of one verification step. */
data class StepConfig(val paymentMethods: List<String>? = null) : Serializable

/**
 * The SDK's remote config: localized config strings ([values]), settings, per-step configs and
 * the dynamic fields of the geolocation step.
 */
data class ConfigModel(
    val values: Map<String, String> = emptyMap(),
    val settings: Map<String, String> = emptyMap(),
    val steps: Map<String, StepConfig> = emptyMap(),
    val geoFields: Map<String, String>? = null,
) : Serializable {
    fun stepConfigFor(type: DocumentType): StepConfig? = steps[type.value]

    fun dynamicFields(): Map<String, String>? = geoFields
}

/** A config string by its key, such as "POA.documentTypes.utilityBill.title". */
fun ConfigModel.findString(key: String): String? = values[key]
