// Stand-in for the payment (billing) server and the sign-in service that the SDK talks to. It runs
// on 127.0.0.1 only, keeps its accounts, sessions, orders, recharges and balances in memory, and
// answers unpaid: balances start at 0 and orders stay unpaid unless a test credits a balance or marks
// an order paid through the public methods below.
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.xiaomi.gamecenter.sdk.ResourceManager;
import com.xiaomi.gamecenter.sdk.protocol.CryptoUtils;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes: the SDK's endpoints by their texts ("/" + ResourceManager text of the endpoint id),
 * "/login" and "/checkpass" (sign-in), "/paypage?ticket=T" (the pay page) and "/card" (phone-card
 * form). A refused call answers HTTP 400/401/403/404; a session check answers 200 with its errcode.
 * Order status: 0 unpaid, 1 paid, 2 one-time product already owned (nothing charged).
 */
public class PayServer {
	public static final int DEFAULT_PORT = 18080;
	static final String SIGNATURE_HEADER = "X-Signature";
	static final long SESSION_MILLIS = 3600000L;

	/** A snapshot of an order, as {@link #getOrders()} gives it. */
	public static final class Order {
		public final String orderId;
		public final String uid;
		public final String product;
		public final int quantity;
		public final double price;
		public boolean paid;
		public int status;
		long time;

		Order(String orderId, String uid, String product, int quantity, double price) {
			this.orderId = orderId;
			this.uid = uid;
			this.product = product;
			this.quantity = quantity;
			this.price = price;
		}
	}

	static final class Product {
		final int number;
		final String code;
		final double price;
		final boolean oneTime;

		Product(int number, String code, double price, boolean oneTime) {
			this.number = number;
			this.code = code;
			this.price = price;
			this.oneTime = oneTime;
		}
	}

	static final class Account {
		String name;
		String password;
		String uid;
		double balance;
	}

	static final class Session {
		String uid;
		long expires;
	}

	/** A recharge that a pay page was handed out for. */
	static final class Ticket {
		String uid;
		int cents;
		long time;
	}

	static final class Answer {
		final int status;
		final String type;
		final String body;

		Answer(int status, String type, String body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private final Map<String, Product> products = new LinkedHashMap<>();
	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<String, Ticket> tickets = new HashMap<>();
	private int counter;
	private long lastTime;
	private HttpServer server;
	private ExecutorService executor;
	private String baseUrl;

	private final String balancePath = endpoint(1850497164);
	private final String chargePath = endpoint(-1691957795);
	private final String uidSessionPath = endpoint(1257467678);
	private final String tokenSessionPath = endpoint(2081238156);
	private final String orderQueryPath = endpoint(-1120971113);
	private final String productPath = endpoint(-2095014851);
	private final String payUrlPath = endpoint(-1030366632);
	private final String profilePath = endpoint(-1455353789);
	private final String recordsPath = endpoint(1463201776);
	private final String hmacKey = ResourceManager.getInstance().getString(975721298);

	private PayServer() {
		addProduct("bomb1", 4, false);
		addProduct("bomb2", 12, false);
		addProduct("bomb3", 30, false);
		addProduct("com.demo_4", 1, true);
		addProduct("com.demo_5", 0.5, true);
		addProduct("crasyfish_yugan", 1, false);
	}

	/** Starts plain HTTP on 127.0.0.1; port 0 takes a free port. */
	public static PayServer start(int port) throws IOException {
		PayServer payServer = new PayServer();
		payServer.listen(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), "http");
		return payServer;
	}

	/** Starts HTTPS on 127.0.0.1 with the given TLS context. */
	public static PayServer startTls(int port, SSLContext sslContext) throws IOException {
		PayServer payServer = new PayServer();
		HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		payServer.listen(httpsServer, "https");
		return payServer;
	}

	public static void main(String[] args) throws IOException {
		PayServer payServer = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("Payment server stand-in at " + payServer.getBaseUrl());
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Base address without a trailing slash, e.g. http://127.0.0.1:18080. */
	public String getBaseUrl() {
		return baseUrl;
	}

	/** Adds to an account's balance; the account is made if it has not signed in yet. */
	public synchronized void creditBalance(String account, double amount) {
		account(account).balance += amount;
	}

	/** Marks an order paid without charging; false for an unknown order. */
	public synchronized boolean markOrderPaid(String orderId) {
		Order order = orders.get(orderId);
		if (order == null) {
			return false;
		}
		order.paid = true;
		order.status = 1;
		return true;
	}

	/** Copies of all orders, oldest first. */
	public synchronized List<Order> getOrders() {
		List<Order> copies = new ArrayList<>();
		for (Order order : orders.values()) {
			Order copy = new Order(order.orderId, order.uid, order.product, order.quantity, order.price);
			copy.paid = order.paid;
			copy.status = order.status;
			copies.add(copy);
		}
		return copies;
	}

	private void listen(HttpServer httpServer, String scheme) {
		server = httpServer;
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
		baseUrl = scheme + "://127.0.0.1:" + getPort();
	}

	private static String endpoint(int id) {
		return "/" + ResourceManager.getInstance().getString(id);
	}

	private void addProduct(String code, double price, boolean oneTime) {
		products.put(code, new Product(products.size() + 1, code, price, oneTime));
	}

	private void handle(HttpExchange exchange) throws IOException {
		Answer answer;
		try {
			byte[] raw = exchange.getRequestBody().readAllBytes();
			synchronized (this) {
				answer = route(exchange, raw);
			}
		} catch (Exception e) {
			answer = error(400, e.toString());
		}
		byte[] body = answer.body.getBytes(StandardCharsets.UTF_8);
		String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
		if (accept != null && accept.contains("gzip")) {
			ByteArrayOutputStream packed = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
				gzip.write(body);
			}
			body = packed.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		exchange.getResponseHeaders().set("Content-Type", answer.type);
		exchange.sendResponseHeaders(answer.status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private Answer route(HttpExchange exchange, byte[] raw) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		String text = new String(raw, StandardCharsets.UTF_8);
		if (path.equals("/login")) {
			return login(new JSONObject(text));
		} else if (path.equals("/checkpass")) {
			return checkPassword(new JSONObject(text));
		} else if (path.equals("/paypage")) {
			return payPage(parseForm(rawQuery).get("ticket"));
		} else if (path.equals("/card")) {
			return card(parseForm(text));
		}

		Map<String, String> params = raw.length > 0 ? parseJson(text) : parseForm(rawQuery);
		boolean signed = path.equals(balancePath) || path.equals(chargePath) || path.equals(uidSessionPath)
				|| path.equals(tokenSessionPath) || path.equals(productPath) || path.equals(profilePath)
				|| path.equals(recordsPath);
		if (signed) {
			byte[] content = raw.length > 0 ? raw : (rawQuery == null ? "" : rawQuery).getBytes(StandardCharsets.UTF_8);
			if (!CryptoUtils.hmacSha1(content, hmacKey).equals(exchange.getRequestHeaders().getFirst(SIGNATURE_HEADER))) {
				return error(403, "bad signature");
			}
		}

		if (path.equals(uidSessionPath)) {
			return json(new JSONObject().put("errcode", findByUid(params.get(ProtocolKeys.uidKey)) != null ? 200 : 404));
		} else if (path.equals(tokenSessionPath)) {
			return json(new JSONObject().put("errcode", liveUser(params) != null ? 200 : 401));
		}
		Account user = liveUser(params);
		if (user == null) {
			return error(401, "no live session");
		}
		if (path.equals(balancePath)) {
			return json(ok().put(ProtocolKeys.balanceKey, user.balance));
		} else if (path.equals(chargePath)) {
			return charge(user, params);
		} else if (path.equals(orderQueryPath)) {
			return queryOrder(user, params.get(ProtocolKeys.orderIdKey));
		} else if (path.equals(productPath)) {
			return productInfo(user, params.get(ProtocolKeys.productKey));
		} else if (path.equals(payUrlPath)) {
			int cents = Integer.parseInt(params.get(ProtocolKeys.amountKey));
			if (cents <= 0) {
				return error(400, "bad amount");
			}
			String ticket = "P" + (++counter);
			Ticket recharge = new Ticket();
			recharge.uid = user.uid;
			recharge.cents = cents;
			recharge.time = stamp();
			tickets.put(ticket, recharge);
			String url = baseUrl + "/paypage?ticket=" + ticket;
			return json(ok().put(ProtocolKeys.payUrlKey, url).put("url", url));
		} else if (path.equals(profilePath)) {
			JSONObject data = new JSONObject().put(ProtocolKeys.userIdKey, user.uid).put("nickName", user.name);
			return json(ok().put(ProtocolKeys.dataKey, data));
		} else if (path.equals(recordsPath)) {
			return records(user);
		}
		return error(404, "no such endpoint");
	}

	private Answer login(JSONObject in) throws Exception {
		String name = in.optString("account");
		String password = in.optString("password");
		if (name.isEmpty() || password.isEmpty()) {
			return json(new JSONObject().put("errcode", 401).put("errorMsg", "account and password needed"));
		}
		Account account = account(name);
		if (account.password == null) {
			account.password = password;
		} else if (!account.password.equals(password)) {
			return json(new JSONObject().put("errcode", 401).put("errorMsg", "wrong password"));
		}
		Session session = new Session();
		session.uid = account.uid;
		session.expires = System.currentTimeMillis() + SESSION_MILLIS;
		String sessionId = UUID.randomUUID().toString();
		sessions.put(sessionId, session);
		String token = UUID.randomUUID().toString();
		JSONObject sessionJson = new JSONObject().put(ProtocolKeys.userIdKey, account.uid).put(ProtocolKeys.sessionKey, sessionId)
				.put(ProtocolKeys.userNameKey, name).put(ProtocolKeys.tokenKey, token)
				.put(ProtocolKeys.nicknameKey, name).put(ProtocolKeys.expiresKey, session.expires);
		return json(ok().put("token", token).put("session", sessionJson.toString()).put("nickname", name));
	}

	private Answer checkPassword(JSONObject in) throws Exception {
		Map<String, String> params = new HashMap<>();
		params.put(ProtocolKeys.uidKey, in.optString("uid"));
		params.put(ProtocolKeys.sessionKey, in.optString("session"));
		Account account = liveUser(params);
		boolean right = account != null && account.password.equals(in.optString("password"));
		return json(right ? ok() : new JSONObject().put("errcode", 401).put("errorMsg", "wrong password"));
	}

	private Answer charge(Account user, Map<String, String> params) throws Exception {
		Product product = products.get(params.get(ProtocolKeys.productKey));
		if (product == null) {
			return error(404, "no such product");
		}
		String count = params.get(ProtocolKeys.quantityKey);
		int quantity = count == null ? 1 : Integer.parseInt(count);
		if (quantity <= 0) {
			return error(400, "bad quantity");
		}
		Order owned = ownedOrder(user, product);
		if (owned != null) {
			// Nothing is charged again: the answer names the earlier paid order.
			return json(ok().put(ProtocolKeys.orderIdKey, owned.orderId).put(ProtocolKeys.amountKey, 0)
					.put(ProtocolKeys.quantityKey, owned.quantity).put(ProtocolKeys.statusKey, 2)
					.put(ProtocolKeys.confirmedKey, 1));
		}
		Order order = new Order("O" + (++counter), user.uid, product.code, quantity, Math.round(product.price * quantity * 100) / 100.0);
		order.time = stamp();
		orders.put(order.orderId, order);
		return json(ok().put(ProtocolKeys.orderIdKey, order.orderId).put(ProtocolKeys.amountKey, order.price)
				.put(ProtocolKeys.quantityKey, quantity).put(ProtocolKeys.statusKey, 0).put(ProtocolKeys.confirmedKey, 0));
	}

	// Settles an unpaid order from the balance when the balance covers it, then reports its state.
	private Answer queryOrder(Account user, String orderId) throws Exception {
		Order order = orders.get(orderId);
		if (order == null || !order.uid.equals(user.uid)) {
			return error(404, "no such order");
		}
		if (!order.paid) {
			Product product = products.get(order.product);
			if (ownedOrder(user, product) != null) {
				order.paid = true;
				order.status = 2;
			} else if (user.balance >= order.price) {
				user.balance = Math.round((user.balance - order.price) * 100) / 100.0;
				order.paid = true;
				order.status = 1;
			}
		}
		return json(ok().put(ProtocolKeys.orderIdKey, order.orderId).put(ProtocolKeys.statusKey, order.status)
				.put(ProtocolKeys.confirmedKey, order.paid ? 1 : 0).put(ProtocolKeys.balanceKey, user.balance));
	}

	private Answer productInfo(Account user, String number) throws Exception {
		Product product = null;
		for (Product candidate : products.values()) {
			if (String.valueOf(candidate.number).equals(number)) {
				product = candidate;
			}
		}
		if (product == null) {
			return json(ok().put(ProtocolKeys.resultKey, 1));
		}
		Order latest = null;
		for (Order order : orders.values()) {
			if (order.uid.equals(user.uid) && order.product.equals(product.code)) {
				latest = order;
			}
		}
		return json(ok().put(ProtocolKeys.resultKey, 0).put(ProtocolKeys.uidKey, user.uid)
				.put(ProtocolKeys.orderIdKey, latest == null ? "" : latest.orderId)
				.put(ProtocolKeys.descriptionKey, product.code).put(ProtocolKeys.statusKey, latest == null ? -1 : latest.status)
				.put(ProtocolKeys.amountKey, product.price).put(ProtocolKeys.noteKey, product.oneTime ? "once" : "repeat")
				.put(ProtocolKeys.balanceKey, user.balance).put(ProtocolKeys.confirmedKey, ownedOrder(user, product) != null ? 1 : 0));
	}

	// The user's paid purchases (kind 0) and recharges (kind 1), newest first.
	private Answer records(Account user) throws Exception {
		Map<Long, JSONObject> byTime = new TreeMap<>(Collections.reverseOrder());
		for (Order order : orders.values()) {
			if (order.paid && order.status != 2 && order.uid.equals(user.uid)) {
				byTime.put(order.time, record(0, order.product, order.time, order.price));
			}
		}
		for (Map.Entry<String, Ticket> entry : tickets.entrySet()) {
			Ticket recharge = entry.getValue();
			if (recharge.uid.equals(user.uid)) {
				byTime.put(recharge.time, record(1, entry.getKey(), recharge.time, recharge.cents / 100.0));
			}
		}
		return json(ok().put(ProtocolKeys.dataKey, new JSONArray(byTime.values())));
	}

	private static JSONObject record(int kind, String name, long time, double amount) throws Exception {
		return new JSONObject().put(ProtocolKeys.kindKey, kind).put(ProtocolKeys.descriptionKey, name)
				.put(ProtocolKeys.timeKey, time).put(ProtocolKeys.amountKey, amount);
	}

	private Answer payPage(String ticket) throws Exception {
		Ticket recharge = ticket == null ? null : tickets.get(ticket);
		if (recharge == null) {
			return error(404, "no such ticket");
		}
		int cents = recharge.cents;
		// The page pays nothing: it reports the recharge as still unpaid (status 0).
		String result = new JSONObject().put(ProtocolKeys.orderIdKey, ticket).put(ProtocolKeys.statusKey, 0).toString();
		String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + ticket + "</title></head><body>\n"
				+ "<p>" + ticket + ": " + String.format("%d.%02d", cents / 100, cents % 100) + "</p>\n"
				+ "<button onclick=\"done()\">OK</button>\n"
				+ "<script>function done() { result.payResult('" + result + "'); }</script>\n"
				+ "</body></html>\n";
		return new Answer(200, "text/html; charset=utf-8", html);
	}

	private Answer card(Map<String, String> form) throws Exception {
		String serial = form.get("cardnum1");
		String password = form.get("cardnum2");
		if (serial == null || serial.isEmpty() || password == null || password.isEmpty()) {
			return error(400, "card number and password needed");
		}
		// The card is taken but not credited: the answer is a pending (unpaid) recharge.
		String tail = serial.length() > 4 ? serial.substring(serial.length() - 4) : serial;
		return json(ok().put(ProtocolKeys.orderIdKey, "C" + (++counter)).put(ProtocolKeys.noteKey, form.get("carrier"))
				.put(ProtocolKeys.descriptionKey, "*" + tail).put(ProtocolKeys.statusKey, 0));
	}

	// The time now, later than any given before, so that records keep their order.
	private long stamp() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	private Account account(String name) {
		Account account = accounts.get(name);
		if (account == null) {
			account = new Account();
			account.name = name;
			account.uid = String.valueOf(100001 + accounts.size());
			accounts.put(name, account);
		}
		return account;
	}

	private Account findByUid(String uid) {
		for (Account account : accounts.values()) {
			if (account.uid.equals(uid)) {
				return account;
			}
		}
		return null;
	}

	// The account whose live session the request names, or null.
	private Account liveUser(Map<String, String> params) {
		String sessionId = params.get(ProtocolKeys.sessionKey);
		Session session = sessionId == null ? null : sessions.get(sessionId);
		if (session == null || session.expires < System.currentTimeMillis() || !session.uid.equals(params.get(ProtocolKeys.uidKey))) {
			return null;
		}
		return findByUid(session.uid);
	}

	// The paid order that makes a one-time product the user's, or null.
	private Order ownedOrder(Account user, Product product) {
		if (!product.oneTime) {
			return null;
		}
		for (Order order : orders.values()) {
			if (order.paid && order.status != 2 && order.uid.equals(user.uid) && order.product.equals(product.code)) {
				return order;
			}
		}
		return null;
	}

	private static Map<String, String> parseForm(String text) throws Exception {
		Map<String, String> map = new HashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static Map<String, String> parseJson(String text) throws Exception {
		Map<String, String> map = new HashMap<>();
		JSONObject json = new JSONObject(text);
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, json.getString(key));
		}
		return map;
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("errcode", 200);
	}

	private static Answer json(JSONObject json) {
		return new Answer(200, "application/json; charset=utf-8", json.toString());
	}

	private static Answer error(int status, String message) {
		return new Answer(status, "application/json; charset=utf-8", "{\"errcode\":" + status + ",\"errorMsg\":" + JSONObject.quote(message) + "}");
	}
}
