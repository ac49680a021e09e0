// Stand-in for the store's licence server (the check that this copy was bought). There is no
// server here: the stand-in always refuses.
package standin;

public class LicenseChecker {

	/** True when the server confirms the licence; the stand-in never does. */
	public boolean check() {
		return false;
	}
}
