// Stand-in for SoLoader's UnpackingSoSource: unpacks its libraries (name to bytes) into its directory.
package com.facebook.soloader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
public class H_2 extends A_2 {
  private final File a;
  private final Map<String, byte[]> c;
  public H_2(File dir, Map<String, byte[]> libs) { a = dir; c = libs; }
  public String b() { return a.getName(); }
  // Prepares the source: every library is written afresh.
  public void d(int flags) throws IOException {
    Files.createDirectories(a.toPath());
    for (Map.Entry<String, byte[]> e : c.entrySet()) Files.write(new File(a, e.getKey()).toPath(), e.getValue());
  }
}
