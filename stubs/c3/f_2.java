// Stand-in for Kotlin's null checks on parameters (f) and expression values (e).
package c3;

import kotlin.jvm.internal.Intrinsics;

public final class f_2 {
  private f_2() {}

  public static void e(String expression, Object value) {
    Intrinsics.checkNotNullExpressionValue(value, expression);
  }

  public static void f(String parameter, Object value) {
    Intrinsics.checkNotNullParameter(value, parameter);
  }
}
