// Stand-in for bolts' TaskCompletionSource: complete gives its task a result, or a Failure's error.
package com.facebook.react.runtime.internal.bolts;
public final class TaskCompletionSource {
  public final Task<Object> task = new Task<>();
  public TaskCompletionSource(int kind) {}
  public void complete(Object outcome) {
    if (!(outcome instanceof Failure)) { task.trySetResult(outcome); return; }
    synchronized (task.lock) {
      if (task.complete) return;
      task.complete = true;
      task.error = ((Failure) outcome).exception;
      task.lock.notifyAll();
      task.runContinuations();
    }
  }
}
