/*
 * Backend stand-in (see BackendServer): the handlers of part P01/P02's jobs.
 */
package backend;

final class CoreHandlers {

	static void register(BackendServer server) {
	}

	private CoreHandlers() {
	}
}
