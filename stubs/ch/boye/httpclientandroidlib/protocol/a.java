// Stand-in for httpclient-android's BasicHttpContext.
package ch.boye.httpclientandroidlib.protocol;

import java.util.HashMap;
import java.util.Map;

public class a implements d {
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	@Override
	public synchronized void a(String name, Object value) {
		// A null name is accepted here, where the library throws IllegalArgumentException.
		attributes.put(name, value);
	}

	@Override
	public synchronized Object a(String name) {
		return attributes.get(name);
	}
}
