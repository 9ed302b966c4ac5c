/*
 * A single-method interface that receives one log message string, usable as a lambda.
 */
package logging

fun interface MessageSink {
    fun logMessage(message: String)
}
