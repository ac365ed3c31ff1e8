// Stand-in for httpclient-android's HttpGet.
package ch.boye.httpclientandroidlib.client.methods;

import java.net.URI;

public class f extends i {
	public f() {
		super("GET", null);
	}

	public f(String uri) {
		super("GET", URI.create(uri));
	}
}
