// Stand-in for jbosh's com.kenai.jbosh.BOSHClient under its obfuscated name s, in the renamed package
// com.melmevo.jbosh_campus of the app's copy: the BOSH client a message event comes from.
package com.melmevo.jbosh_campus;

public final class s {
}
