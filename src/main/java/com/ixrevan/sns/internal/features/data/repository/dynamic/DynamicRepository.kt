package com.ixrevan.sns.internal.features.data.repository.dynamic

import com.ixrevan.sns.internal.features.data.model.common.Applicant
import com.ixrevan.sns.internal.features.data.model.common.ConfigModel

/** The SDK's remote strings, config and applicant, each cached after its first load. */
interface DynamicRepository {
    suspend fun getStrings(force: Boolean = false): DataResult<DynamicStrings>

    suspend fun getConfig(force: Boolean = false): DataResult<ConfigModel>

    suspend fun getApplicant(force: Boolean = false): DataResult<Applicant>

    /** A loaded value, or the error that kept it from loading (with the value from before). */
    class DataResult<T>(val data: T?, val error: Throwable? = null) {
        fun dataOrNull(): T? = data
    }

    /** Localized texts by key. */
    class DynamicStrings(val values: Map<String, String>) {
        /** Texts by key, as a validator or mapper reads them. */
        fun interface Localizer {
            fun get(key: String): String?
        }

        operator fun get(key: String): String? = values[key]

        fun localizer(): Localizer = Localizer { values[it] }

        fun getString(key: String): String? = values[key]

        fun getText(key: String): CharSequence? = values[key]

        override fun toString() = "DynamicStrings(${values.size})"
    }
}
