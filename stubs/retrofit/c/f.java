// Stand-in for retrofit 1.x's retrofit.client.Response under its obfuscated name retrofit.c.f: carries the served
// retrofit.client.Response (a final class) that it stands for.
package retrofit.c;

import retrofit.client.Response;

public final class f {

	private final Response response;

	public f(Response response) {
		this.response = response;
	}
}
