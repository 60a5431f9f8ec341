/*
 * Backend stand-in (see BackendServer): the handlers of part P14's jobs.
 */
package backend;

final class PrintHandlers {

	static void register(BackendServer server) {
	}

	private PrintHandlers() {
	}
}
