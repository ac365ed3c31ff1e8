// Stand-in for httpclient-android's CloseableHttpResponse: status and body of an executed request.
package ch.boye.httpclientandroidlib.client.methods;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.StatusLine;

public class b {
	private final StatusLine status;
	private final HttpEntity entity;

	public b(StatusLine status, HttpEntity entity) {
		this.status = status;
		this.entity = entity;
	}

	public StatusLine a() {
		return status;
	}

	public HttpEntity b() {
		return entity;
	}
}
