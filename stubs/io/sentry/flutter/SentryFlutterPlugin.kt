// Stand-in for the sentry_flutter plugin (a Flutter plugin no registry serves): its before-send
// hook, which marks events from the Flutter app before they are sent.
package io.sentry.flutter

import io.sentry.Hint
import io.sentry.SentryEvent

class SentryFlutterPlugin {
    companion object {
        fun d(event: SentryEvent, hint: Hint): SentryEvent {
            event.setTag("event.origin", "flutter")
            return event
        }
    }
}
