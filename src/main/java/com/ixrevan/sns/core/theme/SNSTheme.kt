package com.ixrevan.sns.core.theme

enum class SNSColorElement { BOTTOM_SHEET_BACKGROUND, CONTENT_CRITICAL, CONTENT_WEAK }

enum class SNSMetricElement { BOTTOM_SHEET_CORNER_RADIUS }

/** Light or dark colour set, as the view's configuration asks for. */
enum class SNSThemeStyle { LIGHT, DARK }

/** A customer theme: colours per style and metrics (in pixels); an element left out keeps the SDK's own. */
class SNSTheme(
    val colors: Map<SNSThemeStyle, Map<SNSColorElement, Int>> = emptyMap(),
    val metrics: Map<SNSMetricElement, Float> = emptyMap(),
)
