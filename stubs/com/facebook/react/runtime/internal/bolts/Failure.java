// Stand-in for Kotlin's Result.Failure: the outcome of work that threw.
package com.facebook.react.runtime.internal.bolts;
public final class Failure { public final Exception exception; public Failure(Exception exception) { this.exception = exception; } }
