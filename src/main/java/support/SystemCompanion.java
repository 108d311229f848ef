package support;
// SKELETON
public final class SystemCompanion {}
