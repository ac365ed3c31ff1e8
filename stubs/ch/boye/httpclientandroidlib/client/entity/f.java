// Stand-in for httpclient-android's UrlEncodedFormEntity: form fields as a UTF-8 url-encoded body.
package ch.boye.httpclientandroidlib.client.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.y;

public class f extends HttpEntity {
	public f(List<? extends y> fields) throws UnsupportedEncodingException {
		// The body is always UTF-8 here. The library's one-argument constructor encodes and labels
		// it as ISO-8859-1.
		super(encode(fields), "application/x-www-form-urlencoded; charset=UTF-8");
	}

	private static byte[] encode(List<? extends y> fields) throws UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		for (y field : fields) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(field.getName(), "UTF-8"));
			if (field.getValue() != null) {
				body.append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
			}
		}
		return body.toString().getBytes(StandardCharsets.US_ASCII);
	}
}
