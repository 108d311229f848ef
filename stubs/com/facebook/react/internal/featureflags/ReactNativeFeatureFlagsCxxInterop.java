// Stand-in for React Native's feature flag bridge: records the overrides it is given.
package com.facebook.react.internal.featureflags;

public final class ReactNativeFeatureFlagsCxxInterop {
  public static volatile Object overrides;

  private ReactNativeFeatureFlagsCxxInterop() {}

  public static void override(Object provider) {
    overrides = provider;
  }
}
