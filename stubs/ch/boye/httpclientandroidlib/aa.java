// Stand-in for httpclient-android's ParseException: a response body that cannot be read as text.
package ch.boye.httpclientandroidlib;

public class aa extends RuntimeException {
	public aa(String message) {
		super(message);
	}
}
