// Stand-in for bolts' callable job: runs the callable and completes the source with its outcome.
package com.facebook.react.runtime.internal.bolts;
import java.util.concurrent.Callable;
public final class CallableJob implements Runnable {
  private final Callable<?> callable;
  private final TaskCompletionSource source;
  public CallableJob(Callable<?> callable, int kind, TaskCompletionSource source) { this.callable = callable; this.source = source; }
  @Override public void run() {
    try { source.complete(callable.call()); } catch (Exception e) { source.complete(new Failure(e)); }
  }
}
