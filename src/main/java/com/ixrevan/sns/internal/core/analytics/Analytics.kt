package com.ixrevan.sns.internal.core.analytics

import android.util.Log

/**
 * One analytics event: what happened (a primary action with its status, or a screen, control or
 * popup event) and its parameters. Sending hands it to [Analytics].
 */
class AnalyticsEvent(
    val name: String,
    val params: MutableMap<String, Any?> = linkedMapOf(),
) {

    /** Null pairs are skipped, so optional parameters can be written inline. */
    fun withParams(vararg pairs: Pair<String, Any?>?): AnalyticsEvent {
        pairs.forEach { if (it != null) params[it.first] = it.second }
        return this
    }

    fun send() = Analytics.getInstance().record(this)

    fun trackOptional() = send()

    override fun toString(): String = "$name $params"

    class Builder(private val action: PrimaryAction?) {
        fun primaryAction(action: PrimaryAction) = Builder(action)
        fun build() = AnalyticsEvent(action?.name ?: "event")
        fun start() = AnalyticsEvent("${action?.name}.start")
        fun success() = AnalyticsEvent("${action?.name}.success")
        fun fail() = AnalyticsEvent("${action?.name}.fail")
    }

    companion object {
        @JvmStatic
        fun builder() = Builder(null)
    }
}

/**
 * The SDK's event log. Each event gets the global state (such as the current document type) and
 * is kept in [events] in the order sent.
 */
class Analytics {

    val events = mutableListOf<AnalyticsEvent>()
    private val globalState = linkedMapOf<GlobalStatePayload, Any?>()

    fun action(action: PrimaryAction) = AnalyticsEvent.Builder(action)

    fun setGlobal(key: GlobalStatePayload, value: Any?) {
        globalState[key] = value
    }

    fun record(event: AnalyticsEvent) {
        globalState.forEach { (key, value) -> event.params.putIfAbsent(key.name, value) }
        synchronized(events) { events.add(event) }
        Log.d("SNSAnalytics", event.toString())
    }

    companion object {
        private val instance = Analytics()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** Events of one screen and document set. */
class AnalyticsTracker(private val screen: Screen, private val idDocSetType: String?) {

    fun trackControl(control: Control, params: Map<String, Any?> = emptyMap()) {
        AnalyticsEvent("$screen.$control.click", params.toMutableMap())
            .withParams("idDocSetType" to idDocSetType).send()
    }

    companion object {
        fun track(key: GlobalStatePayload, value: Any?) = Analytics.getInstance().setGlobal(key, value)
    }
}

/** Named events of one screen, keyed by an analytics key. */
class EventTracker(val screen: Screen, val key: String, val idDocSetType: String? = null) {

    companion object {
        @JvmStatic
        fun trackEvent(tracker: EventTracker, screen: Screen, event: String, params: Map<String, Any?>, idDocSetType: String?) {
            AnalyticsEvent("$screen.$event", params.toMutableMap())
                .withParams("key" to tracker.key, "idDocSetType" to (idDocSetType ?: tracker.idDocSetType)).send()
        }

        @JvmStatic
        fun trackControlEvent(tracker: EventTracker, screen: Screen, event: String, control: Control, params: Map<String, Any?>, idDocSetType: String?) {
            trackEvent(tracker, screen, "$event.$control", params, idDocSetType)
        }
    }
}
