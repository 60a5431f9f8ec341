/*
 * Backend stand-in (see BackendServer): the handlers of part P07's jobs.
 */
package backend;

final class LifeHandlers {

	static void register(BackendServer server) {
	}

	private LifeHandlers() {
	}
}
