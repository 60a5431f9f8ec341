package cn.torsalio.common.protocol;

/**
 * Request envelope of the tutor and social services; data is the request body.
 */
public class RequestT<T> {
	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
