// Stand-in for jbosh's com.kenai.jbosh.AbstractBody under its obfuscated name b, in the renamed package
// com.melmevo.jbosh_campus of the app's copy: the body of a BOSH message.
package com.melmevo.jbosh_campus;

public abstract class b {
}
