// Stand-in for React Native's architecture entry point: records that it was loaded.
package architecture;

public final class ArchitectureLoader {
  public static volatile boolean called;

  private ArchitectureLoader() {}

  public static void load() {
    called = true;
  }
}
