package runtime;
// SKELETON
public final class BooleanHolder { public boolean element; }
