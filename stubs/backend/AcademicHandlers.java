/*
 * Backend stand-in (see BackendServer): the handlers of part P06's jobs.
 */
package backend;

final class AcademicHandlers {

	static void register(BackendServer server) {
	}

	private AcademicHandlers() {
	}
}
