// Stand-in for bolts' Continuation: a makes a result from the finished task.
package b2;
import com.facebook.react.runtime.internal.bolts.Task;
public interface a_2 { Object a(Task<?> task) throws Exception; }
