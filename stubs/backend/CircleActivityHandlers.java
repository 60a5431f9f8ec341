/*
 * Backend stand-in (see BackendServer): the handlers of part P09's jobs.
 */
package backend;

final class CircleActivityHandlers {

	static void register(BackendServer server) {
	}

	private CircleActivityHandlers() {
	}
}
