package runtime;

// A mutable boolean shared with a callback.
public final class BooleanHolder { public boolean element; }
