package app.scope

import io.sentry.IScope

/** Works on the crash reporter's scope. */
interface ScopeHook {
    fun run(scope: IScope)
}
