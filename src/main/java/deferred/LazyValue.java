/*
 * Lets Java code hold a Kotlin Lazy built from a supplied function; both methods delegate to it.
 */
package deferred;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

// Computes its value once, on first use.
public final class LazyValue implements Lazy<Object> {
  private final Lazy<Object> lazy;

  public LazyValue(Function0<Object> init) {
    // Kotlin's default lazy is synchronized, so concurrent first reads run init only once.
    lazy = LazyKt.lazy(init);
  }

  @Override
  public Object getValue() {
    return lazy.getValue();
  }

  @Override
  public boolean isInitialized() {
    return lazy.isInitialized();
  }
}
