/*
 * Sends a fragment result to one of two static handlers on IdentityPhotoPreviewFragment, chosen by
 * the type fixed at construction. Type 0 goes to onSelectionResult, and any other value goes to
 * onDialogResult, with the request key and bundle passed through unchanged.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.identity;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

public final class IdentityFragmentResultListener implements FragmentResultListener {

    public final int type;

    public final IdentityPhotoPreviewFragment fragment;

    public IdentityFragmentResultListener(IdentityPhotoPreviewFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        switch (this.type) {
            case 0:
                IdentityPhotoPreviewFragment.onSelectionResult(this.fragment, requestKey, bundle);
                return;
            default:
                IdentityPhotoPreviewFragment.onDialogResult(this.fragment, requestKey, bundle);
                return;
        }
    }
}
