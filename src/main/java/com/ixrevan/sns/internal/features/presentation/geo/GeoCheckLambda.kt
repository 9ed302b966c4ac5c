/*
 * Derives the next geo state from the view model alone: it checks location permission first, then
 * returns whatever loadGeo yields for that flag.
 */
package com.ixrevan.sns.internal.features.presentation.geo

/**
 * State transform that checks the location permission and then loads the geolocation data.
 */
internal class GeoCheckLambda(
    private val viewModel: GeoViewModel,
) : suspend (SNSGeoViewState) -> SNSGeoViewState {

    override suspend operator fun invoke(@Suppress("UNUSED_PARAMETER") state: SNSGeoViewState): SNSGeoViewState {
        val permission = viewModel.hasLocationPermission()
        return viewModel.loadGeo(permission)
    }
}
