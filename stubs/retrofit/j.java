// Stand-in for retrofit 1.x's retrofit.RequestInterceptor under its obfuscated name retrofit.j (nested a_2 =
// RequestInterceptor.RequestFacade, a = addHeader): a served RequestInterceptor.
package retrofit;

public interface j extends RequestInterceptor {

	interface a_2 {
		/** addHeader(name, value) */
		void a(String name, String value);
	}

	void intercept(a_2 request);

	@Override
	default void intercept(final RequestFacade request) {
		intercept(new a_2() {
			@Override
			public void a(String name, String value) {
				request.addHeader(name, value);
			}
		});
	}
}
