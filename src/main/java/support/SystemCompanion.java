/*
 * An empty final class with no fields, methods or constructors declared.
 */
package support;

public final class SystemCompanion {}
