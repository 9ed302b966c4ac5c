/*
 * Sends one location through the geo flow. It logs the location, tracks an analytics event and
 * resets the screen to the default state. It then needs both the geo feature and the config before
 * resolving the location. Missing geo or config clears pending work and stops, and a null location
 * shows the empty-location view.
 */
package com.ixrevan.sns.internal.features.presentation.geo

import android.location.Location
import com.ixrevan.sns.core.data.model.SNSGeneralException
import com.ixrevan.sns.internal.core.analytics.AnalyticsEvent
import com.ixrevan.sns.internal.core.analytics.PrimaryAction
import com.ixrevan.sns.internal.features.domain.geo.GeoLocationUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that reports the given location, resolves it and publishes the resulting geo state.
 *
 * @param location the location to send (nullable)
 */
internal class SendLocationLambda(
    private val location: Location?,
    private val viewModel: GeoViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        GeoLogger.debug("SumSubGeo", "sendLocation: $location")

        // Build and track analytics event
        AnalyticsEvent.builder()
            .primaryAction(PrimaryAction.Geolocation)
            .build()
            .withParams(
                "attempt" to viewModel.attemptCount(),
                "isAuthorized" to true,
                "accuracy" to (location?.accuracy?.toString() ?: "N/A"),
                "is_mock_geo" to (location?.let { GeoLocationUtils.isMockLocation(it) }.toString())
            )
            .trackOptional()

        // Switch to the default state while the location is processed
        viewModel.updateState { SNSGeoViewState.Default }

        // getOrNull turns any load failure into null, so a failure ends the flow the same way as
        // absent data.
        val geo = viewModel.geoFeatureRepository().load(false).getOrNull()
        if (geo == null) {
            viewModel.clearPending()
            return
        }

        val config = viewModel.dataRepository().getConfig(false).data
        if (config == null) {
            GeoLogger.debug(
                "SumSubGeo",
                "sendLocation: config null: $location",
                SNSGeneralException("Send location error. Config null")
            )
            viewModel.clearPending()
            return
        }
        // The null check comes after both loads, so a null location whose config is also missing
        // ends at clearPending, not the empty view.
        if (location == null) {
            viewModel.showEmptyLocation()
            return
        }

        // Every branch yields a state except Failure, which reports the error with the document
        // type and returns before anything is published.
        val state = when (val locationResult = viewModel.resolveLocation(location)) {
            is GeoViewModel.LocationResult.Success -> {
                // When location is limited, the resolved list is neither applied nor loaded.
                if (!viewModel.isLocationLimited()) {
                    viewModel.applyLocations(locationResult.list)
                    // A null dynamic-fields map from the config is passed on as an empty map.
                    val result = viewModel.loadLocations(locationResult.list, geo.fields(), config.dynamicFields() ?: emptyMap())
                    viewModel.buildResultState(result)
                } else {
                    viewModel.resolveLimitedState()
                }
            }
            GeoViewModel.LocationResult.Unavailable, GeoViewModel.LocationResult.Blocked -> {
                viewModel.resolveBlockedState()
            }
            is GeoViewModel.LocationResult.Failure -> {
                viewModel.throwError(locationResult.error, viewModel.documentType)
                return
            }
        }

        // The early returns above skip this update.
        viewModel.updateState { state }
    }
}
