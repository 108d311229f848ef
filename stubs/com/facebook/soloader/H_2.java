package com.facebook.soloader;
import java.io.IOException;
// SKELETON
public abstract class H_2 extends A_2 { public abstract String b(); public abstract void d(int flags) throws IOException; }
