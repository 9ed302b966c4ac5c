/*
 * Replaces any incoming geo state with the default one and needs no view model or data, so it
 * holds no dependencies.
 */
package com.ixrevan.sns.internal.features.presentation.geo

/**
 * State transform that ignores the current state and always returns [SNSGeoViewState.Default].
 */
internal class GeoLoadingStateLambda : suspend (SNSGeoViewState) -> SNSGeoViewState {

    override suspend operator fun invoke(@Suppress("UNUSED_PARAMETER") state: SNSGeoViewState): SNSGeoViewState {
        return SNSGeoViewState.Default
    }
}
