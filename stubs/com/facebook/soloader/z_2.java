// Stand-in for SoLoader's library load error; c names the library.
package com.facebook.soloader;
public class z_2 extends UnsatisfiedLinkError { public final String c; public z_2(String lib, String message) { super(message); c = lib; } }
