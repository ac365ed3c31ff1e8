/*
 * Sends HTTP requests through a static client and, when an account type is given, attaches a
 * PHPSESSID cookie built from an AccountManager auth token. executeForm, executeWithAccount and
 * get all pass through executeRequest, which gets the token through fetchAuthToken. If the JSON
 * reply has an "auth" object without a sessionToken, executeRequest invalidates the token through
 * refreshAuthToken, fetches a new one and sends the request once more. Token work runs on
 * TokenWaiter and TokenInvalidator threads that the caller joins, sharing the static SessionState.
 * The class also reports connectivity and turns coordinates into addresses through Google's
 * geocoding JSON service.
 */
package com.galteza.library.network;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import ch.boye.httpclientandroidlib.aa;
import ch.boye.httpclientandroidlib.y;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.galteza.library.app.AppConfig;
import org.holoeverywhere.app.ae;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionClient {
    /**
     * Shared token holder: TokenWaiter writes authToken and TokenInvalidator clears it while
     * locked on this object, and executeRequest reads it only after joining their threads, which
     * makes those writes visible.
     */
    static SessionState session = new SessionState();
    private static Context context;
    /**
     * Replaced by a newly built client at the start of every executeRequest and reverseGeocode
     * call, so it holds whichever client the last call built.
     */
    private static ch.boye.httpclientandroidlib.impl.client.e httpClient;
    /**
     * Created lazily by getAccountManager and read directly by TokenInvalidator, hence package
     * visibility.
     */
    static AccountManager accountManager;
    public static String TAG = SessionClient.class.getSimpleName();

    /**
     * A null formParams sends the method with no form entity; no account type is passed, so no
     * cookie is added and no retry can happen.
     */
    public static HttpResponse executeForm(ch.boye.httpclientandroidlib.client.methods.h httpMethod, List<? extends y> formParams) throws Exception {
        if (formParams != null) {
            httpMethod.a(new ch.boye.httpclientandroidlib.client.entity.f(formParams));
        }
        return executeRequest(httpMethod, null);
    }

    /**
     * A non-null accountType switches executeRequest into the cookie and retry path, and it throws
     * when no account of that type exists.
     */
    public static HttpResponse executeWithAccount(ch.boye.httpclientandroidlib.client.methods.i request, String accountType) throws Exception {
        return executeRequest(request, accountType);
    }

    /**
     * Executes a request to the supplied URI.
     *
     * @param uri URI
     * @return request result
     * @throws Exception error
     */
    public static HttpResponse get(URI uri) throws Exception {
        ch.boye.httpclientandroidlib.client.methods.i request = new ch.boye.httpclientandroidlib.client.methods.f();
        request.a(uri);
        return executeRequest(request, null);
    }

    /**
     * Returns null instead of throwing when the conversion fails with aa or IOException;
     * executeRequest then logs an empty response and skips the JSON retry check.
     */
    private static String readBody(ch.boye.httpclientandroidlib.client.methods.b response) {
        String body = null;
        try {
            body = ch.boye.httpclientandroidlib.util.f.c(response.b());
        } catch (aa e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body;
    }


    public static List<Address> geocode(double latitude, double longitude) {
        return reverseGeocode(latitude, longitude);
    }

    /**
     * Provides an activity context so that work with AccountManager is done properly.
     *
     * @param activityContext Context of an Activity
     */
    public static void setContext(Context activityContext) {
        // isOnline and getContext read this on every call, but getAccountManager uses it only when
        // it first creates the cached manager, so a later change does not alter that manager.
        context = activityContext;
    }

    /**
     * Tries Wi-Fi, then mobile, then the active network, and returns true for the first one found
     * connected; it returns false only when none is.
     */
    public static boolean isOnline() {
        ConnectivityManager connManager;
        if (context != null) {
            connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } else {
            connManager = (ConnectivityManager) ae.e().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        boolean value;
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            value = true;
        } else {
            networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null && networkInfo.isConnected()) {
                value = true;
            } else {
                networkInfo = connManager.getActiveNetworkInfo();
                value = networkInfo != null && networkInfo.isConnected();
            }
        }
        return value;
    }

    /**
     * The account type string also serves as the auth-token type. The helper thread is joined, so
     * this method blocks until TokenWaiter finishes; false means the calling thread was
     * interrupted, which TokenWaiter does when the token request is cancelled.
     */
    private static boolean fetchAuthToken(final Account account, String accountType) {
        boolean result;
        final AccountManagerFuture<Bundle> future = getAccountManager().getAuthToken(account, accountType, null, getContext(), null, null);
        final Thread thread = Thread.currentThread();
        Runnable getTokenRunnable = new TokenWaiter(future, thread);
        Thread getTokenThread = new Thread(getTokenRunnable);
        getTokenThread.start();
        try {
            Log.v(TAG, "forcing getToken thread to wait");
            getTokenThread.join();
            result = true;
        } catch (InterruptedException e) {
            result = false;
        }
        return result;
    }

    /**
     * True only when "auth" is an object with a non-null sessionToken. A missing sessionToken
     * counts as null, and an "auth" value that is not an object throws JSONException, which is
     * printed and gives false.
     */
    private static boolean hasSessionToken(JSONObject js) {
        boolean res = false;
        if (js.has("auth")) {
            try {
                if (!js.getJSONObject("auth").isNull("sessionToken")) {
                    res = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    private static HttpResponse executeRequest(ch.boye.httpclientandroidlib.client.methods.i request, String accountType) throws Exception {
        httpClient = ch.boye.httpclientandroidlib.impl.client.j.a().b();
        ch.boye.httpclientandroidlib.client.methods.b response = null;
        String body = null;
        boolean needRetry = false;
        boolean workingWithAccount = (accountType != null);
        URI requestUri = request.j();
        String host = requestUri.getHost();
        Log.d(TAG, "host=" + requestUri.getHost() + ",port=" + String.valueOf(requestUri.getPort()));
        Log.i(TAG, "uri=" + requestUri.toString());
        int port = requestUri.getPort();
        if (requestUri.toString().startsWith("https") && port == -1) {
            port = 443;
        } else if (!requestUri.toString().startsWith("https") && port == -1) {
            port = 80;
        }
        HostPort hostPort = new HostPort(host, port);
        Account sessionAccount = null;
        Account[] accounts = null;
        ch.boye.httpclientandroidlib.message.b cookie = null;
        int statusCode = 0;
        if (workingWithAccount) {
            AccountManager accountManager = getAccountManager();
            accounts = accountManager.getAccountsByType(accountType);
            if (accounts.length == 0) {
                throw new Exception("Cannot perform this operation with no <b>" + AppConfig.getAppName() + "</b> account!");
            }


            // Cleared first, so a token left over from an earlier call cannot end up in this
            // cookie if the fetch does not set one.
            session.authToken = null;
            if (!fetchAuthToken(accounts[0], accountType)) {
                Log.v(TAG, "operation was cancelled");
                throw new Exception("Operation cancelled");
            }
            Log.v(TAG, "token was received");
            sessionAccount = accounts[0];
            cookie = new ch.boye.httpclientandroidlib.message.b("Cookie", "PHPSESSID=" + session.authToken);
            request.a(cookie);
            Log.d(TAG, "adding cookie to request");
        }
        ch.boye.httpclientandroidlib.impl.client.c localCookieStore = new ch.boye.httpclientandroidlib.impl.client.c();
        ch.boye.httpclientandroidlib.protocol.d localContext = new ch.boye.httpclientandroidlib.protocol.a();
        localContext.a("http.cookie-store", localCookieStore);
        if (request != null) {
            response = httpClient.a(request, localContext);
            statusCode = response.a().b();
            body = readBody(response);
            if (TextUtils.isEmpty(body)) {
                Log.v(TAG, "response is empty");
            } else {
                Log.v(TAG, "response = " + body);
            }

            // Only bodies from account requests are parsed. For example,
            // {"auth":{"sessionToken":null}} or {"auth":{}} sets needRetry, while
            // {"auth":{"sessionToken":"x"}} or {"data":1} does not. A non-JSON body raises the
            // exception below to the caller, and the sibling catch does not intercept it.
            if (workingWithAccount && !TextUtils.isEmpty(body)) {
                try {
                    JSONObject js = new JSONObject(body);
                    needRetry = js.has("auth") && !hasSessionToken(js);
                } catch (JSONException ex)
                {
                    Log.e(TAG, "wrong json response was received");
                    ex.printStackTrace();
                    throw new Exception("Unexpected response received. Try again later.");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The server has no session for the token: invalidate it, get a new one and repeat the request.
            if (needRetry) {
                // The old token is kept so it can be sent to the server as the oldSession query
                // parameter.
                String oldSession = session.authToken;
                // The token is invalidated before the fetch, so AccountManager issues a new token
                // instead of returning the cached one.
                if (!refreshAuthToken(sessionAccount, accountType)) throw new Exception("Operation cancelled");
                if (!fetchAuthToken(sessionAccount, accountType)) throw new Exception("Operation cancelled");
                request.b(cookie);
                cookie = new ch.boye.httpclientandroidlib.message.b("Cookie", "PHPSESSID=" + session.authToken);
                request.a(cookie);
                Log.d(TAG, "replacing session cookie in request");
                String newAddress = request.j().toString();
                if (newAddress.contains("?")) {
                    newAddress = newAddress.replaceFirst("\\?", "?oldSession=" + oldSession + "&");
                    request.a(new URI(newAddress));
                }
                else request.a(new URI(newAddress + "?oldSession=" + oldSession));
                Log.v(TAG, "modified address: " + request.j().toString());
                // Only one retry is made: the second response replaces the status and body without
                // being checked for a session token again.
                response = httpClient.a(request, localContext);
                body = readBody(response);
                statusCode = response.a().b();
            }
        }
        return new HttpResponse(statusCode, body);
    }

    private static List<Address> reverseGeocode(double latitude, double longitude) {
        Log.v(TAG, "getting location address from google apis");
        // The language parameter follows the device's default locale, while the numbers are
        // formatted with Locale.ENGLISH so they use a dot. %f gives six decimals, so 52.5, 13.4
        // becomes latlng=52.500000,13.400000.
        String formatString = "http://maps.googleapis.com/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=true&language=" + Locale.getDefault().getLanguage();
        String requestString = String.format(Locale.ENGLISH, formatString, latitude, longitude);
        ch.boye.httpclientandroidlib.client.methods.f request = new ch.boye.httpclientandroidlib.client.methods.f(requestString);
        StringBuilder stringBuilder = new StringBuilder();
        List<Address> retList = null;
        httpClient = ch.boye.httpclientandroidlib.impl.client.j.a().b();
        try {

            ch.boye.httpclientandroidlib.client.methods.b response = httpClient.a(request);

            Reader stream = new InputStreamReader(response.b().f(), "UTF-8");
            int b;
            while ((b = stream.read()) != -1) {
                stringBuilder.append((char) b);
            }
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            Log.v("Response", stringBuilder.toString());
            // The list is created only after the JSON parses. A network or parse failure therefore
            // returns null, a missing or non-OK status returns an empty list, and a failure inside
            // the loop returns the addresses added so far.
            retList = new ArrayList<Address>();

            if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
                JSONArray results = jsonObject.getJSONArray("results");
                for (int i = 0; i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    String formattedAddress = result.getString("formatted_address");
                    Address addr = new Address(Locale.ENGLISH);
                    addr.setAddressLine(0, formattedAddress);
                    retList.add(addr);
                }
            }
            Log.v(TAG, "address=" + retList.toString());

        } catch (Exception e) {
            Log.e(TAG, "Error parsing Google geocode webservice response.", e);
        }
        return retList;
    }

    /**
     * Works like fetchAuthToken but runs TokenInvalidator, which clears session.authToken.
     * TokenInvalidator never interrupts the caller, so false arises only from an interrupt sent
     * from elsewhere.
     */
    private static boolean refreshAuthToken(final Account account, String accountType) {
        boolean result;
        // Calling getAccountManager here also ensures the static field is set before
        // TokenInvalidator reads it.
        final AccountManagerFuture<Bundle> future = getAccountManager().getAuthToken(account, accountType, null, getContext(), null, null);
        Log.v(TAG, "reseting token");
        Runnable getTokenRunnable = new TokenInvalidator(future, account);
        Thread getTokenThread = new Thread(getTokenRunnable);
        getTokenThread.start();
        try {
            getTokenThread.join();
            result = true;
        } catch (InterruptedException e) {
            result = false;
        }
        return result;
    }

    /**
     * Cached after the first call and built from the stored context's application context, or from
     * that of ae.e() when no context was set.
     */
    private static AccountManager getAccountManager() {
        if (accountManager == null) {
            if (context == null) {
                accountManager = AccountManager.get(ae.e().getApplicationContext());
            } else {
                accountManager = AccountManager.get(context.getApplicationContext());
            }
        }
        return accountManager;
    }

    /**
     * Supplies the Activity used for AccountManager prompts. Falls back to the foreground
     * activity, and to the application context if that lookup throws; a context that is not an
     * activity gives null, so AccountManager is handed no activity.
     */
    private static org.holoeverywhere.app.a getContext() {
        Context currentContext;
        if (context != null) {
            currentContext = context;
        } else {
            try {
                currentContext = NetworkAsyncTask.getForegroundActivity();
            } catch (Exception e) {
                currentContext = AppConfig.getInstance().getApplicationContext();
            }
        }
        return currentContext instanceof org.holoeverywhere.app.a ? (org.holoeverywhere.app.a) currentContext : null;
    }

}
