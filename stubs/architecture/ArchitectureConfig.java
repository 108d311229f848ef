// Stand-in for React Native's architecture settings: the release level and whether it is loaded.
package architecture;

public final class ArchitectureConfig {
  public enum Level { BASELINE, EXTENDED, FULL }

  public static volatile Level level = Level.FULL;
  public static volatile boolean loaded;

  private ArchitectureConfig() {}
}
