package com.ixrevan.sns.internal.core.presentation.bottomsheet

import com.ixrevan.sns.internal.core.analytics.Popup
import com.ixrevan.sns.internal.core.analytics.Screen

/** How a bottom sheet reports itself: as a screen of its own, or as a popup over its host. */
sealed class SheetConfig {

    class Analytics(private val screen: Screen) : SheetConfig() {
        fun event(): Screen = screen
    }

    class PopupConfig(private val type: Popup) : SheetConfig() {
        fun message(): Popup = type
    }
}
