package app.view

/** The arguments Dart gave for a platform view. */
class CreationParams(@JvmField val viewId: Int, @JvmField val args: Any?)
