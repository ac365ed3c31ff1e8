// Stand-in for httpclient-android's HttpRequestBase: method, URI, headers, and abort of the running call.
package ch.boye.httpclientandroidlib.client.methods;

import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.message.b;

public abstract class i {
	public final String method;
	private URI uri;
	public final List<b> headers = new ArrayList<b>();
	private volatile boolean aborted;
	private volatile HttpURLConnection connection;

	protected i(String method, URI uri) {
		this.method = method;
		this.uri = uri;
	}

	public void a(URI uri) {
		this.uri = uri;
	}

	public URI j() {
		return uri;
	}

	public void a(b header) {
		headers.add(header);
	}

	public void b(b header) {
		headers.remove(header);
	}

	public void h() {
		aborted = true;
		HttpURLConnection running = connection;
		if (running != null) {
			running.disconnect();
		}
	}

	public boolean isAborted() {
		return aborted;
	}

	public HttpEntity getEntity() {
		return null;
	}

	/**
	 * Not in the real class: a connection set after h() is disconnected at once, so an earlier
	 * abort still applies.
	 */
	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
		if (aborted && connection != null) {
			connection.disconnect();
		}
	}
}
