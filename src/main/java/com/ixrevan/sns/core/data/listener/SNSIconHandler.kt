package com.ixrevan.sns.core.data.listener

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Supplies the SDK's icons by name; the default one takes the drawable resource of that name. */
interface SNSIconHandler {

    fun onResolveIcon(context: Context, key: String): Drawable? {
        val id = context.resources.getIdentifier(key, "drawable", context.packageName)
        return if (id == 0) null else ContextCompat.getDrawable(context, id)
    }

    enum class SNSCommonIcons(val imageName: String) {
        ROTATE_CCW("sns_ic_rotate_ccw"),
        WARNING_OUTLINE("sns_ic_warning_outline"),
        SUCCESS_FILLED("sns_ic_success"),
        FAILURE_FILLED("sns_ic_failure"),
    }

    enum class SNSResultIcons(val imageName: String) {
        SUCCESS("sns_ic_success"),
        FAILURE("sns_ic_failure"),
    }
}
