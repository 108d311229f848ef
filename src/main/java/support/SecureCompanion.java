/*
 * An empty final class that declares no members and holds nothing.
 */
package support;

public final class SecureCompanion {}
