// Stand-in for okio's Buffer: N writes a byte, T a string's UTF-8, H reads bytes from the front; d_2 is the size.
package A3;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
public final class j_2 {
  private final ByteArrayOutputStream a = new ByteArrayOutputStream();
  private int b; // read position
  public long d_2;
  public void N(int v) { a.write(v); d_2++; }
  public void T(String s) { byte[] bytes = s.getBytes(StandardCharsets.UTF_8); a.write(bytes, 0, bytes.length); d_2 += bytes.length; }
  public byte[] H(long count) throws EOFException {
    if (count > d_2) throw new EOFException();
    byte[] read = Arrays.copyOfRange(a.toByteArray(), b, b + (int) count);
    b += (int) count;
    d_2 -= count;
    return read;
  }
}
