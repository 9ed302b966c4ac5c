package com.ixrevan.sns.internal.features.presentation.country.picker

import androidx.fragment.app.DialogFragment

// Only its type is used in the tree: ScreenResolver names its analytics screen by it.
class CountryPickerDialog : DialogFragment()
