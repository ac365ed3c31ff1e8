/*
 * Robolectric tests that run SessionClient against StandInServer: a plain GET, a form POST,
 * reverse geocoding and account-based requests. A shadow AccountManager issues a server token to
 * any account lacking one, and setUp clears SessionClient's static context and account manager so
 * each test starts fresh. The echo endpoint answers with the request's method, params and auth,
 * wrapped in a callStatus envelope.
 */
package com.galteza.library.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.galteza.library.app.AppConfig;
import com.galteza.library.app.UrlKey;

import java.net.URI;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import ch.boye.httpclientandroidlib.client.methods.f;
import ch.boye.httpclientandroidlib.client.methods.h;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = SessionClientTest.Authenticator.class)
public class SessionClientTest {
	/** The account type's authenticator: an account without a token gets a new one from the service. */
	@Implements(AccountManager.class)
	public static class Authenticator extends ShadowAccountManager {
		@Implementation
		@Override
		protected String blockingGetAuthToken(Account account, String type, boolean notify) {
			// The stored token comes first; only when none is stored is a new one issued and
			// saved, so peekAuthToken afterwards returns it.
			String token = super.blockingGetAuthToken(account, type, notify);
			if (token == null) {
				token = StandInServer.issueToken();
				setAuthToken(account, type, token);
			}
			return token;
		}
	}

	/**
	 * Used as both the account type and the auth token type.
	 */
	static final String TYPE = "com.garnora.session";
	String api;

	@Before
	public void setUp() {
		StandInServer.start();
		SessionClient.setContext(null);
		SessionClient.accountManager = null;
		// Paths are appended directly, e.g. api + "echo?q=1".
		api = AppConfig.getServiceUrl(UrlKey.SERVICE_ANDROID_API);
	}

	static JSONObject response(HttpResponse answer) throws Exception {
		JSONObject json = new JSONObject(answer.body);
		// A callStatus other than 1 fails the test before the payload is read.
		assertEquals(1, json.getInt("callStatus"));
		return json.getJSONObject("response");
	}

	@Test
	public void getAndFormPostReachTheService() throws Exception {
		JSONObject got = response(SessionClient.get(new URI(api + "echo?q=1")));
		assertEquals("GET", got.getString("method"));
		assertEquals("1", got.getJSONObject("params").getString("q"));
		// The text mixes non-ASCII letters, '&' and '+', which must come back unchanged, so the
		// form encoding must preserve all three.
		JSONObject posted = response(SessionClient.executeForm(new h(new URI(api + "echo")),
				Arrays.asList(new BasicNameValuePair("text", "Grüße & +233 20"))));
		assertEquals("POST", posted.getString("method"));
		assertEquals("Grüße & +233 20", posted.getJSONObject("params").getString("text"));
	}

	@Test
	public void geocodedAddressesKeepTheirAccents() {
		assertEquals("Avenida Paulista, São Paulo, Brasil", SessionClient.geocode(-23.56, -46.65).get(0).getAddressLine(0));
	}

	@Test
	public void accountTokenIsTheSessionCookieAndARejectedOneIsRenewedOnce() throws Exception {
		try {
			// With no account of TYPE the call throws with the message below.
			SessionClient.executeWithAccount(new f(api + "echo"), TYPE);
			fail();
		} catch (Exception e) {
			assertEquals("Cannot perform this operation with no <b>Internet SMS</b> account!", e.getMessage());
		}
		AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
		Account account = new Account("ann", TYPE);
		shadowOf(accounts).addAccount(account);
		String token = StandInServer.issueToken();
		accounts.setAuthToken(account, TYPE, token);
		HttpResponse answer = SessionClient.executeWithAccount(new f(api + "echo?q=1"), TYPE);
		// The account's token is what the server saw as the session.
		assertEquals(token, new JSONObject(answer.body).getJSONObject("auth").getString("sessionToken"));

		StandInServer.revokeToken(token);
		// After revocation the request still succeeds: the echoed params carry oldSession equal to
		// the revoked token beside the original q, and the final answer was authenticated with a
		// newly stored token.
		answer = SessionClient.executeWithAccount(new f(api + "echo?q=1"), TYPE);
		JSONObject params = response(answer).getJSONObject("params");
		assertEquals(token, params.getString("oldSession"));
		assertEquals("1", params.getString("q"));
		String renewed = accounts.peekAuthToken(account, TYPE);
		assertNotEquals(token, renewed);
		assertEquals(renewed, new JSONObject(answer.body).getJSONObject("auth").getString("sessionToken"));
	}
}
