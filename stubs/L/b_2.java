// Stand-in for the InputConnection whose batch edit reports the emoji deletion as one change.
package L;
public interface b_2 { void beginBatchEdit(); void endBatchEdit(); }
