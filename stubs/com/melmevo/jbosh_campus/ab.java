// Stand-in for jbosh's com.kenai.jbosh.CMSessionParams under its obfuscated name ab, in the renamed package
// com.melmevo.jbosh_campus of the app's copy: the parameters of a BOSH session.
package com.melmevo.jbosh_campus;

final class ab {
}
