// Replacement for the JBNC toolkit's jbnc.util.BNTools, which no registry serves: only the member
// that KUL.Closed calls, handing on to Colt.
package jbnc.util;

import cern.jet.stat.Gamma;

public class BNTools {

	/** Natural logarithm of the gamma function. */
	public static double gammaLn(double x) {
		return Gamma.logGamma(x);
	}
}
