// Stand-in for SoLoader's UnpackingSoSource: unpacks its libraries (name to bytes) into its directory.
package com.facebook.soloader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
public class UnpackingSoSource extends SoSource {
  private final File soDirectory;
  private final Map<String, byte[]> libraries;
  public UnpackingSoSource(File dir, Map<String, byte[]> libs) { soDirectory = dir; libraries = libs; }
  public String getName() { return soDirectory.getName(); }
  // Prepares the source: every library is written afresh.
  public void prepare(int flags) throws IOException {
    Files.createDirectories(soDirectory.toPath());
    for (Map.Entry<String, byte[]> e : libraries.entrySet()) Files.write(new File(soDirectory, e.getKey()).toPath(), e.getValue());
  }
}
