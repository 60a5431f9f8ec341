/*
 * Backend stand-in (see BackendServer): the handlers of part P05's jobs.
 */
package backend;

final class AppCenterHandlers {

	static void register(BackendServer server) {
	}

	private AppCenterHandlers() {
	}
}
