// Stand-in for SoLoader's RecoveryStrategy: recover tries to mend a library load error over the so sources.
package com.facebook.soloader.recovery;
import com.facebook.soloader.SoSource;
public interface RecoveryStrategy { boolean recover(UnsatisfiedLinkError error, SoSource[] sources); }
