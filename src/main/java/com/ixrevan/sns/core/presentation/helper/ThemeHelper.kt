package com.ixrevan.sns.core.presentation.helper

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.view.View
import com.ixrevan.sns.core.theme.SNSColorElement
import com.ixrevan.sns.core.theme.SNSMetricElement
import com.ixrevan.sns.core.theme.SNSTheme
import com.ixrevan.sns.core.theme.SNSThemeStyle
import com.ixrevan.sns.internal.core.common.CoreConfig

/** The customer theme in force, if any, and its lookups. */
object ThemeHelper {

    /** Set by the SDK's host; null keeps the SDK's own look. */
    var customTheme: SNSTheme? = null

    fun getTheme(): SNSTheme? = customTheme
    fun currentTheme(): SNSTheme? = customTheme

    fun getColor(theme: SNSTheme, element: SNSColorElement, style: SNSThemeStyle): Int? = theme.colors[style]?.get(element)
    fun color(theme: SNSTheme, element: SNSColorElement, context: Context): Int? = getColor(theme, element, context.style())

    fun getMetric(element: SNSMetricElement): Float? = customTheme?.metrics?.get(element)
    fun metric(theme: SNSTheme, element: SNSMetricElement): Float? = theme.metrics[element]
}

object ThemeColorHelper {
    /** The theme's colour of the element for the view's style, else the given default. */
    @JvmStatic
    fun resolveColor(view: View, element: SNSColorElement, default: Int): Int =
        ThemeHelper.getTheme()?.let { ThemeHelper.getColor(it, element, view.getStyle()) } ?: default
}

fun Context.style(): SNSThemeStyle =
    if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) SNSThemeStyle.DARK else SNSThemeStyle.LIGHT

fun View.getStyle(): SNSThemeStyle = context.style()

fun View.contextOf(): Context = context

fun Context.getIcon(imageName: String): Drawable? = CoreConfig.iconHandler.onResolveIcon(this, imageName)
