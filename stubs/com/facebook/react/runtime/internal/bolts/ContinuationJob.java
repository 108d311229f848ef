// Stand-in for bolts' continuation job: runs the continuation on the task and completes the source with its outcome.
package com.facebook.react.runtime.internal.bolts;
public final class ContinuationJob implements Runnable {
  private final Continuation continuation;
  private final Task<?> task;
  private final TaskCompletionSource source;
  public ContinuationJob(Continuation continuation, Task<?> task, TaskCompletionSource source, int kind) {
    this.continuation = continuation;
    this.task = task;
    this.source = source;
  }
  @Override public void run() {
    try { source.complete(continuation.then(task)); } catch (Exception e) { source.complete(new Failure(e)); }
  }
}
