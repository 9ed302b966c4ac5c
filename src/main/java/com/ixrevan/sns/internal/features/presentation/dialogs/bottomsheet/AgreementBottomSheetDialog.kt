package com.ixrevan.sns.internal.features.presentation.dialogs.bottomsheet

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

// Only its type is used in the tree: ScreenResolver names its analytics screen by it.
class AgreementBottomSheetDialog : BottomSheetDialogFragment()
