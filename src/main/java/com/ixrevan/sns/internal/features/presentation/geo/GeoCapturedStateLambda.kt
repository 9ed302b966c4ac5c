/*
 * Wraps a state fixed at construction as a transform, so every call returns that same instance,
 * whatever state is passed in.
 */
package com.ixrevan.sns.internal.features.presentation.geo

/**
 * State transform that ignores the current state and always returns [capturedState].
 *
 * @param capturedState the state to publish
 */
internal class GeoCapturedStateLambda(
    private val capturedState: SNSGeoViewState,
) : suspend (SNSGeoViewState) -> SNSGeoViewState {

    override suspend operator fun invoke(@Suppress("UNUSED_PARAMETER") state: SNSGeoViewState): SNSGeoViewState {
        return capturedState
    }
}
