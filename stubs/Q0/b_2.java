package Q0;
// SKELETON
public abstract class b_2 {}
