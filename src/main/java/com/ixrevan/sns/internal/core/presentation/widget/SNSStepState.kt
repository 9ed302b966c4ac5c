/*
 * The two outcomes a step can show: approved or rejected.
 */
package com.ixrevan.sns.internal.core.presentation.widget

enum class SNSStepState { APPROVED, REJECTED }
