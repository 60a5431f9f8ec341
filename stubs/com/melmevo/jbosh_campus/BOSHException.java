// Stand-in for jbosh's com.kenai.jbosh.BOSHException, in the renamed package com.melmevo.jbosh_campus of the
// app's copy: a failure of the BOSH connection.
package com.melmevo.jbosh_campus;

public class BOSHException extends Exception {

	public BOSHException(String message) {
		super(message);
	}
}
