/*
 * A suspend function object that, when invoked, sets the view model's hint from a string key
 * picked by the constructor flag; the passed scope goes unused.
 */
package com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main

import kotlinx.coroutines.CoroutineScope

// Shows the scanning or searching hint; searching also clears the scan result.
internal class NfcHintCoroutine(
    private val isScanning: Boolean,
    private val source: EidMainViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (isScanning) {
            source.hint.value = source.getString("sns_eid_nfcScan_hint_scanning")
        } else {
            source.hint.value = source.getString("sns_eid_nfcScan_hint_searching")

            // The scanning branch leaves scanResult as it was, so only a searching call resets it.
            source.scanResult.value = null
        }
    }
}
