// Stand-in for Fresco's DrawableFactory: n makes a drawable for an image, p tells whether it can.
package P0;
import android.graphics.drawable.Drawable;
import Q0.b_2;
public interface a_2 { Drawable n(b_2 image); boolean p(b_2 image); }
