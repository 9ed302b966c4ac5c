package com.ixrevan.sns.core.data.model

/** The SDK's state as the backend reports it. */
enum class SNSSDKState { Initial, Ready, Incomplete, Pending, Approved, FinallyRejected, Failed }
