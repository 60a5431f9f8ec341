// Stand-in for jbosh's com.kenai.jbosh.BOSHClientConfig under its obfuscated name t, in the renamed package
// com.melmevo.jbosh_campus of the app's copy: the configuration an HTTP sender is set up with.
package com.melmevo.jbosh_campus;

public final class t {
}
