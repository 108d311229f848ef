// Stand-in for OkHttp's Protocol: c is the protocol's name.
package l3;
public enum A_2 { HTTP_1_0("http/1.0"), HTTP_1_1("http/1.1"), HTTP_2("h2"); public final String c; A_2(String name) { c = name; } }
