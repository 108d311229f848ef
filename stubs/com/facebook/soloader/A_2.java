package com.facebook.soloader;
// SKELETON
public abstract class A_2 {}
