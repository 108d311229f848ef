// Stand-in for bolts' Task: completed once (b) under the lock a with a result (c) or an error (e).
package com.facebook.react.runtime.internal.bolts

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class Task<T> {
  @JvmField val a = java.lang.Object()
  @JvmField var b = false
  @JvmField var c: T? = null
  @JvmField var e: Exception? = null
  // Runs the continuations waiting on the task; none is ever added through the calls made here.
  fun h() {}
  // Sets the result; false if the task was already complete.
  fun j(result: T?): Boolean = synchronized(a) {
    if (b) return false
    b = true
    c = result
    a.notifyAll()
    h()
    true
  }
  companion object {
    // The shared completed tasks for null, true and false.
    @JvmField val g: Task<*> = Task<Any?>().also { it.j(null) }
    @JvmField val h: Task<Boolean> = Task<Boolean>().also { it.j(true) }
    @JvmField val i: Task<Boolean> = Task<Boolean>().also { it.j(false) }
  }
}
