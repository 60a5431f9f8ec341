/*
 * Backend stand-in (see BackendServer): the handlers of part P13's jobs.
 */
package backend;

final class TutorHandlers {

	static void register(BackendServer server) {
	}

	private TutorHandlers() {
	}
}
