/*
 * Keeps the geolocation step's screen state in one StateFlow, which getStatus hands to the base
 * view model, and routes every change through updateState. loadGeo picks the starting state and
 * records whether the step's settings are limited. sendLocation lets only one send run at a time,
 * counts each accepted send, switches to a loading state and passes the location on to
 * SendLocationLambda. resolveLocation turns the backend's answer into a LocationResult.
 * loadLocations maps the first address onto the step's fields and saves the values.
 */
package com.ixrevan.sns.internal.features.presentation.geo

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.geo.GeoAddress
import com.ixrevan.sns.internal.features.data.repository.geo.GeoFeatureRepository
import com.ixrevan.sns.internal.features.domain.geo.GeoLocationUtils
import com.ixrevan.sns.internal.log.SdkLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** What the geolocation screen shows. */
sealed class SNSGeoViewState : BaseViewModel.ViewState.Content() {
    data object Default : SNSGeoViewState()
    data object PermissionRequired : SNSGeoViewState()
    data object EmptyLocation : SNSGeoViewState()
    data object Limited : SNSGeoViewState()
    data object Blocked : SNSGeoViewState()
    /**
     * Carries a field-to-value map; buildResultState wraps its argument in this state.
     */
    data class Result(val values: Map<String, String>) : SNSGeoViewState()
}

internal object GeoLogger {
    fun debug(tag: String, message: String, t: Throwable? = null) = SdkLogger.d(tag, message, t)
}

/**
 * The geolocation step: the device location is sent to the backend, which answers with the
 * addresses found there (or that the location is unavailable or blocked); the step's fields are
 * filled from the first address and saved.
 */
internal class GeoViewModel(
    private val context: Context,
    private val geoRepository: GeoFeatureRepository,
    sdkStateProvider: SdkStateProvider,
    private val dynamicRepository: DynamicRepository,
    val documentType: String = "GEOLOCATION",
) : BaseViewModel(sdkStateProvider, dynamicRepository) {

    /**
     * The outcome of resolveLocation. Success always holds a non-empty list. An "ok" answer
     * without addresses, or any status other than "blocked" and "ok", gives Unavailable. Failure
     * wraps only an SNSException; other exceptions leave resolveLocation uncaught.
     */
    sealed class LocationResult {
        data class Success(val list: List<GeoAddress>) : LocationResult()
        data object Unavailable : LocationResult()
        data object Blocked : LocationResult()
        data class Failure(val error: Throwable) : LocationResult()
    }

    /**
     * Starts at Default until the first update.
     */
    private val state = MutableStateFlow<SNSGeoViewState>(SNSGeoViewState.Default)
    /**
     * Counts only the sends that pass the pending guard, so an ignored tap leaves it unchanged.
     */
    private var attempts = 0
    /**
     * True while a send is running. sendLocation clears it in its finally block, and clearPending
     * clears it from outside.
     */
    private var pending = false
    /**
     * Set by loadGeo and read through isLocationLimited.
     */
    private var limited = false
    private var addresses: List<GeoAddress> = emptyList()

    override fun getStatus(state: State): Flow<ScreenState> = this.state

    fun attemptCount(): Int = attempts

    fun geoFeatureRepository() = geoRepository

    fun dataRepository() = dynamicRepository

    /**
     * The transform runs before the write. If another update changes the state while the transform
     * is suspended, this result replaces that change.
     */
    suspend fun updateState(transform: suspend (SNSGeoViewState) -> SNSGeoViewState) {
        state.value = transform(state.value)
    }

    /**
     * Either the fine or the coarse location permission is enough.
     */
    fun hasLocationPermission(): Boolean =
        context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** The state to start from: the permission request, or the default state ready for a location. */
    suspend fun loadGeo(permission: Boolean): SNSGeoViewState {
        // Without permission the settings are not loaded, so limited keeps its earlier value.
        if (!permission) return SNSGeoViewState.PermissionRequired
        // A failed load gives null through getOrNull, and so does a missing flag; both leave
        // limited false.
        limited = geoRepository.load(false).getOrNull()?.limited == true
        return SNSGeoViewState.Default
    }

    /** Checks the permission and loads the step's settings. */
    fun check() = viewModelScope.launch { updateState(GeoCheckLambda(this@GeoViewModel)) }

    /** Back to the start, for another attempt. */
    fun reset() = viewModelScope.launch { updateState(GeoIdleStateLambda()) }

    /** Sends [location] (null when the device had none) for this step. */
    fun sendLocation(location: Location?) {
        // The guard and the counter run before the coroutine starts. Two quick taps therefore give
        // one send and attempts == 1.
        if (pending) return
        pending = true
        attempts++
        viewModelScope.launch {
            // The finally block resets pending after an exception or a cancellation too, so the
            // next sendLocation is not blocked.
            try {
                updateState(GeoLoadingStateLambda())
                SendLocationLambda(location, this@GeoViewModel).invoke(this)
            } finally {
                pending = false
            }
        }
    }

    fun clearPending() {
        pending = false
    }

    suspend fun showEmptyLocation() = updateState(GeoCapturedStateLambda(SNSGeoViewState.EmptyLocation))

    suspend fun resolveLocation(location: Location): LocationResult = try {
        // Sends the latitude, longitude, accuracy and whether the location is a mock one.
        val answer = geoRepository.resolve(location.latitude, location.longitude, location.accuracy, GeoLocationUtils.isMockLocation(location))
        // The statuses are compared exactly, so "OK" in another case falls through to Unavailable.
        when (answer.status) {
            "blocked" -> LocationResult.Blocked
            "ok" -> if (answer.addresses.isEmpty()) LocationResult.Unavailable else LocationResult.Success(answer.addresses)
            else -> LocationResult.Unavailable
        }
    } catch (e: SNSException) {
        LocationResult.Failure(e)
    }

    fun isLocationLimited(): Boolean = limited

    fun applyLocations(list: List<GeoAddress>) {
        addresses = list
    }

    /** Fills [fields] from the first address (a dynamic field maps a field to the address key it takes) and saves them. */
    suspend fun loadLocations(list: List<GeoAddress>, fields: List<String>, dynamicFields: Map<String, String>): Map<String, String> {
        // With no address, the lookup runs against an empty one and no field gets a value.
        val address = list.firstOrNull().orEmpty()
        // A field is looked up under its dynamic key, or under its own name if it has none. Fields
        // the address lacks are dropped. Example: fields [country, town], dynamicFields {town:
        // city}, address {country: DE, city: Berlin} give {country: DE, town: Berlin}.
        val values = fields.mapNotNull { field -> address[dynamicFields[field] ?: field]?.let { field to it } }.toMap()
        return geoRepository.save(values)
    }

    /**
     * Applies the transform to the current state without storing the result; the caller decides
     * where it goes.
     */
    suspend fun buildResultState(result: Map<String, String>): SNSGeoViewState =
        GeoResultStateLambda(SNSGeoViewState.Result(result)).invoke(state.value)

    fun resolveLimitedState(): SNSGeoViewState = SNSGeoViewState.Limited

    fun resolveBlockedState(): SNSGeoViewState = SNSGeoViewState.Blocked
}
