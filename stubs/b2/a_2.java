package b2;
import com.facebook.react.runtime.internal.bolts.Task;
// SKELETON
public interface a_2 { Object a(Task<?> task) throws Exception; }
