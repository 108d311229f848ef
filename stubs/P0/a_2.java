package P0;
import android.graphics.drawable.Drawable;
import Q0.b_2;
// SKELETON
public interface a_2 { Drawable n(b_2 image); boolean p(b_2 image); }
