/*
 * Supplies a reset transform for the geo screen, and applying it discards whatever state came
 * before.
 */
package com.ixrevan.sns.internal.features.presentation.geo

/**
 * State transform that ignores the current state and always returns [SNSGeoViewState.Default].
 */
internal class GeoIdleStateLambda : suspend (SNSGeoViewState) -> SNSGeoViewState {

    override suspend operator fun invoke(@Suppress("UNUSED_PARAMETER") state: SNSGeoViewState): SNSGeoViewState {
        return SNSGeoViewState.Default
    }
}
