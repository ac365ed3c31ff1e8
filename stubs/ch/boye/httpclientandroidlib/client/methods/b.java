// Stand-in for httpclient-android's CloseableHttpResponse: status and body of an executed request.
package ch.boye.httpclientandroidlib.client.methods;

import java.util.List;
import java.util.Map;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.StatusLine;

public class b {
	private final StatusLine status;
	private final HttpEntity entity;
	public final Map<String, List<String>> headers;

	public b(StatusLine status, HttpEntity entity, Map<String, List<String>> headers) {
		this.status = status;
		this.entity = entity;
		this.headers = headers;
	}

	public StatusLine a() {
		return status;
	}

	public HttpEntity b() {
		return entity;
	}
}
