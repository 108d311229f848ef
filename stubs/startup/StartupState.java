// Stand-in for React Native's start-up state flag.
package startup;

public final class StartupState {
  public static volatile boolean initialized;

  private StartupState() {}
}
