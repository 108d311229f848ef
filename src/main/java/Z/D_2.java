package Z;
// SKELETON
public final class D_2 { public String a; public String b; public String d; }
