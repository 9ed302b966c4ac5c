/*
 * Checks that the restrictions view model, built through its factory in a Robolectric activity,
 * shows the restriction passed in its arguments or, with no arguments, the one the backend
 * returns. It also checks that the analytics events carry the restriction code. Each viewModel
 * call builds a new activity, so each view model comes from its own store.
 */
package com.ixrevan.sns.internal.features.presentation.restrictions

import androidx.activity.ComponentActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.ixrevan.sns.SnsBackend
import com.ixrevan.sns.awaitMain
import com.ixrevan.sns.internal.core.analytics.Analytics
import com.ixrevan.sns.internal.core.domain.AppDomainComponent
import com.ixrevan.sns.internal.features.data.model.common.remote.response.AppInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RestrictionsViewModelFactoryTest {

    private fun viewModel(arguments: android.os.Bundle?): RestrictionsViewModel {
        val owner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The screen name restrictions also appears as the suffix of the logged event name checked
        // below.
        val factory = RestrictionsViewModelFactory(owner, AppDomainComponent(owner.applicationContext), arguments, { null }, "restrictions")
        return ViewModelProvider(owner, factory)[RestrictionsViewModel::class.java]
    }

    /**
     * Waits for the first non-null state; any state other than Content fails the cast.
     */
    private fun shown(viewModel: RestrictionsViewModel): AppInfo {
        awaitMain { viewModel.viewState.value != null }
        return (viewModel.viewState.value as RestrictionsViewModel.Content).restriction
    }

    @Test
    fun theOpeningRestrictionOrElseTheBackendsIsShownAndLoggedWithItsCode() {
        SnsBackend.start()
        assertEquals("AGE", shown(viewModel(bundleOf("arg_initial_state" to AppInfo("AGE", "Too young", null)))).restrictionCode)
        val shownEvent = Analytics.getInstance().events.last()
        assertEquals("RestrictionsScreen.restrictions" to "AGE", shownEvent.name to shownEvent.params["restrictionCode"])

        // Without arguments, the restriction comes from this backend answer.
        SnsBackend.answers["/applicant/restriction"] = """{"code":"COUNTRY","title":"Not available"}"""
        val loaded = viewModel(null)
        assertEquals("Not available", shown(loaded).title)
        // Closing the loaded view model logs a dismiss event that carries its code, COUNTRY.
        loaded.close()
        assertEquals("COUNTRY", Analytics.getInstance().events.last { it.name.endsWith("DismissButton") }.params["restrictionCode"])
    }
}
