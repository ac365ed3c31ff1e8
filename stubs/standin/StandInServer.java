// Stand-in for the hosts the app talks to, served on this machine: the SMS gateways IYAM
// (iyam.mobi), MYTXTBOX (api.smsgh.com, over TLS) and BULKSMS (bulksms.vsms.net), Google's
// reverse geocoder (maps.googleapis.com), and the library's own service (AppConfig's URLs).
// The hosts file next to this class maps the gateway and geocoder hosts to 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {
	public static final int HTTP_PORT = 80;
	public static final int HTTPS_PORT = 443;
	public static final int SERVICE_PORT = 8089;

	/** What a gateway accepted for one number. */
	public static final class Delivery {
		public final String gateway;
		public final String account;
		public final String sender;
		public final String number;
		public final String text;

		Delivery(String gateway, String account, String sender, String number, String text) {
			this.gateway = gateway;
			this.account = account;
			this.sender = sender;
			this.number = number;
			this.text = text;
		}
	}

	private static final class Account {
		final String password;
		final List<String> senderIds;

		Account(String password, List<String> senderIds) {
			this.password = password;
			this.senderIds = senderIds;
		}
	}

	private static final Pattern NUMBER = Pattern.compile("\\+?[0-9]{7,15}");
	private static final Pattern FREE_SENDER = Pattern.compile("[A-Za-z0-9]{1,11}");

	// name, latitude, longitude
	private static final Object[][] PLACES = {
		{ "Independence Avenue, Accra, Ghana", 5.6037, -0.1870 },
		{ "Adum, Kumasi, Ghana", 6.6885, -1.6244 },
		{ "Broad Street, Lagos, Nigeria", 6.4550, 3.3841 },
		{ "Kenyatta Avenue, Nairobi, Kenya", -1.2864, 36.8172 },
		{ "Whitehall, London SW1A 2, UK", 51.5074, -0.1278 },
		{ "Unter den Linden, 10117 Berlin, Germany", 52.5170, 13.3889 },
		{ "Broadway, New York, NY 10007, USA", 40.7128, -74.0060 },
		{ "Chiyoda, Tokyo 100-0001, Japan", 35.6852, 139.7528 },
		{ "George Street, Sydney NSW 2000, Australia", -33.8688, 151.2093 },
		{ "Avenida Paulista, São Paulo, Brasil", -23.5614, -46.6559 },
	};

	// lets a copy of this class in another class loader (another Robolectric sandbox) free the ports
	private static final String OWNER_KEY = "standin.server.stop";
	private static final Runnable STOPPER = StandInServer::stop;

	private static final Map<String, Map<String, Account>> accounts = new HashMap<String, Map<String, Account>>();
	private static final List<Delivery> delivered = new ArrayList<Delivery>();
	private static final Set<String> tokens = new HashSet<String>();
	private static final SecureRandom random = new SecureRandom();
	private static int nextId = 1;

	private static HttpServer http;
	private static HttpsServer https;
	private static HttpServer service;
	private static ExecutorService executor;

	private StandInServer() {
	}

	public static synchronized void start() {
		if (http != null) {
			return;
		}
		Object other = System.getProperties().get(OWNER_KEY);
		if (other instanceof Runnable && other != STOPPER) {
			((Runnable) other).run();
		}
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin");
			t.setDaemon(true);
			return t;
		});
		try {
			InetAddress loopback = InetAddress.getLoopbackAddress();
			http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0);
			http.createContext("/apiv1/", StandInServer::iyam);
			http.createContext("/eapi/submission/send_sms/2/2.0", StandInServer::bulksms);
			http.createContext("/maps/api/geocode/json", StandInServer::geocode);
			http.setExecutor(executor);

			https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			https.createContext("/v3/messages/send", StandInServer::mytxtbox);
			https.setExecutor(executor);

			service = HttpServer.create(new InetSocketAddress(loopback, SERVICE_PORT), 0);
			service.createContext("/android/", StandInServer::androidApi);
			service.createContext("/map/", StandInServer::mapPage);
			service.createContext("/", StandInServer::home);
			service.setExecutor(executor);
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("stand-in server did not start: " + e, e);
		}
		http.start();
		https.start();
		service.start();
		System.getProperties().put(OWNER_KEY, STOPPER);
	}

	public static synchronized void stop() {
		for (HttpServer server : new HttpServer[] { http, https, service }) {
			if (server != null) {
				server.stop(0);
			}
		}
		http = null;
		https = null;
		service = null;
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
		System.getProperties().remove(OWNER_KEY, STOPPER);
	}

	/** Clears accounts, deliveries and session tokens. */
	public static synchronized void reset() {
		accounts.clear();
		delivered.clear();
		tokens.clear();
	}

	/**
	 * Registers an account with a gateway: "IYAM", "MYTXTBOX" or "BULKSMS". IYAM and MYTXTBOX
	 * accept only the given sender ids; with none, any sender of 1 to 11 letters and digits.
	 */
	public static synchronized void addAccount(String gateway, String username, String password, String... senderIds) {
		gateway = gateway.toUpperCase(Locale.ROOT);
		if (!Arrays.asList("IYAM", "MYTXTBOX", "BULKSMS").contains(gateway)) {
			throw new IllegalArgumentException("unknown gateway " + gateway);
		}
		accounts.computeIfAbsent(gateway, g -> new HashMap<String, Account>())
				.put(username, new Account(password, new ArrayList<String>(Arrays.asList(senderIds))));
	}

	public static synchronized List<Delivery> delivered() {
		return new ArrayList<Delivery>(delivered);
	}

	/** A new session token that the service accepts as PHPSESSID until revoked. */
	public static synchronized String issueToken() {
		String token = String.format("%016x", random.nextLong());
		tokens.add(token);
		return token;
	}

	public static synchronized void revokeToken(String token) {
		tokens.remove(token);
	}

	private static synchronized Account account(String gateway, String username, String password) {
		Map<String, Account> known = accounts.get(gateway);
		Account account = known == null || username == null ? null : known.get(username);
		return account != null && account.password.equals(password) ? account : null;
	}

	private static boolean senderAllowed(Account account, String sender) {
		if (sender == null) {
			return false;
		}
		return account.senderIds.isEmpty() ? FREE_SENDER.matcher(sender).matches() : account.senderIds.contains(sender);
	}

	private static List<String> numbers(String list) {
		List<String> numbers = new ArrayList<String>();
		if (list != null) {
			for (String number : list.split(",")) {
				numbers.add(number.trim());
			}
		}
		return numbers;
	}

	private static boolean allValid(List<String> numbers) {
		for (String number : numbers) {
			if (!NUMBER.matcher(number).matches()) {
				return false;
			}
		}
		return !numbers.isEmpty();
	}

	private static synchronized int deliver(String gateway, String account, String sender, List<String> numbers, String text) {
		for (String number : numbers) {
			delivered.add(new Delivery(gateway, account, sender, number, text));
		}
		return nextId++;
	}

	// http://iyam.mobi/apiv1/?action=sendsms&userid=..&password=..&sender=..&msg=..&to=..
	private static void iyam(HttpExchange exchange) throws IOException {
		Map<String, String> p = params(exchange);
		JSONObject answer = new JSONObject();
		try {
			String error = null;
			Account account = account("IYAM", p.get("userid"), p.get("password"));
			List<String> to = numbers(p.get("to"));
			if (account == null) {
				error = "UserNotFoundException";
			} else if (!senderAllowed(account, p.get("sender"))) {
				error = "InvalidSenderId";
			} else if (!allValid(to)) {
				error = "InvalidPhoneNumberException";
			}
			if (error != null) {
				answer.put("status", "error").put("exception", error);
			} else {
				deliver("IYAM", p.get("userid"), p.get("sender"), to, p.get("msg"));
				answer.put("status", "success");
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		send(exchange, 200, "application/json", answer.toString());
	}

	// https://api.smsgh.com/v3/messages/send?ClientId=..&ClientSecret=..&From=..&Content=..&To=..
	private static void mytxtbox(HttpExchange exchange) throws IOException {
		Map<String, String> p = params(exchange);
		JSONObject answer = new JSONObject();
		int code = 200;
		try {
			Account account = account("MYTXTBOX", p.get("ClientId"), p.get("ClientSecret"));
			String to = p.get("To");
			String content = p.get("Content");
			if (account == null) {
				code = 401;
				answer.put("Message", "Authorization has been denied for this request.");
			} else if (!senderAllowed(account, p.get("From"))) {
				code = 400;
				answer.put("Status", 5).put("Message", "Invalid sender: " + p.get("From"));
			} else if (to == null || !NUMBER.matcher(to).matches()) {
				code = 400;
				answer.put("Status", 4).put("Message", "Invalid destination: " + to);
			} else {
				deliver("MYTXTBOX", p.get("ClientId"), p.get("From"), Collections.singletonList(to), content);
				answer.put("Status", 0);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		send(exchange, code, "application/json", answer.toString());
	}

	// form POST username, password, message, msisdn (numbers separated by commas)
	private static void bulksms(HttpExchange exchange) throws IOException {
		Map<String, String> p = params(exchange);
		List<String> msisdn = numbers(p.get("msisdn"));
		String answer;
		if (account("BULKSMS", p.get("username"), p.get("password")) == null) {
			answer = "23|invalid credentials (username was: " + p.get("username") + ")|";
		} else if (!allValid(msisdn)) {
			answer = "24|invalid msisdn: " + p.get("msisdn") + "|";
		} else {
			answer = "0|IN_PROGRESS|" + deliver("BULKSMS", p.get("username"), null, msisdn, p.get("message"));
		}
		send(exchange, 200, "text/plain", answer);
	}

	// http://maps.googleapis.com/maps/api/geocode/json?latlng=LAT,LNG&sensor=true&language=..
	private static void geocode(HttpExchange exchange) throws IOException {
		String latlng = params(exchange).get("latlng");
		double lat = Double.NaN;
		double lng = Double.NaN;
		String[] parts = latlng == null ? new String[0] : latlng.split(",");
		if (parts.length == 2) {
			try {
				lat = Double.parseDouble(parts[0].trim());
				lng = Double.parseDouble(parts[1].trim());
			} catch (NumberFormatException e) {
				lat = Double.NaN;
			}
		}
		JSONObject answer = new JSONObject();
		try {
			JSONArray results = new JSONArray();
			// A missing or malformed latlng leaves NaN, which fails both range checks, so the stub
			// answers ZERO_RESULTS; the real geocoder reports INVALID_REQUEST when latlng is
			// missing.
			if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
				Object[] nearest = null;
				double best = Double.MAX_VALUE;
				for (Object[] place : PLACES) {
					double d = distance(lat, lng, (Double) place[1], (Double) place[2]);
					if (d < best) {
						best = d;
						nearest = place;
					}
				}
				// Any in-range point gets exactly one result: the nearest of the ten fixed places,
				// however far away it is. Each result carries only formatted_address, while the
				// real Geocoding API also returns address_components, geometry, place_id and
				// types. The real API also localizes results by the language parameter, which is
				// ignored here.
				results.put(new JSONObject().put("formatted_address", nearest[0]));
			}
			answer.put("results", results).put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS");
		} catch (JSONException e) {
			throw new IOException(e);
		}
		send(exchange, 200, "application/json; charset=UTF-8", answer.toString());
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// SERVICE_ANDROID_API: /android/<action>. Actions: echo.
	private static void androidApi(HttpExchange exchange) throws IOException {
		Map<String, String> p = params(exchange);
		String action = exchange.getRequestURI().getPath().substring("/android/".length()).replaceAll("/+$", "");
		String token = sessionCookie(exchange);
		JSONObject answer = new JSONObject();
		try {
			if (token != null && !knownToken(token)) {
				answer.put("callStatus", 0).put("response", "Session expired, sign in again.").put("auth", new JSONObject());
			} else if ("echo".equals(action)) {
				JSONObject params = new JSONObject();
				for (Map.Entry<String, String> e : p.entrySet()) {
					params.put(e.getKey(), e.getValue());
				}
				answer.put("callStatus", 1).put("response", new JSONObject()
						.put("action", action)
						.put("method", exchange.getRequestMethod())
						.put("params", params));
			} else {
				answer.put("callStatus", 0).put("response", "Unknown action: " + action);
			}
			if (token != null && knownToken(token)) {
				answer.put("auth", new JSONObject().put("sessionToken", token));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		String delay = p.get("delay");
		if (delay != null && delay.matches("[0-9]{1,5}")) {
			try {
				Thread.sleep(Math.min(Integer.parseInt(delay), 10000));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		send(exchange, 200, "application/json", answer.toString());
	}

	private static synchronized boolean knownToken(String token) {
		return tokens.contains(token);
	}

	private static String sessionCookie(HttpExchange exchange) {
		String token = null;
		for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList())) {
			for (String pair : header.split(";")) {
				String[] kv = pair.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("PHPSESSID")) {
					token = kv[1];
				}
			}
		}
		return token;
	}

	// MAP_URL?lat=..&lng=..&selector=1: a page whose map area reports the point clicked
	private static void mapPage(HttpExchange exchange) throws IOException {
		Map<String, String> p = params(exchange);
		double lat = coordinate(p.get("lat"), 90, (Double) PLACES[0][1]);
		double lng = coordinate(p.get("lng"), 180, (Double) PLACES[0][2]);
		String page = "<!DOCTYPE html>\n"
				+ "<html>\n<head>\n<meta charset=\"utf-8\">\n"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
				+ "<title>Select location</title>\n"
				+ "<style>html, body { margin: 0; height: 100%; } #map { height: 90%; background: #cde; cursor: crosshair; }</style>\n"
				+ "</head>\n<body>\n"
				+ "<div id=\"map\" data-lat=\"" + lat + "\" data-lng=\"" + lng + "\" data-selector=\""
				+ ("1".equals(p.get("selector")) ? "1" : "0") + "\"></div>\n"
				+ "<p id=\"point\">" + lat + ", " + lng + "</p>\n"
				+ "<script>\n"
				+ "var map = document.getElementById('map');\n"
				+ "map.onclick = function (e) {\n"
				+ "\tvar box = map.getBoundingClientRect();\n"
				+ "\tvar lat = parseFloat(map.dataset.lat) + (0.5 - (e.clientY - box.top) / box.height) * 0.02;\n"
				+ "\tvar lng = parseFloat(map.dataset.lng) + ((e.clientX - box.left) / box.width - 0.5) * 0.02;\n"
				+ "\tdocument.getElementById('point').textContent = lat.toFixed(6) + ', ' + lng.toFixed(6);\n"
				+ "\tif (window.androidWebInterface && androidWebInterface.selectLocation) {\n"
				+ "\t\tandroidWebInterface.selectLocation(lat, lng);\n"
				+ "\t}\n"
				+ "};\n"
				+ "</script>\n"
				+ "</body>\n</html>\n";
		send(exchange, 200, "text/html; charset=UTF-8", page);
	}

	private static double coordinate(String value, double limit, double fallback) {
		try {
			double d = Double.parseDouble(value);
			return Math.abs(d) <= limit ? d : fallback;
		} catch (NullPointerException | NumberFormatException e) {
			return fallback;
		}
	}

	// SERVICE_MAIN_URL
	private static void home(HttpExchange exchange) throws IOException {
		if (!exchange.getRequestURI().getPath().equals("/")) {
			send(exchange, 404, "text/plain", "Not found: " + exchange.getRequestURI().getPath());
			return;
		}
		send(exchange, 200, "text/html; charset=UTF-8",
				"<!DOCTYPE html>\n<html><head><title>Service</title></head><body>"
				+ "<p><a href=\"/map/\">Map</a></p></body></html>\n");
	}

	// query and url-encoded form fields; a field given twice keeps its last value
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		decode(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			decode(new String(body, StandardCharsets.US_ASCII), params);
		}
		return params;
	}

	private static void decode(String encoded, Map<String, String> into) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			String[] kv = pair.split("=", 2);
			try {
				into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			} catch (IOException | IllegalArgumentException e) {
				into.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
		}
	}

	private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// the key keytool made at build time; -Djavax.net.ssl.trustStore names the same file
	private static SSLContext sslContext() throws Exception {
		String path = System.getProperty("javax.net.ssl.trustStore", "target/standin.jks");
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore store = KeyStore.getInstance(new File(path), password);
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}
}
