package com.ixrevan.sns.core.presentation.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixrevan.sns.internal.core.analytics.AnalyticsDelegate
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.domain.AppDomainComponent
import java.util.concurrent.atomic.AtomicInteger

/**
 * The host fragment of an SDK screen and what its parts (components, dialogs, sheets) share: the
 * view model, the analytics of the screen, and an id that keeps keys of host instances apart.
 */
abstract class BaseDependencies : Fragment() {

    abstract val viewModel: BaseViewModel

    abstract val screen: Screen

    open val idDocSetType: String
        get() = TYPE_UNKNOWN

    open val logTag: String
        get() = "SumSub"

    val analyticsDelegate: AnalyticsDelegate by lazy { AnalyticsDelegate({ screen }, { idDocSetType }) }

    /** The SDK's dependencies, as the SDK was started with them. */
    val serviceLocator: AppDomainComponent
        get() = AppDomainComponent.get(requireContext())

    /** Kept in the arguments, so a host recreated from its saved state keeps its id. */
    val uniqueId: Int
        get() {
            val args = arguments ?: Bundle().also { arguments = it }
            if (!args.containsKey(KEY_UNIQUE_ID)) args.putInt(KEY_UNIQUE_ID, nextId.incrementAndGet())
            return args.getInt(KEY_UNIQUE_ID)
        }

    companion object {
        const val TYPE_UNKNOWN = "TYPE_UNKNOWN"
        private const val KEY_UNIQUE_ID = "sns_unique_id"
        private val nextId = AtomicInteger()
    }
}
