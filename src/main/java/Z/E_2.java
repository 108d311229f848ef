package Z;
import android.content.Context;
import java.util.Map;
// SKELETON
public final class E_2 {
  public static Map<String, D_2> e(Context context) { return new java.util.HashMap<>(); }
  public static void d(Context context, String route) {}
}
