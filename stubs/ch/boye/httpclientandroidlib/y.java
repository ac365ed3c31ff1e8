// Stand-in for httpclient-android's name/value pair (a form field), as the shrunk code names it.
package ch.boye.httpclientandroidlib;

public interface y {
	String getName();

	String getValue();
}
