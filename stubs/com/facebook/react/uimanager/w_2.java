package com.facebook.react.uimanager;
import java.util.Arrays;
import java.util.List;
// SKELETON
public enum w_2 { A; public static final List<w_2> f = Arrays.asList(values()); }
