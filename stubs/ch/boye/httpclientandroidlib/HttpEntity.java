// Stand-in for httpclient-android's HttpEntity: a request or response body held in memory.
package ch.boye.httpclientandroidlib;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class HttpEntity {
	public final byte[] content;
	public final String contentType;

	public HttpEntity(byte[] content, String contentType) {
		this.content = content;
		this.contentType = contentType;
	}

	public InputStream f() {
		return new ByteArrayInputStream(content);
	}
}
