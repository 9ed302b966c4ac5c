package com.ixrevan.sns.internal.core.common

import com.ixrevan.sns.core.data.listener.SNSIconHandler

/** SDK-wide settings a customer may replace. */
object CoreConfig {
    var iconHandler: SNSIconHandler = object : SNSIconHandler {}
}
