// Stand-in for Fresco's image type that carries a drawable.
package com.facebook.imagepipeline.image;
import android.graphics.drawable.Drawable;
public class DrawableImage extends CloseableImage { public Drawable drawable; }
