// Stand-in for bolts' Task: completed once under its lock with a result or an error.
package com.facebook.react.runtime.internal.bolts

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class Task<T> {
  @JvmField val lock = java.lang.Object()
  @JvmField var complete = false
  @JvmField var result: T? = null
  @JvmField var error: Exception? = null
  // Runs the continuations waiting on the task; none is ever added through the calls made here.
  fun runContinuations() {}
  // Sets the result; false if the task was already complete.
  fun trySetResult(result: T?): Boolean = synchronized(lock) {
    if (complete) return false
    complete = true
    this.result = result
    lock.notifyAll()
    runContinuations()
    true
  }
  companion object {
    @JvmField val TASK_NULL: Task<*> = Task<Any?>().also { it.trySetResult(null) }
    @JvmField val TASK_TRUE: Task<Boolean> = Task<Boolean>().also { it.trySetResult(true) }
    @JvmField val TASK_FALSE: Task<Boolean> = Task<Boolean>().also { it.trySetResult(false) }
  }
}
