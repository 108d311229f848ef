package D1;
import java.util.concurrent.Callable;
import J0.r_2;
// SKELETON
public final class a_2 implements Runnable { public a_2(Callable<?> callable, int kind, r_2 source) {} public void run() {} }
