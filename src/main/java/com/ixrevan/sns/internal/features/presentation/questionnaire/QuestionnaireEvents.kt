package com.ixrevan.sns.internal.features.presentation.questionnaire

import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.features.domain.documents.DocumentCaptureParams
import com.ixrevan.sns.internal.features.domain.documents.GalleryParams

/** The screen is to open the camera for a file field; the capture comes back as OnDocumentResult. */
internal data class ShowCameraEvent(val params: DocumentCaptureParams) : BaseViewModel.Event

/** The screen is to open the gallery picker for a file field. */
internal data class ShowGalleryEvent(val params: GalleryParams) : BaseViewModel.Event
