/*
 * Holds the process-wide test fixture, built by start and kept in static fields. Every helper that
 * reaches the server or the database calls start first, so tests can call them in any order. post,
 * raw and upload share one cookie-keeping HttpClient, so the session set by login carries over to
 * later calls, while anon uses a new client each time. query and update open a fresh JDBC
 * connection as root with an empty password on every call and bind arguments by position, and
 * failures come back as IllegalStateException carrying the URL, SQL or response text.
 */
package cn.ixvatia.test;

import cn.ixvatia.framework.web.core.HmeWebApplicationInitializer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.web.SpringServletContainerInitializer;
import org.springframework.web.WebApplicationInitializer;

/**
 * Starts the program once per test JVM as a servlet container does: embedded Jetty calls Spring's
 * SpringServletContainerInitializer (as the container's initializer scan finds it), which calls
 * HmeWebApplicationInitializer. The test database named in
 * jdbc.properties is created anew from the shipped schema.sql first. Tests talk to it over HTTP.
 */
public final class WebTestSupport {

	public static final String ADMIN_LOGIN = "admin";
	/**
	 * login sends this only as its MD5 hex, never in plain text.
	 */
	public static final String ADMIN_PASS = "admin123";

	private static Server server;
	private static String base;
	private static String jdbcUrl;
	private static File webRoot;
	/**
	 * The CookieManager holds the session cookie between calls, which is what makes login persist.
	 */
	private static final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	private WebTestSupport() {
	}

	/**
	 * The lock and the null check on server mean that the database is dropped and rebuilt only
	 * once per JVM, even if callers arrive together.
	 */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			Properties jdbc = new Properties();
			try (InputStream in = WebTestSupport.class.getResourceAsStream("/jdbc.properties")) {
				jdbc.load(in);
			}
			jdbcUrl = jdbc.getProperty("JdbcUrl");
			String db = jdbcUrl.replaceAll("^.*:\\d+/([^?]+).*$", "$1");
			String schema;
			try (InputStream in = WebTestSupport.class.getResourceAsStream("/schema.sql")) {
				schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			// Removing the database name, as in "…:3306/?useSSL=false", lets the connection open
			// before the database exists; appending allowMultiQueries lets one execute run the
			// whole script, and the "&" join assumes the URL already has a "?".
			try (Connection c = DriverManager.getConnection(jdbcUrl.replaceAll("/[^/?]+\\?", "/?") + "&allowMultiQueries=true", "root", "");
					Statement st = c.createStatement()) {
				// Dropping first means each run begins with only what schema.sql creates.
				st.execute("DROP DATABASE IF EXISTS " + db + "; CREATE DATABASE " + db + " CHARACTER SET utf8mb4; USE " + db + ";\n" + schema);
			}
			// The web root is an empty test-webroot directory beside the compiled test classes.
			File classes = new File(WebTestSupport.class.getResource("/").toURI());
			webRoot = new File(classes.getParentFile(), "test-webroot");
			webRoot.mkdirs();
			// Port 0 lets the OS pick a free port, which is read back once the server has started.
			server = new Server(0);
			WebAppContext context = new WebAppContext(webRoot.getAbsolutePath(), "/");
			// With parent loader priority, the web app loads classes from the test classpath and
			// so shares static state such as FrameParamHelper with the tests.
			context.setParentLoaderPriority(true);
			// Spring's initializer is registered by hand, with HmeWebApplicationInitializer as its
			// only applicable type, and the starter bean runs it when the context starts.
			ContainerInitializer spring = new ContainerInitializer(new SpringServletContainerInitializer(),
					new Class<?>[] { WebApplicationInitializer.class });
			spring.addApplicableTypeName(HmeWebApplicationInitializer.class.getName());
			context.setAttribute(AnnotationConfiguration.CONTAINER_INITIALIZERS, List.of(spring));
			context.addBean(new ServletContainerInitializersStarter(context), true);
			server.setHandler(context);
			server.start();
			base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
		} catch (Exception e) {
			throw new IllegalStateException("test server did not start", e);
		}
	}

	public static File webRoot() {
		start();
		return webRoot;
	}

	public static JsonObject post(String path, Object... keyValues) {
		return json(send(client, form(path, keyValues)));
	}

	public static JsonObject anon(String path, Object... keyValues) {
		return json(send(HttpClient.newHttpClient(), form(path, keyValues)));
	}

	/**
	 * Returns the response unparsed, for endpoints whose body isn't JSON.
	 */
	public static HttpResponse<byte[]> raw(String path, Object... keyValues) {
		return send(client, form(path, keyValues));
	}

	public static JsonObject upload(String path, String fileName, byte[] content, Object... keyValues) {
		start();
		String boundary = "----hme" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		StringBuilder head = new StringBuilder();
		// Keys and values come in pairs: a pair with a null value is skipped, and a trailing key
		// without a value is ignored.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			if (keyValues[i + 1] != null) {
				head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(keyValues[i])
						.append("\"\r\n\r\n").append(keyValues[i + 1]).append("\r\n");
			}
		}
		// The file part comes last, always under the field name "file".
		head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"").append(fileName)
				.append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
		body.writeBytes(head.toString().getBytes(StandardCharsets.UTF_8));
		body.writeBytes(content);
		body.writeBytes(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		HttpRequest request = HttpRequest.newBuilder(URI.create(base + path))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build();
		return json(send(client, request));
	}

	public static void login() {
		JsonObject answer = post("frame/optr/login.htm", "loginName", ADMIN_LOGIN, "loginPass", md5(ADMIN_PASS));
		if (!answer.get("success").getAsBoolean()) {
			throw new IllegalStateException("login failed: " + answer);
		}
	}

	public static void logout() {
		post("frame/optr/logout.htm");
	}

	/** Upper-case MD5 hex, as the client sends the password at login. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// %032X pads to 32 upper-case hex digits, keeping the leading zeros that BigInteger
			// drops.
			return String.format("%032X", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static List<Map<String, Object>> query(String sql, Object... args) {
		start();
		try (Connection c = DriverManager.getConnection(jdbcUrl, "root", ""); PreparedStatement ps = prepare(c, sql, args);
				ResultSet rs = ps.executeQuery()) {
			List<Map<String, Object>> rows = new ArrayList<>();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					// Column labels are lowercased, so tests can read keys such as "login_pass"
					// whatever case the database reports.
					row.put(rs.getMetaData().getColumnLabel(i).toLowerCase(), rs.getObject(i));
				}
				rows.add(row);
			}
			return rows;
		} catch (Exception e) {
			throw new IllegalStateException(sql, e);
		}
	}

	public static int update(String sql, Object... args) {
		start();
		try (Connection c = DriverManager.getConnection(jdbcUrl, "root", ""); PreparedStatement ps = prepare(c, sql, args)) {
			return ps.executeUpdate();
		} catch (Exception e) {
			throw new IllegalStateException(sql, e);
		}
	}

	private static PreparedStatement prepare(Connection c, String sql, Object[] args) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			ps.setObject(i + 1, args[i]);
		}
		return ps;
	}

	private static HttpRequest form(String path, Object[] keyValues) {
		start();
		StringBuilder body = new StringBuilder();
		// The same pairing as upload: null values are left out, values are URL-encoded and keys
		// are sent as given.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			if (keyValues[i + 1] != null) {
				body.append(body.length() > 0 ? "&" : "").append(keyValues[i]).append('=')
						.append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), StandardCharsets.UTF_8));
			}
		}
		return HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
	}

	private static HttpResponse<byte[]> send(HttpClient http, HttpRequest request) {
		try {
			return http.send(request, HttpResponse.BodyHandlers.ofByteArray());
		} catch (Exception e) {
			throw new IllegalStateException(request.uri().toString(), e);
		}
	}

	private static JsonObject json(HttpResponse<byte[]> response) {
		String text = new String(response.body(), StandardCharsets.UTF_8);
		try {
			return JsonParser.parseString(text).getAsJsonObject();
		} catch (RuntimeException e) {
			// The status and body are kept in the message so that a non-JSON error page can be
			// read in the failure.
			throw new IllegalStateException("HTTP " + response.statusCode() + " not JSON: " + text, e);
		}
	}
}
