package L2;
import com.facebook.soloader.A_2;
// SKELETON
public interface d { boolean k(UnsatisfiedLinkError error, A_2[] sources); }
