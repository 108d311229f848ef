// Stand-in for Fresco's CloseableImage: the base of decoded images.
package com.facebook.imagepipeline.image;
public abstract class CloseableImage {}
