// Stand-ins, op loopback, voor de spelserver (androidkentekenspel/load.php, index.php, latest.php,
// stats.php; de spots blijven in het geheugen) en voor de kentekenpagina van het RDW
// (default.aspx?kenteken=, uit stubs/kentekens.txt). De echte servers zijn hier niet te bereiken.
package nl.renratro.kentekenspel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServers {
	static HttpServer server;
	// de ontvangen spots, nieuwste eerst
	static final List<Map<String, String>> spots = new ArrayList<>();

	/**
	 * Start op een vrije poort en wijs de app erheen
	 */
	public static void start() throws IOException {
		spots.clear();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", StubServers::antwoord);
		server.start();
		String adres = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		KentekenApplication.strServerUrl = adres + "androidkentekenspel/";
		KentekenApplication.strRdwUrl = adres + "default.aspx?kenteken=";
	}

	public static void stop() {
		server.stop(0);
	}

	static synchronized void antwoord(HttpExchange h) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = h.getRequestURI().getRawQuery();
		for (String p : query == null ? new String[0] : query.split("&")) {
			String[] kv = p.split("=", 2);
			q.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
		}
		String pad = h.getRequestURI().getPath();
		String xml = pad.endsWith("default.aspx") ? rdw(q.get("kenteken"))
				: "<items>" + spelserver(pad, q) + "</items>";
		byte[] body = xml.getBytes(StandardCharsets.UTF_8);
		h.sendResponseHeaders(200, body.length);
		h.getResponseBody().write(body);
		h.close();
	}

	/**
	 * Spelserver: bewaar een spot (load.php), of de items van stats.php, index.php of latest.php
	 */
	static String spelserver(String pad, Map<String, String> q) {
		String xml = "";
		if (pad.endsWith("load.php")) {
			q.put("datum", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			spots.add(0, q);
		} else if (pad.endsWith("stats.php")) {
			Map<String, Integer> perPhone = new HashMap<>();
			for (Map<String, String> s : spots) {
				perPhone.merge(s.get("phoneid"), 1, Integer::sum);
			}
			int eigen = perPhone.getOrDefault(q.get("phoneid"), 0);
			long pos = eigen == 0 ? 0 : 1 + perPhone.values().stream().filter(n -> n > eigen).count();
			xml = "<item><aantal>" + spots.size() + "</aantal><aantalphone>" + eigen
					+ "</aantalphone><pos>" + pos + "</pos></item>";
		} else {
			// index.php: de spots van een kenteken; latest.php: alle spots
			for (Map<String, String> s : spots) {
				if (!q.containsKey("kenteken") || q.get("kenteken").equals(s.get("kenteken"))) {
					xml += "<item>";
					for (String tag : new String[] { "datum", "longitude", "latitude", "kenteken" }) {
						xml += "<" + tag + ">" + s.get(tag) + "</" + tag + ">";
					}
					xml += "</item>";
				}
			}
		}
		return xml;
	}

	/**
	 * Kentekenpagina: het blok dat LaadKenteken uitsnijdt, of geen blok voor een onbekend kenteken
	 */
	static String rdw(String kenteken) throws IOException {
		for (String regel : Files.readAllLines(Paths.get("stubs/kentekens.txt"))) {
			String[] d = regel.split(";");
			if (d[0].equals(kenteken.replace("-", ""))) {
				return "<html><body> <div class=\"ui-block-a\"><h3>" + d[1] + "</h3><p>" + d[2]
						+ "</p></div><div id=\"ctl00_TopContent_kentekenplaattextbox\" class=\"ui-block-b zoek_kentekenplaat\"></div>"
						+ "<div class=\"ui-block-d border ovigrid\" id=\"Kleur\"> " + d[3]
						+ "</div><div class=\"ui-block-a border ovigrid  \">D.3</div><div class=\"ui-block-b border ovigrid  \">Handelsbenaming</div></body></html>";
			}
		}
		return "<html><body>Geen voertuig gevonden</body></html>";
	}
}
