// Stand-in for SoLoader's library load error; soName names the library.
package com.facebook.soloader;
public class SoLoaderULError extends UnsatisfiedLinkError {
  public final String soName;
  public SoLoaderULError(String lib, String message) { super(message); soName = lib; }
}
