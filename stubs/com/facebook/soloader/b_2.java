// Stand-in for SoLoader's BackupSoSource: the unpacking source kept as a backup.
package com.facebook.soloader;
import java.io.File;
import java.util.Map;
public class b_2 extends H_2 { public b_2(File dir, Map<String, byte[]> libs) { super(dir, libs); } }
