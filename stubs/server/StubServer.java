package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the servers (not rebuilt here): the SDK server (sdk.nortalio.example), the game's
 * sdklogin.example and recharge.example, as one small HTTP server on 127.0.0.1:80 that stubs/hosts
 * points those names at. It works from its own small data: the game's client, two accounts, and
 * the sessions, binds, role reports, orders and start reports it is sent.
 */
public class StubServer {
	private static final String CLIENT_ID = "YOUR_CLIENT_ID", CLIENT_SECRET = "YOUR_CLIENT_SECRET", GAME_CODE = "YJE";
	private static final String SIGN_SALT = "YOUR_SIGN_SALT";
	public static final List<String> roles = Collections.synchronizedList(new ArrayList<String>());
	public static final List<String> sdkStarts = Collections.synchronizedList(new ArrayList<String>());
	// login -> {Uid, AccID, AccName, AccBirthday, AccEmail, AccIDNo, AccPhone}; a bound mail shares its member
	private static final Map<String, String[]> members = new HashMap<>();
	private static final Map<String, String> passwords = new HashMap<>();
	private static final Map<String, String> sessions = new HashMap<>();
	private static final Map<String, String[]> orders = new HashMap<>();
	private static final List<String> accessTokens = new ArrayList<>();
	private static HttpServer server;

	/** Starts the server once; each call sets the data back to the two accounts. */
	public static synchronized void start() throws IOException {
		members.clear(); passwords.clear(); sessions.clear(); orders.clear(); accessTokens.clear(); roles.clear(); sdkStarts.clear();
		members.put("player1", new String[] { "10001", "A10001", "player1", "1990-01-01", "", "A123456789", "0912345678" });
		passwords.put("player1", "pass1234");
		members.put("player2", new String[] { "10002", "A10002", "player2", "1995-05-05", "", "B223456789", "0987654321" });
		passwords.put("player2", "word5678");
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", StubServer::handle);
			server.start();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<>();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.equals("/game/getTargetGid.xl")) {
				reply(exchange, "text/plain", targetGid(form));
			} else if (path.equals("/sdk.xl")) {
				sdkStarts.add(body);
				reply(exchange, "text/plain", "0");
			} else if (path.equals("/thirdpay")) {
				String[] member = members.get(sessions.get(form.get("token")));
				reply(exchange, "text/html", member == null ? "<p>登入逾時</p>"
						: "<p>" + member[2] + " / " + form.get("role_name") + " / " + form.get("server_id") + "</p>");
			} else {
				reply(exchange, "application/json", sdk(path.substring(1), form).toString());
			}
		} catch (Exception e) {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		}
	}

	private static JSONObject sdk(String path, Map<String, String> form) throws Exception {
		String login = sessions.get(form.get("token"));
		String[] member = members.get(login);
		switch (path) {
		case "init":
			if (!CLIENT_ID.equals(form.get("client_id")) || !CLIENT_SECRET.equals(form.get("client_secret")) || !GAME_CODE.equals(form.get("game_code"))) {
				return answer(1, "用戶端驗證失敗");
			}
			String accessToken = UUID.randomUUID().toString();
			accessTokens.add(accessToken);
			return answer(0, "").put("access_token", accessToken);
		case "fans":
			return answer(0, "").put("url", "http://sdk.nortalio.example/fans/" + form.get("game_code"));
		case "agree":
			return "1".equals(form.get("type")) ? answer(0, "會員條款：玩家須遵守遊戲規範。")
					: "2".equals(form.get("type")) ? answer(0, "隱私權政策：我們只用您的資料提供服務。") : answer(1, "無此條款");
		case "notice":
			return answer(0, "公告：伺服器每週三維護。");
		case "login":
			if (!accessTokens.contains(form.get("access_token"))) {
				return answer(100, "尚未認證");
			}
			String account = form.get("account");
			if (!members.containsKey(account) || !passwords.get(account).equals(form.get("password"))) {
				return answer(101, "帳號或密碼錯誤");
			}
			String token = UUID.randomUUID().toString();
			sessions.put(token, account);
			return answer(0, "登入成功").put("user_id", members.get(account)[0]).put("token", token);
		}
		if (member == null) {
			return answer(102, "登入逾時，請重新登入");
		}
		switch (path) {
		case "member":
			String[] keys = { "Uid", "AccID", "AccName", "AccBirthday", "AccEmail", "AccIDNo", "AccPhone" };
			JSONObject json = answer(0, "");
			for (int i = 0; i < keys.length; i++) {
				json.put(keys[i], member[i]);
			}
			return json;
		case "password":
			if (!passwords.get(login).equals(form.get("old_password"))) {
				return answer(103, "舊密碼錯誤");
			}
			passwords.put(login, form.get("new_password"));
			return answer(0, "密碼已修改");
		case "bind":
			String mail = form.get("mail");
			if (members.containsKey(mail)) {
				return answer(105, "此信箱已被使用");
			}
			member[4] = mail;
			members.put(mail, member);
			passwords.put(mail, form.get("password"));
			return answer(0, "綁定成功");
		case "role":
			roles.add(member[0] + "|" + form.get("server_id") + "|" + form.get("role_id") + "|" + form.get("role_name") + "|" + form.get("role_level"));
			return answer(0, "");
		case "order":
			String orderId = "NT" + (100000 + orders.size());
			orders.put(orderId, new String[] { member[0], form.get("amount"), "new" });
			return answer(0, "").put("order_id", orderId).put("amount", form.get("amount"));
		case "verify":
			String[] order = orders.get(form.get("order_id"));
			if (order == null || !order[0].equals(member[0]) || form.get("purchase_token") == null) {
				return answer(106, "訂單驗證失敗");
			}
			if (order[2].equals("paid")) {
				return answer(104, "訂單已驗證");
			}
			order[2] = "paid";
			return answer(0, "儲值成功").put("amount", order[1]);
		}
		return answer(404, "unknown " + path);
	}

	// 0|gid|type when the signature matches, else 1|0|0
	private static String targetGid(Map<String, String> form) throws Exception {
		String text = "POST&%2Fgame%2FgetTargetGid.xl&channelId=" + form.get("channelId") + "&gid=" + form.get("gid")
				+ "&ts=" + form.get("ts") + "&type=" + form.get("type") + "&" + SIGN_SALT;
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		boolean signed = String.format("%032x", new BigInteger(1, digest)).equals(form.get("sig"));
		return signed ? "0|" + form.get("gid") + "|" + form.get("type") : "1|0|0";
	}

	private static JSONObject answer(int code, String message) throws Exception {
		return new JSONObject().put("code", code).put("message", message);
	}

	private static void reply(HttpExchange exchange, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
