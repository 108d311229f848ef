// Stand-in for SoLoader's corrupt-library-name load error, which re-unpacking cannot mend.
package com.facebook.soloader;
public class SoLoaderCorruptedLibNameError extends SoLoaderULError { public SoLoaderCorruptedLibNameError(String lib, String message) { super(lib, message); } }
