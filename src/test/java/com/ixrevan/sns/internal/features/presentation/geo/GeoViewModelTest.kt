/*
 * Checks that GeoViewModel turns a Location into step field values. The backend lists the step
 * fields "country" and "town", and a config entry maps "town" to the address key "city". The
 * resolve call returns a status and one address, and the values call echoes the JSON that was
 * posted. send() waits for the first view state other than Default. An Analytics event records the
 * attempt number and the accuracy.
 */
package com.ixrevan.sns.internal.features.presentation.geo

import android.location.Location
import com.ixrevan.sns.internal.core.analytics.Analytics
import com.ixrevan.sns.internal.features.data.network.SnsTestBackend
import com.ixrevan.sns.internal.features.data.network.awaitMain
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepositoryImpl
import com.ixrevan.sns.internal.features.data.repository.geo.GeoFeatureRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GeoViewModelTest {
    /**
     * The resolve handler reads this field on each call, so a test can switch the answer to
     * "blocked" between sends.
     */
    private var status = "ok"
    private val backend = SnsTestBackend().start().apply {
        // This mapping makes the step field "town" take the address's "city", so Berlin fills
        // town.
        config = JSONObject().put("geoFields", JSONObject().put("town", "city"))
        handlers["GET applicant/geo"] = { json(JSONObject().put("fields", JSONArray(listOf("country", "town")))) }
        handlers["POST applicant/geo/resolve"] = {
            json(JSONObject().put("status", status).put("addresses", JSONArray().put(JSONObject().put("country", "DE").put("city", "Berlin"))))
        }
        // Echoing the posted body lets the view model see the values it saved.
        handlers["POST applicant/geo/values"] = { json(JSONObject(bodies["POST applicant/geo/values"]!!)) }
    }

    @After
    fun tearDown() = backend.close()

    private val vm = GeoViewModel(RuntimeEnvironment.getApplication(), GeoFeatureRepository(), SdkStateRepository(),
        DynamicRepositoryImpl(CoroutineScope(Dispatchers.IO)))

    private fun send(location: Location?): SNSGeoViewState {
        vm.viewState
        vm.sendLocation(location)
        return awaitMain { vm.viewState.value.takeIf { it != SNSGeoViewState.Default } as SNSGeoViewState? }
    }

    @Test
    fun aLocationFillsTheStepFieldsFromTheFirstAddress() {
        val location = Location("gps").apply { latitude = 52.5; longitude = 13.4; accuracy = 12f }
        // Only the first address is used; its country fills country, and through the mapping its
        // city fills town.
        assertEquals(SNSGeoViewState.Result(mapOf("country" to "DE", "town" to "Berlin")), send(location))
        assertEquals("{\"country\":\"DE\",\"town\":\"Berlin\"}", backend.bodies["POST applicant/geo/values"])
        val event = Analytics.getInstance().events.last { it.name == "Geolocation" }
        assertEquals(1, event.params["attempt"])
        // The accuracy 12f is logged as the text "12.0", and attempt is 1 for the first send.
        assertEquals("12.0", event.params["accuracy"])
    }

    @Test
    fun noLocationAndABlockedOneGiveTheirStates() {
        // A null location gives EmptyLocation.
        assertEquals(SNSGeoViewState.EmptyLocation, send(null))
        status = "blocked"
        // reset must bring the state back to Default before the next send; otherwise send would
        // return the stale EmptyLocation.
        vm.reset()
        awaitMain { vm.viewState.value.takeIf { it == SNSGeoViewState.Default } }
        assertEquals(SNSGeoViewState.Blocked, send(Location("gps")))
    }
}
