package L;
// SKELETON
public interface b_2 { void beginBatchEdit(); void endBatchEdit(); }
