package Q0;
import android.graphics.drawable.Drawable;
// SKELETON
public abstract class f_2 extends b_2 { public Drawable f; }
