// Stand-in for bolts' continuation job: runs the continuation on the task and completes the source with its outcome.
package b2;
import com.facebook.react.runtime.internal.bolts.Task;
import J0.r_2;
public final class f_2 implements Runnable {
  private final a_2 a;
  private final Task<?> b;
  private final r_2 c;
  public f_2(a_2 continuation, Task<?> task, r_2 source, int kind) { a = continuation; b = task; c = source; }
  @Override public void run() {
    try { c.G(a.a(b)); } catch (Exception e) { c.G(new K0.f_2(e)); }
  }
}
