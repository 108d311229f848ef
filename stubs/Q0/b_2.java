// Stand-in for Fresco's CloseableImage: the base of decoded images.
package Q0;
public abstract class b_2 {}
