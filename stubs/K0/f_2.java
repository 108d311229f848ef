package K0;
// SKELETON
public final class f_2 { public final Exception a; public f_2(Exception exception) { a = exception; } }
