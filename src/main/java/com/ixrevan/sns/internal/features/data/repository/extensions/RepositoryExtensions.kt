package com.ixrevan.sns.internal.features.data.repository.extensions

import androidx.core.text.HtmlCompat

/** Text formatting for the screens: HTML strings and simple "* item" bullet lines. */
class RepositoryExtensions {
    fun fromHtml(text: String): CharSequence = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)

    /** A line starting with "* " becomes a bullet item. */
    fun format(text: String): CharSequence = if (text.startsWith("* ")) "\u2022 " + text.removePrefix("* ") else text
}
