/*
 * Runs runtime permission requests for a screen: the controller works out which of its configured
 * items are still missing and passes them to a view model. It then reacts to the view model's
 * requesting state by launching the system permission request, showing a rationale dialog, or
 * calling onGranted. Each launcher result calls requestMissingPermissions, which sends a new
 * request back through the view model. Before the user is sent to settings, an argument-backed
 * flag is set; it blocks checkPermissions until onResume clears it and requests again. onInit must
 * run first so that the launcher and state collection exist.
 */
package com.ixrevan.sns.internal.core.presentation.android

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.ixrevan.sns.core.presentation.base.BaseDependencies
import com.ixrevan.sns.core.widget.SNSAlertDialogBuilder
import com.ixrevan.sns.internal.core.common.ActivityUtils
import com.ixrevan.sns.internal.core.common.PermissionUtils
import com.ixrevan.sns.internal.core.presentation.common.BaseController
import com.ixrevan.sns.internal.core.presentation.common.BaseFragment
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository.DynamicStrings

internal class PermissionController : BaseController {

    private val tag: String = "Permission"
    override fun getTag(): String = tag

    private val permissions: Set<PermissionItem>
    private val viewModelFactory: () -> Any
    private val skipPredicate: (PermissionItem) -> Boolean
    private val onGranted: () -> Unit
    private val onCancel: () -> Unit

    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * The factory must return a PermissionViewModel, or the cast throws ClassCastException on
     * first access.
     */
    val viewModel: PermissionViewModel by lazy { viewModelFactory() as PermissionViewModel }

    /**
     * Stored through booleanArgument under this key. onPermissionResult sets it and onResume
     * clears it.
     */
    private var waitingForReturnFromSettings: Boolean by booleanArgument("PERMISSION_WAITING_FOR_SETTINGS", false)

    constructor(
        dependencies: BaseDependencies,
        permissions: Set<PermissionItem>,
        viewModelFactory: () -> Any,
        skipPredicate: (PermissionItem) -> Boolean = { false },
        onGranted: () -> Unit = {},
        onCancel: () -> Unit = {},
    ) : super(dependencies) {
        this.permissions = permissions
        this.viewModelFactory = viewModelFactory
        this.skipPredicate = skipPredicate
        this.onGranted = onGranted
        this.onCancel = onCancel
    }

    constructor(
        fragment: BaseFragment,
        permissions: Set<PermissionItem>,
        viewModelFactory: () -> Any,
        skipPredicate: (PermissionItem) -> Boolean = { false },
        onGranted: () -> Unit = {},
        onCancel: () -> Unit = {},
    ) : super(fragment) {
        this.permissions = permissions
        this.viewModelFactory = viewModelFactory
        this.skipPredicate = skipPredicate
        this.onGranted = onGranted
        this.onCancel = onCancel
    }

    override fun onInit() {
        // The registration key joins item keys in set order, so items keyed "camera" and "mic"
        // give "camera_mic". Any result, granted or not, is fed back as a tracked re-request.
        permissionLauncher = registerForResult(
            permissions.joinToString("_") { it.key },
            ActivityResultContracts.RequestMultiplePermissions()
        ) { requestMissingPermissions() }
        collectState(viewModel, ::onState)
    }

    override fun onResume() {
        // Acts only after a trip to settings. The flag is cleared before requesting so later
        // checks run again, and the second argument is false, where requestMissingPermissions
        // passes true.
        if (waitingForReturnFromSettings) {
            waitingForReturnFromSettings = false
            viewModel.requestPermissions(getMissingPermissions(getPendingPermissions()), false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering and nulling the launcher means the later launcher?.launch calls do nothing
        // after destroy.
        permissionLauncher?.unregister()
        permissionLauncher = null
    }

    /**
     * Returns, for each permission group, whether all permissions of that group are granted.
     * Returns an empty map when the host has no context.
     */
    fun allGrantedByGroup(): Map<String, Boolean> {
        if (host.context == null) {
            return emptyMap()
        }

        val groups = mutableMapOf<String, MutableList<PermissionItem>>()

        permissions.forEach {
            // Items are bucketed by group.value. Two items in one group with one of them denied
            // make that group false.
            groups.getOrPut(it.group.value) { mutableListOf() }.add(it)
        }

        return groups.map {
            it.key to it.value.all { item -> item.isGranted() }
        }.toMap()
    }

    fun getMissingPermissions(list: Set<PermissionItem>): Set<PermissionItem> {
        return list.filterNot { it.isGranted() }.toSet()
    }

    /**
     * Description items use their own grant check. Other items with a null permission count as
     * granted, so they never appear as missing.
     */
    fun PermissionItem.isGranted(): Boolean {
        return when (this) {
            is PermissionItem.PermissionItemWithDescription -> PermissionUtils.isGrantedWithDescription(context, permissionName)
            else -> permission?.let { PermissionUtils.isGranted(context, it) } ?: true
        }
    }

    fun getPendingPermissions(): Set<PermissionItem> {
        // Items for which skipPredicate returns true are left out of every grant check and
        // request.
        return permissions.filterNot { skipPredicate(it) }.toSet()
    }

    fun checkPermissions() {
        // Ignore the check while waiting for the user to return from the settings screen.
        if (waitingForReturnFromSettings) return

        // Each fresh check starts from a reset view model before the missing set is computed.
        viewModel.reset()

        val missing = getMissingPermissions(getPendingPermissions())
        if (missing.isEmpty()) {
            onGranted()
            return
        }

        viewModel.requestPermissions(missing)
    }

    fun requestMissingPermissions() {
        viewModel.requestPermissions(getMissingPermissions(getPendingPermissions()), true)
    }

    fun onPermissionResult(item: PermissionItem) {
        // Set before leaving the app, so checkPermissions is ignored until onResume re-requests.
        waitingForReturnFromSettings = true
        when (item) {
            is PermissionItem.PermissionItemWithDescription -> ActivityUtils.openAppSettings(hostActivity)
            else -> ActivityUtils.openPermissionSettings(hostActivity)
        }
    }

    fun onState(state: PermissionViewModel.PermissionState) {
        when (state) {
            is PermissionViewModel.RequestingState -> {
                val missing = getMissingPermissions(state.items)
                val hasAllPermissions = missing.isEmpty()
                val hasNoRationalePermissions = getRationaleItems(missing).isEmpty()

                if (state.trackResult) {
                    analytics.track(
                        mapOf(
                            "hasAllPermissions" to hasAllPermissions
                        )
                    )
                }

                when {
                    // Permanent denial with no rationale items among the missing ones still calls
                    // onGranted. For example, a single missing plain item that is permanently
                    // denied finishes as granted.
                    hasAllPermissions || (state.isPermanentlyDenied && hasNoRationalePermissions) -> {
                        viewModel.reset()
                        onGranted()
                    }
                    // Reached only when a permanently denied missing set holds at least one
                    // rationale item.
                    state.isPermanentlyDenied -> {
                        showDialog()
                    }
                    else -> {
                        // Items with no permission string are dropped here. If none are left, the
                        // request goes back through the view model instead of the launcher.
                        val permissions = missing.mapNotNull { it.permission }.toTypedArray()
                        if (permissions.isEmpty()) {
                            requestMissingPermissions()
                        } else {
                            permissionLauncher?.launch(permissions)
                        }
                    }
                }
            }
            else -> {}
        }
    }

    override fun createRationaleDialog(strings: DynamicStrings): AlertDialog? {
        // A dialog is built only in a requesting state that has at least one rationale item, and
        // only the first in set order is shown.
        val list = (viewModel.state.value as? PermissionViewModel.RequestingState)
            ?.let { getRationaleItems(it.items) }
            ?.toList()
            ?.takeIf { it.isNotEmpty() }
            ?: return null

        val item = list.firstOrNull() ?: return null

        return SNSAlertDialogBuilder(context)
            .setMessage(strings.get(item.rationale))
            .setCancelable(false)
            .setPositiveButton(strings["sns_alert_action_settings"]) { _, _ ->
                val permission = item.permission?.takeIf { host.shouldShowRequestPermissionRationale(it) }
                // If the system would still show a rationale, the single permission is requested
                // again. Otherwise the user is sent to settings through onPermissionResult.
                if (permission != null) {
                    permissionLauncher?.launch(arrayOf(permission))
                } else {
                    onPermissionResult(item)
                }
            }
            .setNegativeButton(strings["sns_alert_action_cancel"]) { _, _ ->
                viewModel.reset()
                // The view model is reset before onCancel, so no requesting state remains
                // afterwards.
                onCancel()
            }
            .create()
    }

    fun getRationaleItems(list: Set<PermissionItem>): Set<PermissionItem.RationalePermissionItem> {
        // Keeps only items of the rationale subtype, which carry the rationale string key.
        return list.filterIsInstance<PermissionItem.RationalePermissionItem>().toSet()
    }

    companion object
}
