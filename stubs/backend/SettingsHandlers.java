/*
 * Backend stand-in (see BackendServer): the handlers of part P12's jobs.
 */
package backend;

final class SettingsHandlers {

	static void register(BackendServer server) {
	}

	private SettingsHandlers() {
	}
}
