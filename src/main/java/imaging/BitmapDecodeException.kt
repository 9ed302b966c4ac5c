/*
 * An IOException that carries the underlying cause, with or without its own message.
 */
package imaging

import java.io.IOException

class BitmapDecodeException : IOException {
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable) : super(cause)
}
