/*
 * Backend stand-in (see BackendServer): the handlers of part P04's jobs.
 */
package backend;

final class MainTabHandlers {

	static void register(BackendServer server) {
	}

	private MainTabHandlers() {
	}
}
