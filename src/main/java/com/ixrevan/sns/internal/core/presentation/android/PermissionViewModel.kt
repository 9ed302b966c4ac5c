package com.ixrevan.sns.internal.core.presentation.android

import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.internal.core.presentation.common.ViewStateHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A permission the screen needs; [group] gathers the items reported together. */
open class PermissionItem(val key: String, val group: Group, val permission: String?) {

    enum class Group(val value: String) { CAMERA("camera"), MICROPHONE("microphone"), STORAGE("storage"), LOCATION("location") }

    /** An item that, once denied for good, is explained by the [rationale] text (a strings key). */
    open class RationalePermissionItem(key: String, group: Group, permission: String?, val rationale: String) :
        PermissionItem(key, group, permission)

    /** An item granted on the app's settings page only. */
    class PermissionItemWithDescription(key: String, group: Group, val permissionName: String, rationale: String) :
        RationalePermissionItem(key, group, permissionName, rationale)

    override fun toString() = key
}

/**
 * The permission request of one screen. A request made again while one is pending means the user
 * denied the system dialog, so it counts as permanently denied until [reset].
 */
class PermissionViewModel(private val savedStateHandle: SavedStateHandle) : ViewStateHolder<PermissionViewModel.PermissionState> {

    sealed interface PermissionState : ViewStateHolder.State

    data object IdleState : PermissionState

    data class RequestingState(
        val items: Set<PermissionItem>,
        val trackResult: Boolean,
        val isPermanentlyDenied: Boolean,
    ) : PermissionState

    private val stateFlow = MutableStateFlow<PermissionState>(IdleState)

    override val state: StateFlow<PermissionState> = stateFlow

    fun reset() {
        savedStateHandle[KEY_REQUESTED] = false
        stateFlow.value = IdleState
    }

    fun requestPermissions(items: Set<PermissionItem>, track: Boolean = true) {
        val repeated = savedStateHandle.get<Boolean>(KEY_REQUESTED) == true
        savedStateHandle[KEY_REQUESTED] = true
        stateFlow.value = RequestingState(items, track, repeated)
    }

    private companion object {
        const val KEY_REQUESTED = "PERMISSIONS_REQUESTED"
    }
}
