package com.ixrevan.sns.internal.features.presentation.preview.photo.identity;

import android.os.Bundle;

import androidx.fragment.app.p0_2;

/**
 * Routes fragment results back to the fragment. Type 0 delivers selection results; every other
 * value delivers dialog results.
 */
public final class IdentityFragmentResultListener implements p0_2 {

    public final int type;

    public final IdentityPhotoPreviewFragment fragment;

    public IdentityFragmentResultListener(IdentityPhotoPreviewFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void d(Bundle bundle, String str) {
        // Only 0 is tested, so any other type, including an unexpected one, goes to
        // onDialogResult.
        switch (this.type) {
            case 0:
                IdentityPhotoPreviewFragment.onSelectionResult(this.fragment, str, bundle);
                return;
            default:
                IdentityPhotoPreviewFragment.onDialogResult(this.fragment, str, bundle);
                return;
        }
    }
}
