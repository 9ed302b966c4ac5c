// Stand-in for the Flutter embedding's DartMessenger: the same in-process messenger as DartExecutor.
package io.flutter.embedding.engine.dart;

public class DartMessenger extends DartExecutor {
}
