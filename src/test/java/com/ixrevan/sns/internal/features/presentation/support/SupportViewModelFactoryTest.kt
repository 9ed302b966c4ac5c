/*
 * Checks that the support view model, built through its factory, turns the config from the backend
 * into support items. Only the support.email value becomes an item, keyed email, while the
 * unrelated title value is left out.
 */
package com.ixrevan.sns.internal.features.presentation.support

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixrevan.sns.SnsBackend
import com.ixrevan.sns.awaitMain
import com.ixrevan.sns.internal.core.domain.AppDomainComponent
import com.ixrevan.sns.internal.features.data.repository.support.SupportItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SupportViewModelFactoryTest {

    @Test
    fun supportListsTheContactsOfTheConfig() {
        SnsBackend.start()
        // The answer is set before the view model exists, so its first config load reads it.
        SnsBackend.answers["/resources/config"] = """{"values":{"support.email":"help@example.org","title":"x"}}"""
        val owner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(owner, SupportViewModelFactory(AppDomainComponent(owner.applicationContext)))[SupportViewModel::class.java]

        awaitMain { viewModel.viewState.value != null }
        assertEquals(listOf(SupportItem("email", "help@example.org")), (viewModel.viewState.value as SupportViewModel.Content).items)
        // The answer is kept on the SnsBackend object itself, so it is removed to keep it from
        // outlasting this test.
        SnsBackend.answers.remove("/resources/config")
    }
}
