// Stand-in for httpclient-android's CloseableHttpClient: runs a request on java.net.HttpURLConnection.
package ch.boye.httpclientandroidlib.impl.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.StatusLine;
import ch.boye.httpclientandroidlib.client.methods.b;
import ch.boye.httpclientandroidlib.client.methods.i;
import ch.boye.httpclientandroidlib.conn.j;
import ch.boye.httpclientandroidlib.protocol.d;

public class e {
	public b a(i request) throws IOException {
		return a(request, null);
	}

	public b a(i request, d context) throws IOException {
		if (request.isAborted()) {
			throw new IOException("Request aborted");
		}
		URI uri = request.j();
		// Cookies are kept only through a CookieManager in the context, so without one nothing is
		// stored. The library's built client keeps its own default cookie store.
		Object store = context == null ? null : context.a("http.cookie-store");
		CookieManager cookies = store instanceof CookieManager ? (CookieManager) store : null;
		HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
		request.setConnection(connection);
		try {
			connection.setRequestMethod(request.method);
			// Only GET follows redirects here, and HttpURLConnection does not follow one that
			// switches between http and https. The library's default strategy also follows HEAD,
			// and a 303 after any method.
			connection.setInstanceFollowRedirects("GET".equals(request.method));
			connection.setUseCaches(false);
			List<String> cookieValues = new ArrayList<String>();
			Set<String> cookieNames = new HashSet<String>();
			for (ch.boye.httpclientandroidlib.message.b header : request.headers) {
				if ("Cookie".equalsIgnoreCase(header.name)) {
					cookieValues.add(header.value);
					for (String pair : header.value.split(";")) {
						cookieNames.add(pair.split("=", 2)[0].trim());
					}
				} else {
					connection.addRequestProperty(header.name, header.value);
				}
			}
			if (cookies != null) {
				Map<String, List<String>> stored = cookies.get(uri, Collections.<String, List<String>>emptyMap());
				List<String> storedValues = stored.get("Cookie");
				if (storedValues != null) {
					for (String value : storedValues) {
						for (HttpCookie cookie : HttpCookie.parse("Set-Cookie: " + value)) {
							if (!cookieNames.contains(cookie.getName())) {
								cookieValues.add(cookie.getName() + "=" + cookie.getValue());
							}
						}
					}
				}
			}
			if (!cookieValues.isEmpty()) {
				connection.setRequestProperty("Cookie", String.join("; ", cookieValues));
			}
			HttpEntity body = request.getEntity();
			if (body != null) {
				connection.setDoOutput(true);
				if (connection.getRequestProperty("Content-Type") == null) {
					connection.setRequestProperty("Content-Type", body.contentType);
				}
				connection.setFixedLengthStreamingMode(body.content.length);
				OutputStream out = connection.getOutputStream();
				out.write(body.content);
				out.close();
			}
			int code = connection.getResponseCode();
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					content.write(buffer, 0, n);
				}
				in.close();
			}
			if (cookies != null) {
				cookies.put(uri, connection.getHeaderFields());
			}
			return new b(new StatusLine(code), new HttpEntity(content.toByteArray(), connection.getContentType()));
		} catch (ConnectException ex) {
			if (request.isAborted()) {
				throw new IOException("Request aborted", ex);
			}
			throw new j("Connection to " + uri.getHost() + " refused", ex);
		} catch (IOException ex) {
			if (request.isAborted()) {
				throw new IOException("Request aborted", ex);
			}
			throw ex;
		} finally {
			request.setConnection(null);
			connection.disconnect();
		}
	}
}
