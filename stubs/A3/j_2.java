package A3;
import java.io.EOFException;
// SKELETON
public final class j_2 { public long d_2; public void N(int b) {} public void T(String s) {} public byte[] H(long count) throws EOFException { return new byte[0]; } }
