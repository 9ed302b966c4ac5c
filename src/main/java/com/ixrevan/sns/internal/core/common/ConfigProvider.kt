package com.ixrevan.sns.internal.core.common

import com.ixrevan.sns.internal.features.data.model.common.ConfigModel

/** The config a screen was opened with. */
fun interface ConfigProvider {
    fun getConfig(): ConfigModel?
}
