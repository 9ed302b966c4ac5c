/*
 * Tracking code writes these values into event name strings by their enum names, so renaming a
 * constant changes the event name sent.
 */
package com.ixrevan.sns.internal.core.analytics

/** Analytics names of the SDK's screens, controls, popups and primary actions. */
enum class Screen {
    InstructionsScreen, StatusScreen, AgreementScreen, AgreementSelectorScreen, CountriesScreen,
    PreviewScreen, DocumentPreviewScreen, MrtdScreen, MrtdTipsScreen, ApplicantDataScreen,
    LivenessScreen, ConfirmationContactScreen, QuestionnaireScreen, ExitSurveyScreen, SupportScreen,
    DocTypeSelectorScreen, CameraScreen, VideoScreen, RestrictionsScreen,
    PaymentMethodsSelectorScreen, PaymentMethodsBankCardUploadScreen, Other
}

enum class Control {
    CancelButton, ConfirmButton, ContinueButton, DismissButton, ListItem, RetakeButton, SettingsButton
}

enum class Popup { EkycConfirmationPopup, MrtdExitPopup, NfcRequestPopup }

enum class PrimaryAction { NfcScan, Geolocation }

/**
 * A key of the analytics global state, added by name to every recorded event's parameters unless
 * already set.
 */
enum class GlobalStatePayload { IdDocType }
