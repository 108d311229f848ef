package text;
import java.nio.charset.Charset;
// SKELETON
public final class TextCharsets { public static final Charset UTF_8 = java.nio.charset.StandardCharsets.UTF_8; }
