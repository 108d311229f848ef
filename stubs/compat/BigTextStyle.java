// Stand-in for androidx.core's big text style holder.
package compat;

public final class BigTextStyle {
  public final int kind;
  public final boolean flag;
  public CharSequence bigText;

  public BigTextStyle(int kind, boolean flag) {
    this.kind = kind;
    this.flag = flag;
  }
}
