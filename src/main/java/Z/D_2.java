package Z;

// One stored reminder: a title, b message, c time (ms since the epoch), d the JS route.
public final class D_2 { public String a; public String b; public long c; public String d; }
