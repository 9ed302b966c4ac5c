package app.platform

import android.content.Context
import android.view.View
import app.view.CreationParams

/** A native view shown inside the Flutter view, made from Dart's creation arguments. */
open class PlatformViewBase(@JvmField val context: Context?, @JvmField val params: CreationParams?) {
    open fun getView(): View? = context?.let { View(it).apply { id = params?.viewId ?: View.NO_ID } }
}

class PlatformViewFactoryA(context: Context?, params: CreationParams?) : PlatformViewBase(context, params)

class PlatformViewFactoryB(context: Context?, params: CreationParams?) : PlatformViewBase(context, params)
