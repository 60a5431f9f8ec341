/*
 * Backend stand-in (see BackendServer): the handlers of part P11's jobs.
 */
package backend;

final class MeHandlers {

	static void register(BackendServer server) {
	}

	private MeHandlers() {
	}
}
