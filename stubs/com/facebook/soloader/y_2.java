// Stand-in for SoLoader's corrupt-library-name load error, which re-unpacking cannot mend.
package com.facebook.soloader;
public class y_2 extends z_2 { public y_2(String lib, String message) { super(lib, message); } }
