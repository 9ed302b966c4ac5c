/*
 * Reuses the shared photo preview screen and supplies only the factory that builds the
 * proof-of-address view model from its document and arguments.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.poa

import com.ixrevan.sns.internal.features.presentation.preview.photo.common.PhotoPreviewFragment

/** The old proof-of-address photo preview. */
internal class ProofOfAddressPreviewFragment : PhotoPreviewFragment() {
    override fun createFactory() = ProofOfAddressPreviewViewModelFactory(document, this, serviceLocator, arguments)
}
