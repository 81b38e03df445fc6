// Stand-in for the error-reporting library's service base class (the obfuscated name "h" is the
// one FyzbService extends); no registry serves it. It sends no reports.
package de.quist.app.errorreporter;

import android.app.Service;

/**
 * Base of a service that reports errors. The reporting can be stopped through a_3.a().
 */
public abstract class h extends Service {
	public final Reporter a_3 = new Reporter();

	/**
	 * The reporting switch: a() stops the reporting for good.
	 */
	public static final class Reporter {
		public volatile boolean stopped = false;

		public void a() {
			stopped = true;
		}
	}
}
