// Stand-in for httpclient-android's BasicHeader: one request header.
package ch.boye.httpclientandroidlib.message;

public class b {
	public final String name;
	public final String value;

	public b(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
