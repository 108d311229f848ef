// Stand-in for bolts' TaskCompletionSource: G completes its task d with a result, or with a K0.f_2's error.
package J0;
import com.facebook.react.runtime.internal.bolts.Task;
import K0.f_2;
public final class r_2 {
  public final Task<Object> d = new Task<>();
  public r_2(int kind) {}
  public void G(Object result) {
    if (!(result instanceof f_2)) { d.j(result); return; }
    synchronized (d.a) {
      if (d.b) return;
      d.b = true;
      d.e = ((f_2) result).a;
      d.a.notifyAll();
      d.h();
    }
  }
}
