/*
 * Backend stand-in (see BackendServer): registers each part's handlers. A part adds one line here
 * for its own handler class.
 */
package backend;

final class Handlers {
	static void registerAll(BackendServer server) {
		AccountHandlers.register(server);
	}

	private Handlers() {
	}
}
