package com.ixrevan.sns.internal.core.common

import java.io.InputStream
import java.io.OutputStream

object StreamUtils {
    /** Copies [input] to [output] and closes both; false when the copy failed. */
    @JvmStatic
    fun copy(input: InputStream, output: OutputStream): Boolean = try {
        input.use { i -> output.use { o -> i.copyTo(o) } }
        true
    } catch (e: java.io.IOException) {
        false
    }
}

/** A comma-separated list of file types as an array. */
fun String.toMimeTypeArray(): Array<String> = split(',').map { it.trim() }.filter { it.isNotEmpty() }.toTypedArray()
