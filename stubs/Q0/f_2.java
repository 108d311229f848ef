// Stand-in for Fresco's image holding a drawable `f`.
package Q0;
import android.graphics.drawable.Drawable;
public abstract class f_2 extends b_2 { public Drawable f; }
