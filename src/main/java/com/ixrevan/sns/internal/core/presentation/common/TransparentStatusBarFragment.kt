/*
 * Hides the system bars and lets content draw behind them while the host view exists, and brings
 * them back when the view is destroyed. Both hooks read the same argument-backed switch, so apply
 * and clear stay paired unless the switch changes in between.
 */
package com.ixrevan.sns.internal.core.presentation.common

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.ixrevan.sns.core.presentation.base.BaseDependencies
import com.ixrevan.sns.internal.ff.FeatureFlags

internal class TransparentStatusBarFragment : BaseFragment {

    constructor(host: BaseDependencies) : super(host)

    constructor(parent: BaseFragment) : super(parent)

    private val tag = "TransparentStatusBar"

    /**
     * The flag value is read once at construction and only serves as the default; a value stored
     * in the host arguments overrides it.
     */
    private val enabledArgument = booleanArgument(CAMERA_FULL_SCREEN, FeatureFlags.instance.cameraFullScreen().isEnabled())

    private val isEnabled: Boolean by enabledArgument

    override val tagName: String
        get() = tag

    /**
     * Runs on view lifecycle create, when the host view exists for requireView below.
     */
    override fun onCreateViewHook() {
        if (isEnabled) {
            applyTransparentStatusBar()
        }
    }

    override fun onDestroyViewHook() {
        if (isEnabled) {
            clearTransparentStatusBar()
        }
    }

    fun applyTransparentStatusBar() {
        val activity = hostActivity
        val window = activity.window

        // Let the content draw behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val view = host.requireView()

        val controller = WindowInsetsControllerCompat(window, view)

        // Hide the system bars; a swipe shows them transiently
        controller.hide(WindowInsetsCompat.Type.systemBars())
        // Bars reappear only while the user swipes, then hide again.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    fun clearTransparentStatusBar() {
        val activity = hostActivity
        val window = activity.window

        // Re-enable platform fitting
        WindowCompat.setDecorFitsSystemWindows(window, true)

        val view = host.requireView()

        // Shows the bars again but leaves the swipe behavior set by applyTransparentStatusBar on
        // the controller.
        WindowInsetsControllerCompat(window, view).show(WindowInsetsCompat.Type.systemBars())
    }

    companion object {
        private const val CAMERA_FULL_SCREEN = "CAMERA_FULL_SCREEN"
    }
}
