package app.input

import android.content.Context
import app.platform.PlatformViewBase
import app.view.CreationParams

/** A platform view that takes key events. */
class KeyEventDispatcher(context: Context?, params: CreationParams?) : PlatformViewBase(context, params)
