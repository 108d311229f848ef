package com.facebook.react.runtime.internal.bolts

// SKELETON
@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
open class Task<T> {
  @JvmField val a = java.lang.Object()
  @JvmField var b = false
  @JvmField var e: Exception? = null
  fun h() {}
  fun j(result: T?): Boolean = false
  companion object {
    @JvmField val g: Task<*> = Task<Any?>()
    @JvmField val h: Task<Boolean> = Task()
    @JvmField val i: Task<Boolean> = Task()
  }
}
