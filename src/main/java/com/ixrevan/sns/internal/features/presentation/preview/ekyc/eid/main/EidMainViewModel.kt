package com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main

import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The eID chip step: the NFC hint shown while the phone searches for or scans the card, and the scan result. */
internal class EidMainViewModel(
    sdkStateProvider: SdkStateProvider,
    dynamicRepository: DynamicRepository,
) : BaseViewModel(sdkStateProvider, dynamicRepository) {

    val hint = MutableStateFlow<CharSequence?>(null)

    val scanResult = MutableStateFlow<CharSequence?>(null)

    /** The reader reports whether a card is being scanned or still searched for. */
    fun onNfcScanStateChanged(isScanning: Boolean) {
        viewModelScope.launch(block = NfcHintCoroutine(isScanning, this))
    }
}
