/*
 * Backend stand-in (see BackendServer): the handlers of part P10's jobs.
 */
package backend;

final class SecretVoteHandlers {

	static void register(BackendServer server) {
	}

	private SecretVoteHandlers() {
	}
}
