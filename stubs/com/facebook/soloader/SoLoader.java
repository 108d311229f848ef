// Stand-in for SoLoader: records its mapping and init call; no native library is loaded here.
package com.facebook.soloader;

import android.content.Context;

import java.io.IOException;

public final class SoLoader {
  public static Object externalSoMapping;
  public static Context context;
  public static int flags;

  private SoLoader() {}

  public static void init(Context appContext, int initFlags) throws IOException {
    context = appContext;
    flags = initFlags;
  }
}
