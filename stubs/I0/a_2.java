// Stand-in for androidx.core's big text style holder: e is the expanded text.
package I0;

public final class a_2 {
  public final int a;
  public final boolean b;
  public CharSequence e;

  public a_2(int kind, boolean flag) {
    a = kind;
    b = flag;
  }
}
