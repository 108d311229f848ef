package b2;
import com.facebook.react.runtime.internal.bolts.Task;
import J0.r_2;
// SKELETON
public final class f_2 implements Runnable { public f_2(a_2 continuation, Task<?> task, r_2 source, int kind) {} public void run() {} }
