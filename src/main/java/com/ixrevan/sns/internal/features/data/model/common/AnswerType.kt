package com.ixrevan.sns.internal.features.data.model.common

/** A review answer: approved (green), rejected (red), or none yet. */
enum class AnswerType(val value: String) {
    Green("GREEN"), Red("RED"), Yellow("YELLOW"), Ignored("IGNORED");

    companion object {
        fun fromValue(value: String): AnswerType? = entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
