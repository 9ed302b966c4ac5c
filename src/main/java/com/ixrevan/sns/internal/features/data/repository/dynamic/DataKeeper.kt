/*
 * Caches one value of type T in a state flow and reloads it through the supplied fetcher on
 * demand. The readers return the cached state unless forced or holding no value; otherwise they
 * call refresh, which starts at most one fetch coroutine at a time under a mutex and joins it. The
 * fetch gets the previous value, and on failure that value is kept with the error. update and
 * clear overwrite the state directly without touching a running job.
 */
package com.ixrevan.sns.internal.features.data.repository.dynamic

import com.ixrevan.sns.core.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds a value loaded by [fetcher] and exposes its state; concurrent refreshes share one update job.
 */
internal class DataKeeper<T>(
    private val scope: CoroutineScope,
    private val context: CoroutineDispatcher,
    private val fetcher: suspend (Any?, T?) -> T,
    private val name: String
) {
    private val mutableState = MutableStateFlow<DataState>(DataState.Empty())
    internal val state: StateFlow<DataState> = mutableState

    private val mutex = Mutex()
    private var updateJob: Job? = null

    suspend fun getAsResult(forceRefresh: Boolean, arg: Any? = null): DataState {
        if (!forceRefresh) {
            val current = mutableState.value
            if (current.hasValue()) {
                return current
            }
        }
        Logger.d(name, "DataKeeper $name getAsResult, need to refresh, force=$forceRefresh")
        refresh(arg)
        // A StateFlow always has a value, so first() returns at once with whatever state the
        // joined job, or a later update or clear, left behind.
        return mutableState.first()
    }

    suspend fun getOrThrow(forceRefresh: Boolean, arg: Any? = null): T {
        if (!forceRefresh) {
            val current = mutableState.value.getValueOrNull()
            if (current != null) {
                return current as T
            }
        }
        Logger.d(name, "DataKeeper $name getOrThrow, need to refresh, force=$forceRefresh")
        refresh(arg)
        return mutableState.first().getOrThrow() as T
    }

    suspend fun refresh(arg: Any? = null) {
        mutex.withLock {
            // A new job starts only when none exists or the last one has completed; a caller
            // arriving while a job runs reuses it, so its arg is not passed to the fetcher.
            if (updateJob?.isActive != true && (updateJob == null || updateJob?.isCompleted == true)) {
                Logger.d(name, "DataKeeper $name Updating ...")
                updateJob = startUpdate(arg)
            } else {
                Logger.d(name, "DataKeeper $name refresh: waiting for existing update job to finish")
            }
        }
        // Joining outside the lock lets other callers enter the mutex and attach to the same job
        // while this one waits.
        updateJob?.join()
    }

    fun update(value: T) {
        Logger.d(name, "DataKeeper $name Update")
        mutableState.value = DataState.success(value)
    }

    private fun startUpdate(arg: Any?): Job {
        return scope.launch(context) {
            // Captured before fetching so a failed reload still carries the last good value in its
            // error state.
            val staleValue = mutableState.value.getValueOrNull() as T?
            try {
                val updatedData = fetcher(arg, staleValue)
                mutableState.value = DataState.success(updatedData)
                Logger.d(name, "DataKeeper $name Updated")
            } catch (error: Throwable) {
                Logger.e(name, "DataKeeper $name Updating failed: ${error.message}")
                mutableState.value = DataState.error(staleValue, error)
            }
        }
    }

    suspend fun refreshIfEmpty() {
        if (!mutableState.value.hasValue()) {
            Logger.d(name, "DataKeeper $name refreshIfEmpty, refreshing")
            refresh()
        } else {
            Logger.d(name, "DataKeeper $name refreshIfEmpty, no need to refresh")
        }
    }

    fun clear() {
        Logger.d(name, "DataKeeper $name Cleared")
        mutableState.value = DataState.Empty()
    }
}
