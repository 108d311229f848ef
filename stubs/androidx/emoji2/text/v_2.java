package androidx.emoji2.text;
// SKELETON
public abstract class v_2 {}
