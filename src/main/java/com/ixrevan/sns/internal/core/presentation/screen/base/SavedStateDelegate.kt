package com.ixrevan.sns.internal.core.presentation.screen.base

import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in [savedStateHandle] under [key]. The first read of an absent key stores
 * [defaultValue], so a mutable default (a set, a list) keeps the changes made to it.
 */
class SavedStateDelegate<T>(
    private val savedStateHandle: SavedStateHandle,
    private val key: String,
    private val defaultValue: T,
) : ReadWriteProperty<Any?, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (!savedStateHandle.contains(key)) savedStateHandle[key] = defaultValue
        return savedStateHandle.get<Any?>(key) as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        savedStateHandle[key] = value
    }
}

/**
 * A read-only [SavedStateDelegate]; with [storeInitial] the default is written at once, so it is
 * in the saved state even when nothing reads it before the process dies.
 */
class SavedStateProperty<T>(
    savedStateHandle: SavedStateHandle,
    key: String,
    defaultValue: T,
    storeInitial: Boolean = false,
) : ReadWriteProperty<Any?, T> {
    private val delegate = SavedStateDelegate(savedStateHandle, key, defaultValue)

    init {
        if (storeInitial && !savedStateHandle.contains(key)) savedStateHandle[key] = defaultValue
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = delegate.getValue(thisRef, property)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = delegate.setValue(thisRef, property, value)
}
