/*
 * Maps a fragment to the analytics Screen it stands for by testing its runtime type in a fixed
 * order and returning the first match. Anything unmatched falls back to Screen.Other, including
 * null, since instanceof is false for null. Because instanceof also matches subclasses, a fragment
 * that is an instance of more than one listed type gets the screen of the earliest check, so
 * reordering checks can change results. Several types share a screen: the three preview fragments
 * map to PreviewScreen, and the four photo camera and scan fragments map to CameraScreen.
 */
package com.ixrevan.sns.internal.features.presentation.utils;

import androidx.fragment.app.Fragment;

import com.ixrevan.sns.internal.core.analytics.Screen;
import com.ixrevan.sns.internal.features.presentation.camera.photo.DocTypeSelectorFragment;
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.DocumentCameraFragment;
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.DocumentScanFragment;
import com.ixrevan.sns.internal.features.presentation.camera.photo.selfie.SelfieCameraFragment;
import com.ixrevan.sns.internal.features.presentation.camera.photo.selfie.SelfiePhotoFragment;
import com.ixrevan.sns.internal.features.presentation.camera.video.VideoCameraFragment;
import com.ixrevan.sns.internal.features.presentation.consent.ConsentFragment;
import com.ixrevan.sns.internal.features.presentation.country.picker.CountryPickerDialog;
import com.ixrevan.sns.internal.features.presentation.dialogs.bottomsheet.AgreementBottomSheetDialog;
import com.ixrevan.sns.internal.features.presentation.exitsurvey.ExitSurveyFragment;
import com.ixrevan.sns.internal.features.presentation.intro.InstructionsFragment;
import com.ixrevan.sns.internal.features.presentation.paymentmethod.selector.PaymentMethodSelectorFragment;
import com.ixrevan.sns.internal.features.presentation.paymentmethod.upload.BankCardUploadFragment;
import com.ixrevan.sns.internal.features.presentation.preview.applicantdata.ApplicantDataFragment;
import com.ixrevan.sns.internal.features.presentation.preview.photo.common.PhotoPreviewFragment;
import com.ixrevan.sns.internal.features.presentation.preview.photo.identity.IdentityPhotoPreviewFragment;
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.MrtdPreviewFragment;
import com.ixrevan.sns.internal.features.presentation.preview.selfie.SelfiePreviewFragment;
import com.ixrevan.sns.internal.features.presentation.prooface.SNSDefaultLiveness3dFaceFragment;
import com.ixrevan.sns.internal.features.presentation.prooface.SNSLiveness3dFaceFragment;
import com.ixrevan.sns.internal.features.presentation.questionnaire.SNSQuestionnaireFragment;
import com.ixrevan.sns.internal.features.presentation.restrictions.RestrictionsFragment;
import com.ixrevan.sns.internal.features.presentation.status.StatusFragment;
import com.ixrevan.sns.internal.features.presentation.support.SupportFragment;
import com.ixrevan.sns.internal.features.presentation.verification.ContactConfirmationFragment;

public abstract class ScreenResolver {

    public static final Screen screenFor(Fragment fragment) {
        if (fragment instanceof InstructionsFragment) {
            return Screen.InstructionsScreen;
        }
        if (fragment instanceof StatusFragment) {
            return Screen.StatusScreen;
        }
        if (fragment instanceof AgreementBottomSheetDialog) {
            return Screen.AgreementScreen;
        }
        if (fragment instanceof CountryPickerDialog) {
            return Screen.CountriesScreen;
        }
        if (fragment instanceof IdentityPhotoPreviewFragment) {
            return Screen.PreviewScreen;
        }
        // MrtdPreviewFragment is tested before PhotoPreviewFragment, so it gets MrtdScreen even
        // when it is also a PhotoPreviewFragment.
        if (fragment instanceof MrtdPreviewFragment) {
            return Screen.MrtdScreen;
        }
        if (fragment instanceof SelfiePreviewFragment) {
            return Screen.PreviewScreen;
        }
        if (fragment instanceof ApplicantDataFragment) {
            return Screen.ApplicantDataScreen;
        }
        if (fragment instanceof PhotoPreviewFragment) {
            return Screen.PreviewScreen;
        }
        // Both liveness fragment types report the same LivenessScreen, so analytics cannot tell
        // them apart.
        if ((fragment instanceof SNSDefaultLiveness3dFaceFragment) || (fragment instanceof SNSLiveness3dFaceFragment)) {
            return Screen.LivenessScreen;
        }
        if (fragment instanceof ContactConfirmationFragment) {
            return Screen.ConfirmationContactScreen;
        }
        if (fragment instanceof SNSQuestionnaireFragment) {
            return Screen.QuestionnaireScreen;
        }
        if (fragment instanceof ExitSurveyFragment) {
            return Screen.ExitSurveyScreen;
        }
        if (fragment instanceof SupportFragment) {
            return Screen.SupportScreen;
        }
        if (fragment instanceof DocTypeSelectorFragment) {
            return Screen.DocTypeSelectorScreen;
        }
        // Selfie and document capture, both photo and scan, map to CameraScreen; only
        // VideoCameraFragment gets a screen of its own.
        if (fragment instanceof SelfieCameraFragment) {
            return Screen.CameraScreen;
        }
        if (fragment instanceof SelfiePhotoFragment) {
            return Screen.CameraScreen;
        }
        if (fragment instanceof DocumentCameraFragment) {
            return Screen.CameraScreen;
        }
        if (fragment instanceof DocumentScanFragment) {
            return Screen.CameraScreen;
        }
        if (fragment instanceof VideoCameraFragment) {
            return Screen.VideoScreen;
        }
        // ConsentFragment reports AgreementSelectorScreen, which is separate from the
        // AgreementScreen reported for the agreement bottom sheet.
        if (fragment instanceof ConsentFragment) {
            return Screen.AgreementSelectorScreen;
        }
        if (fragment instanceof RestrictionsFragment) {
            return Screen.RestrictionsScreen;
        }
        if (fragment instanceof PaymentMethodSelectorFragment) {
            return Screen.PaymentMethodsSelectorScreen;
        }
        // The last type check is folded into the fallback: BankCardUploadFragment gets its own
        // screen, and every other fragment, or null, gets Screen.Other.
        return fragment instanceof BankCardUploadFragment ? Screen.PaymentMethodsBankCardUploadScreen : Screen.Other;
    }
}
