package J0;
import com.facebook.react.runtime.internal.bolts.Task;
// SKELETON
public final class r_2 { public final Task<Object> d = new Task<>(); public r_2(int kind) {} public void G(Object result) {} }
