// Stand-in for retrofit 1.x's retrofit.Callback under its obfuscated name retrofit.a_2: a served retrofit.Callback
// whose success(T, Response) hands the response on as retrofit.c.f (the obfuscated retrofit.client.Response).
package retrofit;

import retrofit.c.f;
import retrofit.client.Response;

public interface a_2<T> extends Callback<T> {

	void success(T t, f response);

	@Override
	default void success(T t, Response response) {
		success(t, new f(response));
	}
}
