/*
 * Stand-in for the transit server (GlobalURL, domain transit.example), which cannot be reached here.
 * A small working replacement on 127.0.0.1: it serves the data files in stubs/data, reports their
 * modification dates as the data dates, and computes /api/fares from the two stations' fare_id, the
 * passenger type and the fare options (see fare()). The app_version it reports is its setting,
 * by default the manifest's versionName.
 */
package com.dalteria.stub;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransitServer {

	/** The files GET /pub/NAME serves, with the version answer's date key of each. */
	private static final String[][] DATA_FILES = {
			{"station_list.json", "station_list_dt"},
			{"station.json", "station_dt"},
			{"saver.json", "saver_dt"},
			{"eInstant.json", "eInstant_dt"}};

	private static final String[] TYPES = {"adult", "student", "child", "elderly", "disabilities"};

	private final Path dataDir;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private volatile String appVersion;
	private HttpServer server;

	public TransitServer(Path projectDir) throws IOException {
		dataDir = projectDir.resolve("stubs/data");
		String manifest = new String(Files.readAllBytes(projectDir.resolve("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("android:versionName=\"([^\"]*)\"").matcher(manifest);
		appVersion = m.find() ? m.group(1) : "";
	}

	/** Starts on 127.0.0.1 (port 0: any free port) and returns the base URL. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return getUrl();
	}

	public void stop() {
		server.stop(0);
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/** The requests (path and query) so far, oldest first: the server's access log. */
	public List<String> getRequests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(exchange.getRequestURI().toString());
		int status = 200;
		String body;
		try {
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			if (path.equals("/api/version")) {
				body = version().toString();
			} else if (path.equals("/api/fares")) {
				body = fares(query.get("from"), query.get("to"), query.get("type"), query.get("lang")).toString();
			} else if (path.startsWith("/pub/") && dataFile(path.substring(5)) != null) {
				body = read(path.substring(5));
			} else {
				status = 404;
				body = "{\"error\":\"not found\"}";
			}
		} catch (IllegalArgumentException e) {
			status = 400;
			body = JSONObject.quote(e.getMessage());
		} catch (Exception e) {
			status = 500;
			body = JSONObject.quote(String.valueOf(e));
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Map<String, String> parseQuery(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					query.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	private static String[] dataFile(String name) {
		for (String[] file : DATA_FILES) {
			if (file[0].equals(name)) {
				return file;
			}
		}
		return null;
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
	}

	private JSONObject version() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		JSONObject json = new JSONObject();
		json.put("app_version", appVersion);
		for (String[] file : DATA_FILES) {
			json.put(file[1], format.format(new Date(Files.getLastModifiedTime(dataDir.resolve(file[0])).toMillis())));
		}
		return json;
	}

	/*
	 * The fare rule. zones = |fare_id(from) - fare_id(to)|; the adult Octopus fare is 4.5 + 1.5 * zones.
	 * Students, children, the elderly and persons with disabilities pay half, but the elderly and persons
	 * with disabilities pay a flat 2.0 by Octopus. A single-journey ticket costs 0.5 more than the adult
	 * Octopus fare (half for concessions), both ways. Options, one Y/N each in the price key:
	 * [0] return on the same day: 10% off the second Octopus trip; [1] early bird: 35% off the first
	 * Octopus trip. City Saver (where either station is a City Saver one): 75% of the fare, both ways.
	 * Routes whose stations share no line also get Octopus fares interchanging at Tsim Sha Tsui: 1.0 less
	 * a trip (half for concessions). The cheapest of Octopus, ticket and City Saver is the best offer.
	 */
	private JSONObject fares(String from, String to, String type, String lang) throws Exception {
		JSONObject fromStation = station(from);
		JSONObject toStation = station(to);
		int typeIndex = type == null ? 0 : Arrays.asList(TYPES).indexOf(type);
		if (typeIndex < 0) {
			throw new IllegalArgumentException("unknown type " + type);
		}
		JSONObject rules = new JSONObject(read("fares.json"));
		String suffix = lang != null && rules.getJSONObject("text").has(lang) ? lang : "en";
		JSONObject text = rules.getJSONObject("text").getJSONObject(suffix);
		JSONArray optionRules = rules.getJSONArray("options");

		int zones = Math.abs(Integer.parseInt(fromStation.getString("fare_id")) - Integer.parseInt(toStation.getString("fare_id")));
		double base = 4.5 + 1.5 * zones;
		double factor = typeIndex == 0 ? 1.0 : 0.5;
		double octopus = typeIndex >= 3 ? 2.0 : base * factor;
		double ticket = (base + 0.5) * factor;
		boolean citySaver = isCitySaver(fromStation) || isCitySaver(toStation);
		boolean tst = !shareLine(from, to);

		JSONObject combi = new JSONObject();
		int combinations = 1 << optionRules.length();
		for (int c = 0; c < combinations; c++) {
			StringBuilder key = new StringBuilder();
			for (int i = 0; i < optionRules.length(); i++) {
				key.append((c & (1 << i)) != 0 ? 'Y' : 'N');
			}
			boolean sameDayReturn = key.charAt(0) == 'Y';
			boolean earlyBird = key.charAt(1) == 'Y';
			double[] octopusTrips = trips(octopus * (earlyBird ? 0.65 : 1.0), octopus * (sameDayReturn ? 0.9 : 1.0));
			double[] ticketTrips = trips(ticket, ticket);
			double[] citySaverTrips = citySaver ? trips(base * 0.75 * factor, base * 0.75 * factor) : null;

			JSONObject prices = new JSONObject();
			prices.put("octopus", fare(octopusTrips, ticketTrips, citySaverTrips));
			prices.put("ticket", fare(ticketTrips, octopusTrips, citySaverTrips));
			if (citySaver) {
				prices.put("city_saver", fare(citySaverTrips, octopusTrips, ticketTrips));
			}
			if (tst) {
				double[] tstTrips = trips(Math.max(octopusTrips[0] - factor, 0), Math.max(octopusTrips[1] - factor, 0));
				prices.put("octopus_tst", fare(tstTrips, octopusTrips, null));
			}
			combi.put(key.toString(), prices);
		}

		JSONArray items = new JSONArray();
		for (int i = 0; i < optionRules.length(); i++) {
			JSONObject rule = optionRules.getJSONObject(i);
			items.put(new JSONObject().put("title", rule.getString("title_" + suffix)).put("default_status", rule.getBoolean("default_status")));
		}
		JSONObject json = new JSONObject();
		json.put("remark", text.getString("remark"));
		json.put("options", new JSONObject().put("header", text.getString("options_header")).put("remark", text.getString("options_remark")).put("items", items));
		json.put("fares", new JSONObject().put("header", text.getString("fares_header")).put("remark", text.getString("fares_remark"))
				.put("tst_header", text.getString("tst_header")).put("tst_remark", text.getString("tst_remark")).put("combi", combi));
		json.put("savers", new JSONObject().put("header", text.getString("savers_header")).put("remark", text.getString("savers_remark")));
		return json;
	}

	/** go, back and total, each rounded to 0.1. */
	private static double[] trips(double go, double back) {
		double roundedGo = Math.round(go * 10) / 10.0;
		double roundedBack = Math.round(back * 10) / 10.0;
		return new double[] {roundedGo, roundedBack, Math.round((roundedGo + roundedBack) * 10) / 10.0};
	}

	/** go, back and total of trips, each a best offer where no other column is cheaper. */
	private static JSONObject fare(double[] trips, double[] other1, double[] other2) throws Exception {
		String[] names = {"go", "back", "total"};
		JSONObject fare = new JSONObject();
		for (int i = 0; i < names.length; i++) {
			fare.put(names[i], String.format(Locale.US, "%.1f", trips[i]));
			fare.put("best_offer_" + names[i], trips[i] <= other1[i] && (other2 == null || trips[i] <= other2[i]));
		}
		return fare;
	}

	private JSONObject station(String id) throws Exception {
		JSONArray stations = new JSONArray(read("station.json"));
		for (int i = 0; i < stations.length(); i++) {
			if (stations.getJSONObject(i).getString("station_id").equals(id)) {
				return stations.getJSONObject(i);
			}
		}
		throw new IllegalArgumentException("unknown station " + id);
	}

	private static boolean isCitySaver(JSONObject station) {
		return station.optString("isCitySaver").equals("Y");
	}

	private boolean shareLine(String from, String to) throws Exception {
		JSONArray lines = new JSONArray(read("station_list.json"));
		for (int i = 0; i < lines.length(); i++) {
			String ids = lines.getJSONObject(i).getJSONArray("station_id_list").toString();
			if (ids.contains("\"" + from + "\"") && ids.contains("\"" + to + "\"")) {
				return true;
			}
		}
		return false;
	}

	/** Starts a server on the data of the project in the working folder and points the app at it. */
	public static TransitServer startForApp() {
		try {
			TransitServer server = new TransitServer(Paths.get(""));
			System.setProperty("transit.server", server.start(0));
			return server;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
