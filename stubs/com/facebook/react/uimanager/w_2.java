// Stand-in for React Native's PointerEvents enum; f lists its entries in order.
package com.facebook.react.uimanager;
import java.util.List;
public enum w_2 { NONE, BOX_NONE, BOX_ONLY, AUTO; public static final List<w_2> f = List.of(values()); }
