package com.ixrevan.sns.internal.core.common

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Collects the flow while the owner lives; each value goes to block on the main thread. */
fun <T> Flow<T>.collect(owner: LifecycleOwner, block: (T) -> Unit): Job =
    owner.lifecycleScope.launch { collect { block(it) } }

fun <T : Parcelable?> Bundle.getParcelable(key: String, type: Class<T>, context: Context): T? {
    classLoader = context.classLoader
    @Suppress("UNCHECKED_CAST")
    return BundleCompat.getParcelable(this, key, type as Class<Parcelable>) as T?
}

/** Text with simple HTML markup ("<b>", "<a>", line breaks) as styled text. */
fun CharSequence.resolveText(context: Context): CharSequence = ReflectUtils.toSpanned(this, context)

/** The whole text becomes one link that calls onClick. */
fun TextView.bindTextLinks(text: CharSequence, onClick: (View) -> Unit) {
    this.text = SpannableString(text).apply {
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick(widget)
        }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    movementMethod = LinkMovementMethod.getInstance()
    visibility = View.VISIBLE
}

/** Shows the view by growing it from its collapsed (zero) size. */
fun View.collapseAnimated() {
    scaleX = 0f
    scaleY = 0f
    visibility = View.VISIBLE
    animate().scaleX(1f).scaleY(1f).setDuration(300L).start()
}

/** Blank text hides the view; other text is shown. */
fun TextView.setTextAndVisibility(text: CharSequence?) {
    this.text = text
    visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
}

/** Clicks closer than 500 ms to the last accepted one are ignored. */
fun View.setDebouncedClick(onClick: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= 500L) {
            last = now
            onClick(it)
        }
    }
}

object ReflectUtils {
    @JvmStatic
    fun toSpanned(text: CharSequence, context: Context): Spanned =
        HtmlCompat.fromHtml(text.toString().replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_COMPACT)
}

object BundleExtensions {
    @JvmStatic
    fun <T : Parcelable> getParcelableCompat(bundle: Bundle, key: String, type: Class<T>, default: T?): T? {
        bundle.classLoader = type.classLoader
        return BundleCompat.getParcelable(bundle, key, type) ?: default
    }
}
