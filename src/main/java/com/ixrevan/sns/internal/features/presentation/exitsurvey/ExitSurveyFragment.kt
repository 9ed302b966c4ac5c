package com.ixrevan.sns.internal.features.presentation.exitsurvey

import androidx.fragment.app.Fragment

// Only its type is used in the tree: ScreenResolver names its analytics screen by it.
class ExitSurveyFragment : Fragment()
