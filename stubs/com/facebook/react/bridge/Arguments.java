// Stand-in for React Native's Arguments: makes the arrays and maps that cross to JS.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;

public final class Arguments {
  private Arguments() {}

  /**
   * React Native returns native-backed WritableNativeArray and WritableNativeMap here; this stub
   * uses plain Java lists and maps.
   */
  public static WritableArray createArray() {
    return new ListArray();
  }

  public static WritableMap createMap() {
    return new HashWritableMap();
  }

  private static final class ListArray implements WritableArray {
    private final ArrayList<Object> values = new ArrayList<>();

    @Override public int size() { return values.size(); }
    @Override public String getString(int index) { return (String) values.get(index); }
    @Override public ArrayList<Object> toArrayList() { return new ArrayList<>(values); }
    @Override public void pushString(String value) { values.add(value); }
    @Override public void pushDouble(double value) { values.add(value); }
  }

  private static final class HashWritableMap implements WritableMap {
    private final HashMap<String, Object> values = new HashMap<>();

    @Override public void putString(String key, String value) { values.put(key, value); }
    @Override public void putDouble(String key, double value) { values.put(key, value); }
    @Override public void putBoolean(String key, boolean value) { values.put(key, value); }
    @Override public HashMap<String, Object> toHashMap() { return new HashMap<>(values); }
  }
}
