package com.facebook.soloader;
// SKELETON
public class z_2 extends UnsatisfiedLinkError { public final String c; public z_2(String lib, String message) { super(message); c = lib; } }
