// Stand-in for SoLoader's BackupSoSource: the unpacking source kept as a backup.
package com.facebook.soloader;
import java.io.File;
import java.util.Map;
public class BackupSoSource extends UnpackingSoSource { public BackupSoSource(File dir, Map<String, byte[]> libs) { super(dir, libs); } }
