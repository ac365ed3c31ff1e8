// Stand-in for httpclient-android's HttpContext: attributes shared by the requests of one session.
package ch.boye.httpclientandroidlib.protocol;

public interface d {
	void a(String name, Object value);

	Object a(String name);
}
