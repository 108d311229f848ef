// Stand-in for Kotlin's Result.Failure: the outcome of work that threw a.
package K0;
public final class f_2 { public final Exception a; public f_2(Exception exception) { a = exception; } }
