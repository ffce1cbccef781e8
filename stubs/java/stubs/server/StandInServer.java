/*
 * Stand-in (stubs/) for the servers that the app talks to: one small HTTP server on 127.0.0.1
 * (port 80 unless given as the first argument) that answers the app's *.example hosts by path:
 * statistics over Hessian (StatisticsService: registerPhone, countUserBehaviour) and crash/error
 * logs; user accounts (register, login, password change and reminder, phone binding with an SMS
 * code); contact backups (bu/sl/rc/sr.do, Java serialization of ContactsBackUtilBean and
 * ContactsBackBean) and the search over them; the caller lookup over a small number table; the
 * update check, the APK, the skin list, skin images and files and the download reports; the
 * carrier's MMS centre (m-send-req in, m-send-conf out, m-retrieve-conf served back). Everything
 * is kept in memory for as long as the server runs. stubs/hosts points the host names here.
 *
 * Settings: -Dstandin.latestVersion (the newest app version, default the manifest's 1.0),
 * -Dstandin.updateType (1 = forced). Paths under /standin/ are for tests: config (change those
 * two, and apkDelay: milliseconds to wait after each 64 bytes of the APK, 0 = at once), sms?phone= (the texts "sent" to a phone: codes and password reminders), stats.
 */
package stubs.server;

import com.caucho.hessian.server.HessianSkeleton;
import com.talbenia.backstage.statistics.bean.PhoneInfo;
import com.talbenia.backstage.statistics.bean.UserBehaviour;
import com.talbenia.backstage.statistics.service.StatisticsService;
import com.talbenia.contacts.model.ContactsBackBean;
import com.talbenia.contacts.model.ContactsBackUtilBean;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StandInServer {

	// ------------------------------------------------------------------ state

	static final class Account {
		String name, password, token;
		final List<String> phones = new ArrayList<>();
		String pendingPhone, pendingCode;
		long pendingTime;
	}

	static final class Backup {
		int id;
		String user, email;
		ContactsBackUtilBean bean;
	}

	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Map<String, Account> byToken = new HashMap<>();
	private final Map<String, List<String>> texts = new HashMap<>();
	private final List<Backup> backups = new ArrayList<>();
	private final Map<String, String> registeredPhones = new LinkedHashMap<>(); // imei -> active code
	private final Map<String, PhoneInfo> phoneInfos = new HashMap<>();
	private final Map<String, Integer> behaviourCounts = new TreeMap<>(); // "activeCode code yyyy-mm-dd" -> times
	private final List<Map<String, String>> clientLogs = new ArrayList<>();
	private final Map<Integer, String[]> skinDownloads = new HashMap<>(); // downloadId -> {skinId, status}
	private final Map<String, byte[]> mmsStore = new LinkedHashMap<>();
	private final List<String> mmsReports = new ArrayList<>();
	private final Map<String, Integer> callLookups = new TreeMap<>();
	private int updateChecks;
	private final SecureRandom random = new SecureRandom();
	private int nextBackup = 1, nextDownload = 1, nextMms = 1;

	String latestVersion = System.getProperty("standin.latestVersion", "1.0");
	String updateType = System.getProperty("standin.updateType", "0");
	int apkDelay;
	private String skinVersion = latestVersion; // the app version that last asked for the skin list
	private final Map<String, byte[]> skinFiles = new HashMap<>(); // "package version" -> skin package

	/** the caller lookup's number table: number, name, city (null for nationwide numbers) */
	private static final String[][] NUMBERS = {
		{ "10086", "中国移动客服", null }, { "10010", "中国联通客服", null }, { "10000", "中国电信客服", null },
		{ "95588", "中国工商银行", null }, { "95555", "招商银行", null }, { "95533", "中国建设银行", null },
		{ "12315", "消费者投诉举报", null }, { "02088888888", "广州市政务服务热线", "广州" },
		{ "01065123456", "北京火车站问询处", "北京" }, { "02162345678", "上海浦东机场问询", "上海" } };

	/** the skins on offer: id, name, package, colour of the preview */
	private static final Object[][] SKINS = {
		{ 1, "蓝色海洋", "com.talbenia.skin.source.v3.blue", new Color(0x1E88E5) },
		{ 2, "粉色心情", "com.talbenia.skin.source.v3.pink", new Color(0xEC407A) },
		{ 3, "简约小巧", "com.talbenia.skin.source.v3.small", new Color(0x757575) },
		{ 4, "清新绿色", "com.talbenia.skin.source.v3.green", new Color(0x43A047) } };

	// ------------------------------------------------------------------ HTTP

	static final class Request {
		String method, path, query;
		Map<String, String> params = new HashMap<>();
		Map<String, String> headers = new HashMap<>();
		byte[] body = new byte[0];
	}

	static final class Response {
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body = new byte[0];
		/** milliseconds to wait after each 64 bytes of the body (a slow download) */
		int delay;

		static Response json(String json) {
			Response r = new Response();
			r.body = json.getBytes(StandardCharsets.UTF_8);
			return r;
		}

		static Response bytes(String type, byte[] body) {
			Response r = new Response();
			r.type = type;
			r.body = body;
			return r;
		}

		static Response status(int status, String text) {
			Response r = json(text);
			r.type = "text/plain; charset=UTF-8";
			r.status = status;
			return r;
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		new StandInServer().serve(port);
	}

	public void serve(int port) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("StandInServer listening on 127.0.0.1:" + port);
		ExecutorService pool = Executors.newCachedThreadPool();
		while (true) {
			final Socket socket = server.accept();
			pool.execute(() -> handle(socket));
		}
	}

	private void handle(Socket socket) {
		try (Socket s = socket) {
			s.setSoTimeout(60000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			Request req = read(in);
			if (req == null)
				return;
			Response res;
			try {
				res = route(req);
			} catch (Exception e) {
				e.printStackTrace();
				res = Response.status(500, String.valueOf(e));
			}
			System.out.println(req.method + " " + req.path + (req.query == null ? "" : "?" + req.query) + " -> " + res.status);
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			out.write(("HTTP/1.1 " + res.status + (res.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + res.type
					+ "\r\nContent-Length: " + res.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			if (!"HEAD".equals(req.method))
				for (int i = 0; i < res.body.length; i += res.delay > 0 ? 64 : res.body.length) {
					out.write(res.body, i, res.delay > 0 ? Math.min(64, res.body.length - i) : res.body.length);
					out.flush();
					if (res.delay > 0)
						Thread.sleep(res.delay);
				}
			out.flush();
		} catch (IOException | InterruptedException e) {
			System.out.println("connection: " + e);
		}
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n')
			if (c != '\r')
				b.write(c);
		if (c < 0 && b.size() == 0)
			return null;
		// the request line may carry raw UTF-8
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	private static Request read(InputStream in) throws IOException {
		String first = line(in);
		if (first == null || first.isEmpty())
			return null;
		Request req = new Request();
		int sp1 = first.indexOf(' '), sp2 = first.lastIndexOf(' ');
		req.method = first.substring(0, sp1);
		String target = sp2 > sp1 && first.substring(sp2 + 1).startsWith("HTTP/") ? first.substring(sp1 + 1, sp2) : first.substring(sp1 + 1);
		if (target.startsWith("http://")) {
			int slash = target.indexOf('/', 7);
			target = slash < 0 ? "/" : target.substring(slash);
		}
		int q = target.indexOf('?');
		req.path = decode(q < 0 ? target : target.substring(0, q), false);
		if (q >= 0) {
			req.query = target.substring(q + 1);
			params(req.params, req.query);
		}
		String h;
		while ((h = line(in)) != null && !h.isEmpty()) {
			int colon = h.indexOf(':');
			if (colon > 0)
				req.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
		}
		if (req.headers.containsKey("content-length")) {
			req.body = in.readNBytes(Integer.parseInt(req.headers.get("content-length")));
		} else if ("chunked".equalsIgnoreCase(req.headers.get("transfer-encoding"))) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			int size;
			while ((size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0) {
				b.write(in.readNBytes(size));
				line(in);
			}
			while ((h = line(in)) != null && !h.isEmpty())
				;
			req.body = b.toByteArray();
		}
		String type = req.headers.getOrDefault("content-type", "");
		if (type.startsWith("application/x-www-form-urlencoded"))
			params(req.params, new String(req.body, StandardCharsets.UTF_8));
		return req;
	}

	private static void params(Map<String, String> map, String query) {
		for (String pair : query.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			map.put(decode(eq < 0 ? pair : pair.substring(0, eq), true), eq < 0 ? "" : decode(pair.substring(eq + 1), true));
		}
	}

	/** %xx decoding that leaves anything that is not a valid escape as it stands */
	static String decode(String s, boolean plusIsSpace) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] raw = s.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < raw.length; i++) {
			if (raw[i] == '%' && i + 2 < raw.length && Character.digit(raw[i + 1], 16) >= 0 && Character.digit(raw[i + 2], 16) >= 0) {
				b.write(Character.digit(raw[i + 1], 16) * 16 + Character.digit(raw[i + 2], 16));
				i += 2;
			} else if (plusIsSpace && raw[i] == '+') {
				b.write(' ');
			} else {
				b.write(raw[i]);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	private static String q(Object s) {
		if (s == null)
			return "null";
		if (s instanceof Number || s instanceof Boolean)
			return s.toString();
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toString().toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.append('"').toString();
	}

	// ------------------------------------------------------------------ routing

	synchronized Response route(Request req) throws Exception {
		String p = req.path;
		if (p.equals("/statistics/remoting/StatisticsService"))
			return hessian(req);
		if (p.endsWith("/clientLog/saveClientLog.do"))
			return saveClientLog(req);
		if (p.startsWith("/software/user/"))
			return user(p.substring("/software/user/".length()), req);
		if (p.startsWith("/software/softwareVersion/Android/"))
			return updateCheck(p.substring("/software/softwareVersion/Android/".length()));
		if (p.startsWith("/software/download/")) {
			Response apk = Response.bytes("application/vnd.android.package-archive",
					apk("com.app.contacts", p.substring("/software/download/".length())));
			apk.delay = apkDelay;
			return apk;
		}
		if (p.startsWith("/software/skin/"))
			return skin(p.substring("/software/skin/".length()).split("/"));
		if (p.startsWith("/contacts/storage/"))
			return storage(p.substring("/contacts/storage/".length()), req);
		if (p.equals("/searcher/search/backupSearch.do"))
			return backupSearch(req);
		if (p.equals("/searcher/search/callSearch.do"))
			return callSearch(req);
		if (p.startsWith("/mms"))
			return mmsc(req);
		if (p.startsWith("/standin/"))
			return standin(p.substring("/standin/".length()), req);
		return Response.status(404, "no such path: " + p);
	}

	// ------------------------------------------------------------------ statistics and logs

	private final StatisticsService statistics = new StatisticsService() {
		public String registerPhone(PhoneInfo info) {
			synchronized (StandInServer.this) {
				String imei = info == null || info.getImei() == null ? "" : info.getImei();
				String code = registeredPhones.get(imei);
				if (code == null) {
					code = token();
					registeredPhones.put(imei, code);
					phoneInfos.put(code, info);
				}
				return code;
			}
		}

		public boolean countUserBehaviour(String activeCode, List act) {
			synchronized (StandInServer.this) {
				if (activeCode == null || !phoneInfos.containsKey(activeCode) || act == null)
					return false;
				for (Object o : act) {
					Integer code, times, year, month, day;
					if (o instanceof UserBehaviour) {
						UserBehaviour b = (UserBehaviour) o;
						code = b.getCode(); times = b.getTimes(); year = b.getYear(); month = b.getMonth(); day = b.getDay();
					} else if (o instanceof Map) {
						Map m = (Map) o;
						code = (Integer) m.get("code"); times = (Integer) m.get("times"); year = (Integer) m.get("year");
						month = (Integer) m.get("month"); day = (Integer) m.get("day");
					} else {
						return false;
					}
					if (code == null || times == null)
						return false;
					String key = activeCode + " " + code + " " + String.format("%04d-%02d-%02d", year, month, day);
					behaviourCounts.merge(key, times, Integer::sum);
				}
				return true;
			}
		}
	};

	private Response hessian(Request req) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new HessianSkeleton(statistics, StatisticsService.class).invoke(new ByteArrayInputStream(req.body), out);
		return Response.bytes("x-application/hessian", out.toByteArray());
	}

	private Response saveClientLog(Request req) {
		if (req.params.get("errorLog") == null)
			return Response.json("{\"code\":\"400\"}");
		Map<String, String> log = new TreeMap<>(req.params);
		log.put("path", req.path);
		clientLogs.add(log);
		String text = req.params.get("errorLog");
		System.out.println("client log: " + text.substring(0, Math.min(600, text.length())).replace('\n', '|'));
		return Response.json("{\"code\":\"200\",\"count\":" + clientLogs.size() + "}");
	}

	// ------------------------------------------------------------------ accounts

	private String token() {
		return String.format("%032x", new java.math.BigInteger(128, random));
	}

	private void text(String phone, String message) {
		texts.computeIfAbsent(phone, k -> new ArrayList<>()).add(message);
		System.out.println("SMS to " + phone + ": " + message);
	}

	private static String join(String[] s, int from, int to) {
		return String.join("/", Arrays.copyOfRange(s, from, Math.max(from, to)));
	}

	private String phonesJson(Account a) {
		StringBuilder sb = new StringBuilder("[");
		for (String phone : a.phones)
			sb.append(sb.length() > 1 ? "," : "").append(q(phone));
		return sb.append("]").toString();
	}

	/** the account's token, made on the first login; a password change makes a new one */
	private Account login(Account a) {
		if (a.token == null) {
			a.token = token();
			byToken.put(a.token, a);
		}
		return a;
	}

	private Response user(String rest, Request req) {
		String[] s = rest.split("/", -1);
		String op = s[0];
		int n = s.length;
		if (op.equals("register") && n >= 4) {
			String name = s[1], phone = s[n - 1], password = join(s, 2, n - 1);
			if (!name.matches("[A-Za-z0-9]+") || !password.matches("[A-Za-z0-9]+"))
				return Response.json("{\"code\":\"102\"}");
			if (accounts.containsKey(name.toLowerCase(Locale.ROOT)))
				return Response.json("{\"code\":\"101\"}");
			Account a = new Account();
			a.name = name;
			a.password = password;
			if (phone.matches("1\\d{10}"))
				a.phones.add(phone);
			accounts.put(name.toLowerCase(Locale.ROOT), a);
			return Response.json("{\"code\":\"200\",\"encryptedUserInfo\":" + q(login(a).token) + "}");
		}
		if (op.equals("login") && n >= 3) {
			String account = s[1], password = join(s, 2, n);
			Account a = accounts.get(account.toLowerCase(Locale.ROOT));
			if (a == null)
				for (Account each : accounts.values())
					if (each.phones.contains(account))
						a = each;
			if (a == null || !a.password.equals(password))
				return Response.json("{\"code\":\"121\",\"encryptedUserInfo\":\"\"}");
			login(a);
			return Response.json("{\"code\":\"200\",\"encryptedUserInfo\":" + q(a.token) + ",\"username\":" + q(a.name)
					+ ",\"validPhoneList\":" + phonesJson(a) + "}");
		}
		if (op.equals("resetPassword") && n >= 4) {
			Account a = byToken.get(s[1]);
			String old = s[2], password = join(s, 3, n);
			if (a == null || !a.password.equals(old) || !password.matches("[A-Za-z0-9]+"))
				return Response.json("{\"code\":\"131\"}");
			a.password = password;
			byToken.remove(a.token);
			a.token = null;
			return Response.json("{\"code\":\"200\",\"encryptedUserInfo\":" + q(login(a).token) + "}");
		}
		if (op.equals("addPhone") && n >= 3) {
			// the reply text goes to the screen as it is: "none" when the code was sent
			Account a = byToken.get(s[1]);
			String phone = s[2];
			if (a == null)
				return Response.bytes("text/plain; charset=UTF-8", "请先登录".getBytes(StandardCharsets.UTF_8));
			if (!phone.matches("1\\d{10}"))
				return Response.bytes("text/plain; charset=UTF-8", "手机号码格式不正确".getBytes(StandardCharsets.UTF_8));
			a.pendingPhone = phone;
			a.pendingCode = String.format("%06d", random.nextInt(1000000));
			a.pendingTime = System.currentTimeMillis();
			text(phone, "您的验证码是" + a.pendingCode + "，10分钟内有效。");
			return Response.bytes("text/plain; charset=UTF-8", "none".getBytes(StandardCharsets.UTF_8));
		}
		if (op.equals("authPhone") && n >= 3) {
			Account a = byToken.get(s[1]);
			if (a == null || a.pendingCode == null)
				return Response.json("{\"code\":\"151\"}");
			if (!a.pendingCode.equals(s[2]))
				return Response.json("{\"code\":\"111\"}");
			if (System.currentTimeMillis() - a.pendingTime > 10 * 60 * 1000L)
				return Response.json("{\"code\":\"112\"}");
			if (!a.phones.contains(a.pendingPhone))
				a.phones.add(a.pendingPhone);
			a.pendingCode = null;
			return Response.json("{\"code\":\"200\",\"validPhoneList\":" + phonesJson(a) + "}");
		}
		if (op.equals("findPassword") && n >= 2) {
			for (Account a : accounts.values())
				if (a.phones.contains(s[1])) {
					text(s[1], "您的用户名是" + a.name + "，密码是" + a.password + "。");
					return Response.json("{\"code\":\"200\"}");
				}
			return Response.json("{\"code\":\"141\"}");
		}
		return Response.status(404, "no such user operation: " + rest);
	}

	// ------------------------------------------------------------------ backups

	private Account auth(Request req) {
		return byToken.get(req.params.getOrDefault("encryptedUserInfo", ""));
	}

	private Backup backup(Account a, String idOrName) {
		Backup found = null;
		for (Backup b : backups)
			if (b.user.equals(a.name) && (idOrName == null || String.valueOf(b.id).equals(idOrName)
					|| idOrName.equals(b.bean.getBackupName())))
				found = b; // the latest one that matches
		return found;
	}

	private static byte[] serialize(Object o) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(b)) {
			out.writeObject(o);
		}
		return b.toByteArray();
	}

	private Response storage(String op, Request req) throws Exception {
		Account a = auth(req);
		if (op.equals("bu.do")) {
			if (a == null)
				return Response.json("{\"code\":\"701\"}");
			Object o;
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(req.body))) {
				o = in.readObject();
			}
			if (!(o instanceof ContactsBackUtilBean))
				return Response.json("{\"code\":\"702\"}");
			Backup b = new Backup();
			b.id = nextBackup++;
			b.user = a.name;
			b.email = req.params.get("email");
			b.bean = (ContactsBackUtilBean) o;
			backups.add(b);
			return Response.json("{\"code\":\"700\",\"id\":" + b.id + "}");
		}
		if (a == null)
			return op.equals("sl.do") ? Response.json("{\"code\":\"401\"}") : Response.status(401, "not logged in");
		if (op.equals("sl.do")) {
			StringBuilder sb = new StringBuilder();
			for (Backup b : backups)
				if (b.user.equals(a.name)) {
					List contacts = b.bean.getContacts();
					sb.append(sb.length() > 0 ? "," : "").append("{\"id\":").append(b.id).append(",\"name\":")
							.append(q(b.bean.getBackupName())).append(",\"date\":").append(q(b.bean.getBackupTime()))
							.append(",\"size\":").append(contacts == null ? 0 : contacts.size()).append("}");
				}
			return Response.json("{\"code\":\"200\",\"back\":[" + sb + "]}");
		}
		if (op.equals("rc.do")) {
			Backup b = backup(a, req.params.get("cbi"));
			return b == null ? Response.status(404, "no backup") : Response.bytes("application/octet-stream", serialize(b.bean));
		}
		if (op.equals("sr.do")) {
			ContactsBackBean bean = contactOf(a, req.params.get("i"));
			return bean == null ? Response.status(404, "no contact") : Response.bytes("application/octet-stream", serialize(bean));
		}
		return Response.status(404, "no such storage operation: " + op);
	}

	/** search record ids: backup id * 100000 + the contact's place in it */
	private ContactsBackBean contactOf(Account a, String id) {
		try {
			int n = Integer.parseInt(id);
			for (Backup b : backups)
				if (b.user.equals(a.name) && b.id == n / 100000 && b.bean.getContacts() != null
						&& n % 100000 < b.bean.getContacts().size())
					return (ContactsBackBean) b.bean.getContacts().get(n % 100000);
		} catch (NumberFormatException e) {
			// not one of ours
		}
		return null;
	}

	private Response backupSearch(Request req) {
		Account a = auth(req);
		String keyword = req.params.getOrDefault("keyword", "").trim();
		int pageNo = Math.max(1, parse(req.params.get("pageNo"), 1));
		int pageSize = Math.max(1, parse(req.params.get("pageSize"), 20));
		List<String> hits = new ArrayList<>();
		if (a != null && keyword.length() > 0)
			for (Backup b : backups) {
				if (!b.user.equals(a.name) || b.bean.getContacts() == null)
					continue;
				List contacts = b.bean.getContacts();
				for (int i = 0; i < contacts.size(); i++) {
					ContactsBackBean c = (ContactsBackBean) contacts.get(i);
					if (contains(c.getName(), keyword) || contains(c.getPhone(), keyword) || contains(c.getEmail(), keyword))
						hits.add("{\"backupName\":" + q(b.bean.getBackupName()) + ",\"backupTime\":" + q(b.bean.getBackupTime())
								+ ",\"contactName\":" + q(c.getName() == null ? "" : c.getName()) + ",\"id\":" + (b.id * 100000 + i) + "}");
				}
			}
		int from = Math.min(hits.size(), (pageNo - 1) * pageSize);
		return Response.json("{\"recordCount\":" + hits.size() + ",\"recordList\":["
				+ String.join(",", hits.subList(from, Math.min(hits.size(), from + pageSize))) + "]}");
	}

	private static boolean contains(String field, String keyword) {
		return field != null && field.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
	}

	private static int parse(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	// ------------------------------------------------------------------ caller lookup

	private Response callSearch(Request req) {
		String phone = req.params.getOrDefault("phone", "").replaceAll("[^0-9]", "");
		callLookups.merge(req.params.getOrDefault("isDialIo", "?") + " " + phone, 1, Integer::sum);
		for (String[] row : NUMBERS)
			if (row[0].equals(phone) || ("86" + row[0]).equals(phone) || ("0086" + row[0]).equals(phone))
				return Response.json("{\"recordCount\":1,\"recordList\":[{\"cityName\":" + q(row[2]) + ",\"name\":" + q(row[1]) + "}]}");
		return Response.json("{\"recordCount\":0,\"recordList\":[]}");
	}

	// ------------------------------------------------------------------ update and skins

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? parse(x[i].replaceAll("\\D.*", ""), 0) : 0,
					i < y.length ? parse(y[i].replaceAll("\\D.*", ""), 0) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	private Response updateCheck(String version) {
		updateChecks++;
		if (compareVersions(latestVersion, version) <= 0)
			return Response.json("{\"code\":\"201\",\"versionName\":" + q(latestVersion) + "}");
		return Response.json("{\"code\":\"200\",\"versionName\":" + q(latestVersion) + ",\"updateType\":" + q(updateType)
				+ ",\"url\":" + q("http://www.server.example/software/download/99Contact-" + latestVersion + ".apk") + "}");
	}

	/** a small update file (zip) that names the package and version; its length is sent with it */
	private static byte[] apk(String pkg, String version) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(b)) {
			zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			zip.write(("Manifest-Version: 1.0\r\nPackage: " + pkg + "\r\nVersion: " + version + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return b.toByteArray();
	}

	/** a skin package built by Debian's aapt: the skin's package, the version, its name as label, an icon in its colour */
	private byte[] skinApk(Object[] skin, String version) throws Exception {
		String key = skin[2] + " " + version;
		if (!skinFiles.containsKey(key)) {
			Path dir = Files.createTempDirectory("skin");
			Files.createDirectories(dir.resolve("res/drawable"));
			Files.write(dir.resolve("res/drawable/icon.png"), png((Color) skin[3]));
			Files.write(dir.resolve("AndroidManifest.xml"), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
					+ skin[2] + "\" android:versionName=\"" + version + "\"><application android:label=\"" + skin[1]
					+ "\" android:icon=\"@drawable/icon\"/></manifest>").getBytes(StandardCharsets.UTF_8));
			Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml", "-S", dir + "/res",
					"-I", "/usr/share/android-framework-res/framework-res.apk", "-F", dir + "/skin.apk").inheritIO().start();
			if (aapt.waitFor() != 0)
				throw new IOException("aapt could not build " + skin[2]);
			skinFiles.put(key, Files.readAllBytes(dir.resolve("skin.apk")));
		}
		return skinFiles.get(key);
	}

	private static byte[] png(Color color) throws IOException {
		BufferedImage image = new BufferedImage(96, 160, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(image, "png", b);
		return b.toByteArray();
	}

	private static Object[] skinById(String id) {
		for (Object[] s : SKINS)
			if (String.valueOf(s[0]).equals(id))
				return s;
		return null;
	}

	private Response skin(String[] s) throws Exception {
		String base = "http://www.skinserver.example/software/skin/";
		if (s[0].equals("retrieveSkin")) {
			skinVersion = s.length > 1 ? s[1] : latestVersion;
			StringBuilder sb = new StringBuilder();
			for (Object[] skin : SKINS)
				sb.append(sb.length() > 0 ? "," : "").append("{\"id\":").append(skin[0]).append(",\"name\":").append(q(skin[1]))
						.append(",\"imageUrl\":").append(q(base + "image/" + skin[0] + ".png")).append(",\"skinName\":")
						.append(q(skin[2] + ".apk")).append("}");
			return Response.json("{\"code\":\"200\",\"skinList\":[" + sb + "]}");
		}
		if (s[0].equals("image") && s.length > 1) {
			Object[] skin = skinById(s[1].replace(".png", ""));
			return skin == null ? Response.status(404, "no image") : Response.bytes("image/png", png((Color) skin[3]));
		}
		if (s[0].equals("download") && s.length > 1) {
			Object[] skin = skinById(s[1]);
			if (skin == null)
				return Response.json("{\"code\":\"404\"}");
			int id = nextDownload++;
			skinDownloads.put(id, new String[] { s[1], "0" });
			int size = skinApk(skin, skinVersion).length;
			return Response.json("{\"code\":\"200\",\"skinUrl\":" + q(base + "file/" + skin[2] + ".apk") + ",\"size\":"
					+ q(String.format("%.1fK", size / 1024.0)) + ",\"downloadId\":" + id + "}");
		}
		if (s[0].equals("file") && s.length > 1) {
			String pkg = s[1].replaceAll("\\.apk$", "");
			for (Object[] skin : SKINS)
				if (skin[2].equals(pkg))
					return Response.bytes("application/vnd.android.package-archive", skinApk(skin, skinVersion));
			return Response.status(404, "no skin file");
		}
		if (s[0].equals("result") && s.length > 2) {
			String[] d = skinDownloads.get(parse(s[1], -1));
			if (d == null)
				return Response.json("{\"code\":\"404\"}");
			d[1] = s[2];
			return Response.json("{\"code\":\"200\"}");
		}
		return Response.status(404, "no such skin operation");
	}

	// ------------------------------------------------------------------ MMS centre

	/** the end of a WSP header value that starts at i (short integer, length-prefixed value or text) */
	static int skipValue(byte[] b, int i) {
		int v = b[i] & 0xff;
		if (v >= 0x80)
			return i + 1;
		if (v <= 30)
			return i + 1 + v;
		if (v == 31) {
			int len = 0;
			i++;
			while ((b[i] & 0x80) != 0)
				len = (len << 7) | (b[i++] & 0x7f);
			len = (len << 7) | (b[i++] & 0x7f);
			return i + len;
		}
		while (b[i] != 0)
			i++;
		return i + 1;
	}

	private static String text(byte[] b, int i) {
		int end = i;
		while (b[end] != 0)
			end++;
		return new String(b, i, end - i, StandardCharsets.UTF_8);
	}

	private Response mmsc(Request req) throws IOException {
		String type = "application/vnd.wap.mms-message";
		if (req.method.equals("POST")) {
			byte[] pdu = req.body;
			if (pdu.length < 2 || (pdu[0] & 0xff) != 0x8C)
				return Response.status(400, "not an MMS PDU");
			int messageType = pdu[1] & 0xff;
			if (messageType != 0x80) { // notifyresp-ind, acknowledge-ind, read reports: noted
				mmsReports.add(Integer.toHexString(messageType));
				return Response.bytes(type, new byte[0]);
			}
			String tid = "";
			for (int i = 2; i < pdu.length && (pdu[i] & 0xff) != 0x84; i = skipValue(pdu, i + 1))
				if ((pdu[i] & 0xff) == 0x98)
					tid = text(pdu, i + 1);
			String id = "standin-" + nextMms++;
			mmsStore.put(id, pdu);
			ByteArrayOutputStream conf = new ByteArrayOutputStream();
			conf.write(new byte[] { (byte) 0x8C, (byte) 0x81, (byte) 0x98 });
			conf.write(tid.getBytes(StandardCharsets.UTF_8));
			conf.write(new byte[] { 0, (byte) 0x8D, (byte) 0x92, (byte) 0x92, (byte) 0x80, (byte) 0x8B });
			conf.write(id.getBytes(StandardCharsets.UTF_8));
			conf.write(0);
			return Response.bytes(type, conf.toByteArray());
		}
		String id = req.params.containsKey("id") ? req.params.get("id") : req.path.substring(req.path.lastIndexOf('/') + 1);
		byte[] sent = mmsStore.get(id);
		if (sent == null)
			return Response.status(404, "no such message");
		// m-retrieve-conf: the stored message's addresses, subject and body under the retrieve headers
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x8C, (byte) 0x84, (byte) 0x8D, (byte) 0x92, (byte) 0x8B });
		out.write(id.getBytes(StandardCharsets.UTF_8));
		out.write(0);
		long now = System.currentTimeMillis() / 1000;
		out.write(new byte[] { (byte) 0x85, 4, (byte) (now >> 24), (byte) (now >> 16), (byte) (now >> 8), (byte) now });
		int i = 2;
		while (i < sent.length && (sent[i] & 0xff) != 0x84) {
			int h = sent[i] & 0xff, end = skipValue(sent, i + 1);
			if (h == 0x89 || h == 0x97 || h == 0x82 || h == 0x96 || h == 0x8A || h == 0x8F)
				out.write(sent, i, end - i);
			i = end;
		}
		out.write(sent, i, sent.length - i);
		return Response.bytes(type, out.toByteArray());
	}

	// ------------------------------------------------------------------ test hooks

	private Response standin(String op, Request req) {
		if (op.equals("config")) {
			latestVersion = req.params.getOrDefault("latestVersion", latestVersion);
			updateType = req.params.getOrDefault("updateType", updateType);
			apkDelay = parse(req.params.get("apkDelay"), apkDelay);
			return Response.json("{\"latestVersion\":" + q(latestVersion) + ",\"updateType\":" + q(updateType)
					+ ",\"apkDelay\":" + apkDelay + "}");
		}
		if (op.equals("sms")) {
			StringBuilder sb = new StringBuilder();
			for (String t : texts.getOrDefault(req.params.getOrDefault("phone", ""), Collections.emptyList()))
				sb.append(sb.length() > 0 ? "," : "").append(q(t));
			return Response.json("[" + sb + "]");
		}
		if (op.equals("stats")) {
			StringBuilder counts = new StringBuilder();
			for (Map.Entry<String, Integer> e : behaviourCounts.entrySet())
				counts.append(counts.length() > 0 ? "," : "").append(q(e.getKey())).append(":").append(e.getValue());
			StringBuilder downloads = new StringBuilder();
			for (Map.Entry<Integer, String[]> e : skinDownloads.entrySet())
				downloads.append(downloads.length() > 0 ? "," : "").append(q(String.valueOf(e.getKey()))).append(":")
						.append(q(e.getValue()[0] + "/" + e.getValue()[1]));
			return Response.json("{\"phones\":" + registeredPhones.size() + ",\"behaviours\":{" + counts + "},\"clientLogs\":"
					+ clientLogs.size() + ",\"backups\":" + backups.size() + ",\"accounts\":" + accounts.size()
					+ ",\"skinDownloads\":{" + downloads + "},\"mms\":" + mmsStore.size() + ",\"mmsReports\":" + mmsReports.size()
					+ ",\"callLookups\":" + callLookups.size() + ",\"updateChecks\":" + updateChecks + "}");
		}
		return Response.status(404, "no such stand-in operation");
	}
}
