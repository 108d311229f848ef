// Stand-in for bolts' callable job: runs the callable and completes the source with its outcome.
package D1;
import java.util.concurrent.Callable;
import J0.r_2;
public final class a_2 implements Runnable {
  private final Callable<?> a;
  private final r_2 b;
  public a_2(Callable<?> callable, int kind, r_2 source) { a = callable; b = source; }
  @Override public void run() {
    try { b.G(a.call()); } catch (Exception e) { b.G(new K0.f_2(e)); }
  }
}
