/*
 * Packs several unrelated one-argument callbacks into one function object. The kind fixed at
 * construction picks a branch in invoke, and target is cast to the receiver that branch needs, so
 * a kind that does not match its target fails with a ClassCastException when invoked. Kinds 0 and
 * 4 run a side effect and return Done.VALUE, and the others return a computed value. Any kind
 * outside 0 to 4 calls target as a Producer.
 */
package app.dispatch

import android.content.Context
import android.content.Intent

import com.google.firebase.datastorage.JavaDataStorage

import collections.BaseCollection
import engine.Outcome
import support.Boxed
import support.Done
import unnamed.Producer

/**
 * Single-argument function whose behaviour is selected by [kind] and applied to [target].
 */
class DispatchingFunction(@JvmField val kind: Int, @JvmField val target: Any?) : (Any?) -> Any? {
  
  /**
   * Builds the kind-0 form, which finishes the given task with null when invoked.
   */
  constructor(task: PendingTask, token: TaskToken): this(/*kind=*/0, /*target=*/ task)
  
  /** @see Function1.invoke */
  override fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> {
        (target as PendingTask).finish(null)
        return Done.VALUE
      }
      1 -> {
        val collection = target as BaseCollection
        // Compares by identity, so only the very same collection object gets the placeholder text.
        // Equal but distinct objects, and null, go through toString.
        return if (p1 === collection)
        "(this Collection)"
        else
        p1.toString()
      }
      2 -> {
        return JavaDataStorage.a(target as JavaDataStorage, p1 as Context)
      }
      3 -> {
        val context = target as Context
        val intent = p1 as Intent
        val component = intent.resolveActivity(context.packageManager)
        // Yields null when no activity resolves the intent.
        return component?.toShortString()
      }
      4 -> {
        @Suppress("UNCHECKED_CAST")
        val function = target as (Any?) -> Any?
        val value = (p1 as Boxed).value
        function.invoke(Outcome(value))
        return Done.VALUE
      }
      else -> {
        return (target as Producer).invoke()
      }
    }
  }
}
