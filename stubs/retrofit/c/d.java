// Stand-in for retrofit 1.x's retrofit.client.OkClient under its obfuscated name retrofit.c.d: the served OkClient.
package retrofit.c;

import com.squareup.okhttp.OkHttpClient;

import retrofit.client.OkClient;

public class d extends OkClient {

	public d(OkHttpClient client) {
		super(client);
	}
}
