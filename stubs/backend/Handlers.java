/*
 * Backend stand-in (see BackendServer): registers the handlers, one class for each part of the app.
 */
package backend;

final class Handlers {
	static void registerAll(BackendServer server) {
		AccountHandlers.register(server);
		CoreHandlers.register(server);
		MainTabHandlers.register(server);
		AppCenterHandlers.register(server);
		AcademicHandlers.register(server);
		LifeHandlers.register(server);
		FindHandlers.register(server);
		CircleActivityHandlers.register(server);
		SecretVoteHandlers.register(server);
		MeHandlers.register(server);
		SettingsHandlers.register(server);
		TutorHandlers.register(server);
		PrintHandlers.register(server);
	}

	private Handlers() {
	}
}
