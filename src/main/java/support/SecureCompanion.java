package support;
// SKELETON
public final class SecureCompanion {}
