// Stand-in for the college portal, its photo host and the Graph page feed (servers that can't be
// had here): answers the app's requests from portal.txt and photo.gif beside this file, on
// loopback only. Run alone from the project folder: java stubs/portal/PortalServer.java [port]
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;

public class PortalServer {
	static final String[] PROFILE = {"course", "branch", "year", "sem", "sec", "name", "gender", "dob", "mobile", "email"};

	final Path dir;
	final List<String[]> records = new ArrayList<>();
	final Map<String, String[]> users = new HashMap<>();

	PortalServer(Path dir) throws IOException {
		this.dir = dir;
		for (String line : Files.readAllLines(dir.resolve("portal.txt"))) {
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] r = line.split("\\|", -1);
			records.add(r);
			if (r[0].equals("user")) users.put(r[1], r);
		}
	}

	/** Starts a server on 127.0.0.1 at the port (0: any free one) with the data in stubs/portal. */
	public static HttpServer start(int port) throws IOException {
		PortalServer portal = new PortalServer(Paths.get("stubs", "portal"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", portal::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Portal stand-in at http://127.0.0.1:" + server.getAddress().getPort());
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null)
			for (String kv : query.split("&")) {
				String[] p = kv.split("=", 2);
				q.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
			}
		String type = "application/json";
		byte[] body;
		int code = 200;
		try {
			String[] user = users.get(q.get("user"));
			boolean known = user != null && user[2].equals(q.get("pass"));
			if (path.equals("/snist/version.php")) {
				body = ok("response", obj("version", str(first("version")[1])));
			} else if (path.equals("/SnistUpdates/feed")) {
				// Answers the feed without checking for any access token in the query, whereas the
				// Graph API refuses a feed request that carries no access token.
				body = feed();
			} else if (path.startsWith("/upload/") && path.endsWith(".gif")
					&& users.containsKey(path.substring(8, path.length() - 4))) {
				type = "image/gif";
				body = Files.readAllBytes(dir.resolve("photo.gif"));
			} else if (!path.startsWith("/snist/")) {
				code = 404;
				body = "Not found".getBytes(StandardCharsets.UTF_8);
			} else if (!known) {
				body = fail("Invalid Username/Password");
			} else if (path.equals("/snist/login.php")) {
				String[] profile = new String[2 * PROFILE.length];
				for (int i = 0; i < PROFILE.length; i++) {
					profile[2 * i] = PROFILE[i];
					profile[2 * i + 1] = str(user[i + 3]);
				}
				body = ok("response", obj(profile));
			} else if (path.equals("/snist/attendance.php")) {
				int[] held = new int[2];
				days(user[1], q, (day, present) -> { held[0]++; if (present) held[1]++; });
				body = ok("response", obj("attendance", str(percent(held[1], held[0]))));
			} else if (path.equals("/snist/snist.php")) {
				type = "text/html";
				StringBuilder html = new StringBuilder("<html><body><h3>Attendance of " + user[1] + "</h3><table>");
				days(user[1], q, (day, present) -> html.append("<tr><td>").append(day)
						.append("</td><td>").append(present ? "Present" : "Absent").append("</td></tr>"));
				body = html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/snist/changepassword.php")) {
				user[2] = q.get("npass");
				body = ok("response", str("Password changed"));
			} else if (path.equals("/snist/getSems.php")) {
				int sems = 0;
				for (String[] r : marks(user[1], null))
					sems = Math.max(sems, Integer.parseInt(r[2]));
				body = ok("sems", str(String.valueOf(sems)), "summary", summary(user[1], null, "tam"));
			} else if (path.equals("/snist/external.php")) {
				List<String> marks = new ArrayList<>();
				for (String[] r : marks(user[1], q.get("sem"))) {
					int i = Integer.parseInt(r[5]), e = Integer.parseInt(r[6]);
					marks.add(obj("subName", str(r[3]), "credits", str(r[4]), "iMarks", str(r[5]),
							"eMarks", str(r[6]), "tMarks", str(String.valueOf(i + e))));
				}
				String summary = marks.isEmpty() ? "" : summary(user[1], q.get("sem"), "marks");
				body = ok("marks", "[" + String.join(",", marks) + "]", "summary", "[" + summary + "]");
			} else {
				code = 404;
				body = fail("No such page");
			}
		} catch (RuntimeException e) {
			body = fail(String.valueOf(e.getMessage()));
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Hands on each school day of the user from the asked from date to the asked to date. */
	void days(String user, Map<String, String> q, BiConsumer<LocalDate, Boolean> each) {
		LocalDate from = date(q, "f"), to = date(q, "t");
		for (String[] r : records)
			if (r[0].equals("week") && r[1].equals(user))
				for (int i = 0; i < r[3].length(); i++) {
					LocalDate day = LocalDate.parse(r[2]).plusDays(i);
					if (!day.isBefore(from) && !day.isAfter(to)) each.accept(day, r[3].charAt(i) == 'P');
				}
	}

	static LocalDate date(Map<String, String> q, String prefix) {
		return LocalDate.of(Integer.parseInt(q.get(prefix + "year")), Integer.parseInt(q.get(prefix + "month")),
				Integer.parseInt(q.get(prefix + "day")));
	}

	/** The user's subject records of one semester (all when sem is null). */
	List<String[]> marks(String user, String sem) {
		List<String[]> marks = new ArrayList<>();
		for (String[] r : records)
			if (r[0].equals("mark") && r[1].equals(user) && (sem == null || r[2].equals(sem))) marks.add(r);
		return marks;
	}

	/** Sums the user's subjects of one semester (all when sem is null); each is out of 100. */
	String summary(String user, String sem, String totalKey) {
		List<String[]> marks = marks(user, sem);
		int total = 0, credits = 0, backlogs = 0;
		for (String[] r : marks) {
			total += Integer.parseInt(r[5]) + Integer.parseInt(r[6]);
			credits += Integer.parseInt(r[4]);
			if (r[4].equals("0")) backlogs++;
		}
		return obj(totalKey, str(String.valueOf(total)), "percentage", str(percent(total, 100 * marks.size())),
				"credits", str(String.valueOf(credits)), "backlogs", str(String.valueOf(backlogs)));
	}

	static String percent(int part, int whole) {
		return whole == 0 ? "0.00" : String.format(Locale.ROOT, "%.2f", 100.0 * part / whole);
	}

	byte[] feed() {
		List<String> data = new ArrayList<>();
		for (String[] r : records)
			if (r[0].equals("post")) {
				List<String> kv = new ArrayList<>(List.of("created_time", str(r[1])));
				if (!r[2].isEmpty()) kv.addAll(List.of("message", str(r[2])));
				if (!r[3].isEmpty()) kv.addAll(List.of("link", str(r[3])));
				if (!r[4].isEmpty()) kv.addAll(List.of("actions", "[" + obj("name", str("Comment"), "link", str(r[4])) + "]"));
				data.add(obj(kv.toArray(new String[0])));
			}
		return obj("data", "[" + String.join(",", data) + "]").getBytes(StandardCharsets.UTF_8);
	}

	String[] first(String kind) {
		for (String[] r : records)
			if (r[0].equals(kind)) return r;
		throw new IllegalStateException("No " + kind + " in portal.txt");
	}

	static byte[] ok(String... kv) {
		String[] all = new String[kv.length + 2];
		all[0] = "status";
		all[1] = str("true");
		System.arraycopy(kv, 0, all, 2, kv.length);
		return obj(all).getBytes(StandardCharsets.UTF_8);
	}

	static byte[] fail(String message) {
		return obj("status", str("false"), "response", str(message)).getBytes(StandardCharsets.UTF_8);
	}

	/** A JSON object of keys and values that are JSON already. */
	static String obj(String... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2)
			sb.append(i > 0 ? "," : "").append(str(kv[i])).append(':').append(kv[i + 1]);
		return sb.append('}').toString();
	}

	static String str(String s) {
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}
}
