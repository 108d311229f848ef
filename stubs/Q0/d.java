// Stand-in for Fresco's image type that carries a drawable.
package Q0;
public class d extends f_2 {}
