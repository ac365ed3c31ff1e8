// Stand-in for httpclient-android's NameValuePair under its full name: a form field.
package ch.boye.httpclientandroidlib;

public interface NameValuePair extends y {
}
