package app.channel

/** The messenger to Dart: the Flutter engine's BinaryMessenger. */
typealias Messenger = io.flutter.plugin.common.BinaryMessenger
