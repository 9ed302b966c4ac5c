package com.ixrevan.sns.internal.core.analytics

/**
 * Analytics of one host screen: its screen name and document set come from the host when an
 * event is sent, so they follow the host's current state.
 */
class AnalyticsDelegate(
    private val screenProvider: () -> Screen,
    private val idDocSetTypeProvider: () -> String?,
) {

    fun screen(): Screen = screenProvider()

    private fun send(name: String, params: Map<String, Any?>, idDocSetType: String? = idDocSetTypeProvider()) {
        AnalyticsEvent(name, params.toMutableMap()).withParams("idDocSetType" to idDocSetType).send()
    }

    fun track(params: Map<String, Any?>) = send("${screen()}.event", params)

    fun trackShow(popup: Popup) = send("$popup.show", mapOf("fromScreen" to screen()))

    fun trackDismiss(popup: Popup) = send("$popup.dismiss", mapOf("fromScreen" to screen()))

    fun track(control: Control?, params: Map<String, Any?>, popup: Popup) =
        send("$popup.$control.click", params + ("fromScreen" to screen()))

    fun logControlClick(screen: Screen, idDocSetType: String?, control: Control, params: Map<String, Any?>, popup: Popup) =
        send("$popup.$control.click", params + ("screen" to screen), idDocSetType)

    fun logPopupShown(screen: Screen, idDocSetType: String?, params: Map<String, Any?>, popup: Popup) =
        send("$popup.show", params + ("screen" to screen), idDocSetType)

    fun logPopupDismissed(screen: Screen, idDocSetType: String?, params: Map<String, Any?>, popup: Popup) =
        send("$popup.dismiss", params + ("screen" to screen), idDocSetType)

    internal fun sendEvent(name: String, params: Map<String, Any?>) = send(name, params)
}

/** A screen shown over another one (a sheet over its host); a control click when one is given. */
fun AnalyticsDelegate.track(screen: Screen, fromScreen: Screen, control: Control? = null, params: Map<String, Any?> = emptyMap()) =
    sendEvent(if (control == null) "$screen.show" else "$screen.$control.click", params + ("fromScreen" to fromScreen))

fun AnalyticsDelegate.dismiss(screen: Screen, fromScreen: Screen) =
    sendEvent("$screen.dismiss", mapOf("fromScreen" to fromScreen))

fun AnalyticsDelegate.trackClick(control: Control, params: Map<String, Any?> = emptyMap()) =
    sendEvent("${screen()}.$control.click", params)
