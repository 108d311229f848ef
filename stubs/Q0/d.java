package Q0;
// SKELETON
public class d extends f_2 {}
