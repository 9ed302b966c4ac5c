/*
 * A single-method interface from any nullable value to another nullable value, usable as a lambda.
 */
package transform

fun interface Transformer {
    fun apply(input: Any?): Any?
}
