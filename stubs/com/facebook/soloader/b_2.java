package com.facebook.soloader;
// SKELETON
public abstract class b_2 extends H_2 {}
