/*
 * Backend stand-in (see BackendServer): the handlers of part P08's jobs.
 */
package backend;

final class FindHandlers {

	static void register(BackendServer server) {
	}

	private FindHandlers() {
	}
}
