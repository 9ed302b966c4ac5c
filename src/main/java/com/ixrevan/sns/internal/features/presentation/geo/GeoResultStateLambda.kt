/*
 * Turns an already computed result into a transform, so the result is fixed at construction and
 * each call returns that same object unchanged.
 */
package com.ixrevan.sns.internal.features.presentation.geo

/**
 * State transform that ignores the current state and always returns the computed [resultState].
 *
 * @param resultState the computed [SNSGeoViewState] result
 */
internal class GeoResultStateLambda(
    private val resultState: SNSGeoViewState,
) : suspend (SNSGeoViewState) -> SNSGeoViewState {

    override suspend operator fun invoke(@Suppress("UNUSED_PARAMETER") state: SNSGeoViewState): SNSGeoViewState {
        return resultState
    }
}
