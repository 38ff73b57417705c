/*
 * Stand-in for the app's back end (the *.aspx service behind Globle_interface.Url), which can't be
 * had here. A small working server for the *.aspx form endpoints that http/request/CashierApi posts
 * to (their names are in http/Globle_interface): merchants, cashiers and transactions live in
 * memory, start from a seed file, and every answer is computed from that state and the request.
 * Listens on 127.0.0.1 only. Plain JDK, so it runs beside Robolectric's org.json.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.imageio.ImageIO;

public class StubServer {

	static class Merchant {
		String login, password, managerId, managerName, nodeNumber, name;
		int lastCashier;
	}

	static class Cashier {
		Merchant merchant;
		String id, name, password;
		boolean active;
	}

	static class Trans {
		Merchant merchant;
		String cardNo, amount, cashierId, cashierName, serial, time, status;
	}

	private static final Color[] PICTURE_COLOURS = { new Color(0xE53935), new Color(0x43A047), new Color(0x1E88E5) };

	private final List<Merchant> merchants = new ArrayList<>();
	private final Map<String, Cashier> cashiers = new LinkedHashMap<>();
	private final List<Trans> transactions = new ArrayList<>();
	private final Map<String, byte[]> pictures = new LinkedHashMap<>();
	private long lastSerial;
	private HttpServer server;

	public static StubServer start(Path seed, int port) throws IOException {
		StubServer stub = new StubServer();
		Properties p = new Properties();
		try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
			p.load(in);
		}
		Merchant m = new Merchant();
		m.login = p.getProperty("login");
		m.password = md5(p.getProperty("password"));
		m.managerId = p.getProperty("managerId");
		m.managerName = p.getProperty("managerName");
		m.nodeNumber = p.getProperty("nodeNumber");
		m.name = p.getProperty("merchantName");
		stub.merchants.add(m);
		for (int i = 0; i < PICTURE_COLOURS.length; i++) {
			stub.pictures.put("/pic/" + (i + 1) + ".png", png(PICTURE_COLOURS[i]));
		}
		stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		stub.server.createContext("/", stub::handle);
		stub.server.start();
		return stub;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.properties");
		System.out.println(start(seed, port).url());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] picture = pictures.get(path);
			if (picture != null) {
				send(ex, "image/png", picture);
			} else if (path.endsWith(".aspx")) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".aspx".length());
				send(ex, "application/json; charset=utf-8", answer(name, form(body)).getBytes(StandardCharsets.UTF_8));
			} else {
				ex.sendResponseHeaders(404, -1);
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
	}

	private synchronized String answer(String name, Map<String, String> f) {
		try {
			switch (name) {
				case "Login": return login(f);
				case "ChangePassword": return changePassword(f);
				case "CreateCashier": return createCashier(f);
				case "CashierQuery": return cashierQuery(f);
				case "ChangeCashierName": return changeCashierName(f);
				case "DeleteCashier": return deleteCashier(f);
				case "CashierActive": return cashierActive(f);
				case "Consume": return consume(f);
				case "TransRecordQuery": return transRecordQuery(f);
				case "CashierSummary": return cashierSummary(f);
				case "CashierSummaryDetail": return cashierSummaryDetail(f);
				case "GetPicture": return getPicture();
				default: return refuse("不支持的请求");
			}
		} catch (RuntimeException e) { // a missing or malformed field
			return refuse("请求参数有误");
		}
	}

	// ---------------------------------------------------------------- endpoints

	private String login(Map<String, String> f) {
		String id = f.get("LoginID"), password = f.get("Password");
		for (Merchant m : merchants) {
			if (m.login.equals(id) && m.password.equals(password)) {
				return ok("UserID", m.managerId, "UserName", m.managerName, "MerchantName", m.name, "UserType", "0");
			}
		}
		Cashier c = cashiers.get(id);
		if (c != null && !c.active) {
			return refuse("收银员尚未激活");
		}
		if (c == null || !c.password.equals(password)) {
			return refuse("用户名或密码错误");
		}
		return ok("UserID", c.id, "UserName", c.name, "MerchantName", c.merchant.name, "UserType", "1");
	}

	private String changePassword(Map<String, String> f) {
		String id = f.get("LoginID"), password = f.get("Password"), newPassword = f.get("NewPassword");
		for (Merchant m : merchants) {
			if (m.login.equals(id)) {
				if (!m.password.equals(password)) {
					return refuse("原密码错误");
				}
				m.password = newPassword;
				return ok();
			}
		}
		Cashier c = cashiers.get(id);
		if (c == null || !c.active) {
			return refuse("用户不存在");
		}
		if (!c.password.equals(password)) {
			return refuse("原密码错误");
		}
		c.password = newPassword;
		return ok();
	}

	private String createCashier(Map<String, String> f) {
		Merchant m = manager(f.get("ManagerID"));
		if (m == null) {
			return refuse("管理员不存在");
		}
		Cashier c = new Cashier();
		c.merchant = m;
		c.id = m.nodeNumber + String.format("%04d", ++m.lastCashier);
		c.name = f.get("CashierName");
		cashiers.put(c.id, c);
		return ok("CashierID", c.id, "ManagerID", m.managerId, "CashierName", c.name);
	}

	private String cashierQuery(Map<String, String> f) {
		Merchant m = manager(f.get("ManagerID"));
		if (m == null) {
			return refuse("管理员不存在");
		}
		List<Object> list = new ArrayList<>();
		for (Cashier c : cashiers.values()) {
			if (c.merchant == m) {
				list.add(obj("ManagerID", m.managerId, "CashierID", c.id, "CashierName", c.name, "ActiveStatus", c.active ? "1" : "0"));
			}
		}
		return ok("CashierList", list);
	}

	private String changeCashierName(Map<String, String> f) {
		Cashier c = cashierOf(manager(f.get("ManagerID")), f.get("CashierID"));
		if (c == null) {
			return refuse("收银员不存在");
		}
		c.name = f.get("NewCashierName");
		return ok();
	}

	private String deleteCashier(Map<String, String> f) {
		Cashier c = cashierOf(manager(f.get("ManagerID")), f.get("CashierID"));
		if (c == null) {
			return refuse("收银员不存在");
		}
		cashiers.remove(c.id);
		return ok();
	}

	private String cashierActive(Map<String, String> f) {
		Cashier c = cashiers.get(f.get("CashierID"));
		if (c == null) {
			return refuse("收银员不存在");
		}
		c.password = f.get("Password");
		c.active = true;
		return ok();
	}

	private String consume(Map<String, String> f) {
		String operator = f.get("OperatorID");
		Merchant m = manager(operator);
		Cashier c = cashiers.get(operator);
		if (m == null && c == null) {
			return refuse("操作员不存在");
		}
		String[] code = String.valueOf(f.get("Code")).split("[|][|]");
		if (code.length != 3 || !code[2].matches("\\d+")) {
			return refuse("付款码错误");
		}
		long amount = Long.parseLong(f.get("TransAmt"));
		Trans t = new Trans();
		t.merchant = m != null ? m : c.merchant;
		t.cardNo = code[0];
		t.amount = String.valueOf(amount);
		t.cashierId = operator;
		t.cashierName = m != null ? m.managerName : c.name;
		t.serial = String.format("%012d", ++lastSerial);
		t.time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		t.status = amount > Long.parseLong(code[2]) ? "0" : "1";
		transactions.add(t);
		if (t.status.equals("0")) {
			return refuse("消费金额超过付款码限额");
		}
		Map<String, Object> answer = obj("ResponseCode", "00");
		answer.putAll(row(t));
		return json(answer);
	}

	private String transRecordQuery(Map<String, String> f) {
		String operator = f.get("OperatorID");
		Merchant m = manager(operator);
		if (m == null && !cashiers.containsKey(operator)) {
			return refuse("操作员不存在");
		}
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		List<Trans> seen = new ArrayList<>();
		long todayAmount = 0, todayNumber = 0;
		for (Trans t : newestFirst()) {
			if (m != null ? t.merchant == m : t.cashierId.equals(operator)) {
				seen.add(t);
				if (t.status.equals("1") && t.time.startsWith(today)) {
					todayAmount += Long.parseLong(t.amount);
					todayNumber++;
				}
			}
		}
		return ok("TotalNumber", String.valueOf(seen.size()), "TodayAmount", String.valueOf(todayAmount),
				"TodayNumber", String.valueOf(todayNumber), "TransRecordList", rows(page(seen, f)));
	}

	private String cashierSummary(Map<String, String> f) {
		Merchant m = manager(f.get("ManagerID"));
		if (m == null) {
			return refuse("管理员不存在");
		}
		Map<String, Map<String, Object>> sums = new TreeMap<>();
		for (Trans t : transactions) {
			if (t.merchant == m && t.status.equals("1") && inRange(t, f)) {
				Map<String, Object> sum = sums.computeIfAbsent(t.cashierId,
						id -> obj("CashierID", id, "CashierName", t.cashierName, "TotalNumber", "0", "TotalAmount", "0"));
				sum.put("CashierName", t.cashierName);
				sum.put("TotalNumber", String.valueOf(Long.parseLong((String) sum.get("TotalNumber")) + 1));
				sum.put("TotalAmount", String.valueOf(Long.parseLong((String) sum.get("TotalAmount")) + Long.parseLong(t.amount)));
			}
		}
		return ok("CashierSumRecordList", page(new ArrayList<Object>(sums.values()), f));
	}

	private String cashierSummaryDetail(Map<String, String> f) {
		Merchant m = manager(f.get("ManagerID"));
		if (m == null) {
			return refuse("管理员不存在");
		}
		List<Trans> seen = new ArrayList<>();
		for (Trans t : newestFirst()) {
			if (t.merchant == m && t.cashierId.equals(f.get("CashierID")) && inRange(t, f)) {
				seen.add(t);
			}
		}
		return ok("TransRecordList", rows(page(seen, f)));
	}

	private String getPicture() {
		List<Object> list = new ArrayList<>();
		for (String path : pictures.keySet()) {
			list.add(url() + path.substring(1));
		}
		return ok("picPathList", list);
	}

	// ---------------------------------------------------------------- state helpers

	private Merchant manager(String managerId) {
		for (Merchant m : merchants) {
			if (m.managerId.equals(managerId)) {
				return m;
			}
		}
		return null;
	}

	private Cashier cashierOf(Merchant m, String cashierId) {
		Cashier c = cashiers.get(cashierId);
		return c != null && c.merchant == m ? c : null;
	}

	private List<Trans> newestFirst() {
		List<Trans> list = new ArrayList<>(transactions);
		Collections.reverse(list);
		return list;
	}

	private static boolean inRange(Trans t, Map<String, String> f) {
		String day = t.time.substring(0, 8);
		return day.compareTo(f.get("StartDate")) >= 0 && day.compareTo(f.get("EndDate")) <= 0;
	}

	/** The PageIndex-th page (from 1) of PageSize items. */
	private static <T> List<T> page(List<T> list, Map<String, String> f) {
		int index = Integer.parseInt(f.get("PageIndex")), size = Integer.parseInt(f.get("PageSize"));
		int from = Math.max(0, (index - 1) * size);
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
	}

	private static List<Object> rows(List<Trans> list) {
		List<Object> rows = new ArrayList<>();
		for (Trans t : list) {
			rows.add(row(t));
		}
		return rows;
	}

	private static Map<String, Object> row(Trans t) {
		return obj("CardNo", t.cardNo, "TransAmt", t.amount, "CashierID", t.cashierId, "CashierName", t.cashierName,
				"SerialNum", t.serial, "TransTime", t.time, "Status", t.status);
	}

	// ---------------------------------------------------------------- forms, JSON, MD5, images

	private static Map<String, String> form(String body) {
		Map<String, String> f = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return f;
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	private static String ok(Object... kv) {
		Map<String, Object> map = obj("ResponseCode", "00");
		map.putAll(obj(kv));
		return json(map);
	}

	private static String refuse(String why) {
		return json(obj("ResponseCode", "01", "ResponseInfo", why));
	}

	/** Writes strings, lists and maps of them as JSON. */
	private static String json(Object value) {
		StringBuilder sb = new StringBuilder();
		if (value instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (value instanceof List) {
			sb.append('[');
			for (Object item : (List<?>) value) {
				sb.append(sb.length() > 1 ? "," : "").append(json(item));
			}
			return sb.append(']').toString();
		}
		if (value == null) {
			return "null";
		}
		sb.append('"');
		for (char ch : value.toString().toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A small solid-colour PNG for the work page's picture gallery. */
	private static byte[] png(Color colour) throws IOException {
		BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
