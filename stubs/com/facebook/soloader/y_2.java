package com.facebook.soloader;
// SKELETON
public class y_2 extends z_2 { public y_2(String lib, String message) { super(lib, message); } }
