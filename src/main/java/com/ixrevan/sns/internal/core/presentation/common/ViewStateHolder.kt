package com.ixrevan.sns.internal.core.presentation.common

import kotlinx.coroutines.flow.StateFlow

/** A holder of screen-part state that a component collects on its view lifecycle. */
interface ViewStateHolder<out S> {
    val state: StateFlow<S?>

    interface State
}

/** A screen view: its states are [ViewState]s. */
interface BaseView {
    interface ViewState
}
