// Stand-in for SoLoader's RecoveryStrategy: k tries to mend a library load error over the so sources.
package L2;
import com.facebook.soloader.A_2;
public interface d { boolean k(UnsatisfiedLinkError error, A_2[] sources); }
