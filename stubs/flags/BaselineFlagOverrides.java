// Stand-in for one of React Native's feature flag override sets.
package flags;

public final class BaselineFlagOverrides {}
