package support;
import java.util.function.Consumer;
// SKELETON
public final class RecordingCallback implements Consumer<Integer> {
  @Override public void accept(Integer state) {}
}
