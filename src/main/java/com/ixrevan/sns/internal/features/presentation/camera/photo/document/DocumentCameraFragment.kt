package com.ixrevan.sns.internal.features.presentation.camera.photo.document

import androidx.fragment.app.Fragment

// Only its type is used in the tree: ScreenResolver names its analytics screen by it.
class DocumentCameraFragment : Fragment()
