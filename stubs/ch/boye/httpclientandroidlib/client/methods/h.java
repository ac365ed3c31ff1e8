// Stand-in for httpclient-android's HttpPost: a request that carries a body.
package ch.boye.httpclientandroidlib.client.methods;

import java.net.URI;

import ch.boye.httpclientandroidlib.HttpEntity;

public class h extends i {
	private HttpEntity entity;

	public h(URI uri) {
		super("POST", uri);
	}

	public void a(HttpEntity entity) {
		this.entity = entity;
	}

	@Override
	public HttpEntity getEntity() {
		return entity;
	}
}
