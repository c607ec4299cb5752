package com.zalrelix.wm_radar.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's web server (the pages under http://samples.example/WW_RADAR_WEB/FR that
 * GWDPAndroid_Radar names), for tests and local runs only: the JDK's HTTP server on 127.0.0.1, reached through the
 * JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=its port), so requests come as absolute URLs.
 * Every answer is computed from the data files in stubs/data:
 * <ul>
 * <li>destinations.awp: destinations.tsv as a JSON array, one object per row keyed by the header (the members of
 * GWDCSTDestination), plus AUnePhoto, true when photos/&lt;IDDestination&gt;.png exists;</li>
 * <li>photo.awp?id=N: photos/N.png; photo_mini.awp?id=N: the same scaled to 60x60; an empty body when there is
 * none;</li>
 * <li>recherche.awp, body "search=&lt;text&gt;": the first row of lieux.tsv whose place the text names, as a JSON
 * object of its other columns (rLat, rLon, the members of GWDCSTCoord), else "error".</li>
 * </ul>
 * Run alone, from the project's root: java stubs/java/com/zalrelix/wm_radar/stubs/WebServerStandIn.java [port].
 */
public class WebServerStandIn
{
	public static final String PATH = "/WW_RADAR_WEB/FR/";

	private final File data;
	private final HttpServer server;

	public WebServerStandIn(int port, File data) throws IOException
	{
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::answer);
		server.start();
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException
	{
		String page = exchange.getRequestURI().getPath().substring(PATH.length());
		String query = exchange.getRequestURI().getRawQuery();
		String id = (query != null && query.startsWith("id=")) ? query.substring(3) : "";
		byte[] body;
		String type = "image/png";
		switch (page)
		{
			case "destinations.awp":
				body = destinations().getBytes(StandardCharsets.UTF_8);
				type = "application/json; charset=utf-8";
				break;
			case "photo.awp":
				body = photo(id, false);
				break;
			case "photo_mini.awp":
				body = photo(id, true);
				break;
			case "recherche.awp":
				String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				body = search(request.startsWith("search=") ? request.substring(7) : "").getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=utf-8";
				break;
			default:
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	private String destinations() throws IOException
	{
		List<String> rows = Files.readAllLines(new File(data, "destinations.tsv").toPath(), StandardCharsets.UTF_8);
		String[] names = rows.get(0).split("\t", -1);
		StringBuilder json = new StringBuilder("[");
		for (int i = 1; i < rows.size(); i++)
		{
			String[] values = rows.get(i).split("\t", -1);
			json.append(i > 1 ? "," : "").append(object(names, values, 0));
			json.setLength(json.length() - 1);
			json.append(",\"AUnePhoto\":").append(new File(data, "photos/" + values[0] + ".png").isFile()).append('}');
		}
		return json.append(']').toString();
	}

	private String search(String text) throws IOException
	{
		List<String> rows = Files.readAllLines(new File(data, "lieux.tsv").toPath(), StandardCharsets.UTF_8);
		String[] names = rows.get(0).split("\t", -1);
		for (int i = 1; i < rows.size(); i++)
		{
			String[] values = rows.get(i).split("\t", -1);
			if (text.toLowerCase().contains(values[0].toLowerCase()))
				return object(names, values, 1);
		}
		return "error";
	}

	// A JSON object of the columns from the given one on: numbers and booleans as such, the rest as strings
	private static String object(String[] names, String[] values, int first)
	{
		StringBuilder json = new StringBuilder("{");
		for (int c = first; c < names.length; c++)
		{
			String v = c < values.length ? values[c] : "";
			json.append(c > first ? "," : "").append(quote(names[c])).append(':');
			json.append(v.matches("-?\\d+(\\.\\d+)?|true|false") ? v : quote(v));
		}
		return json.append('}').toString();
	}

	private static String quote(String s)
	{
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	private byte[] photo(String id, boolean mini) throws IOException
	{
		File file = new File(data, "photos/" + id + ".png");
		if (!id.matches("\\d+") || !file.isFile())
			return new byte[0];
		if (!mini)
			return Files.readAllBytes(file.toPath());
		BufferedImage small = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
		small.createGraphics().drawImage(ImageIO.read(file), 0, 0, 60, 60, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(small, "png", out);
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException
	{
		WebServerStandIn stand = new WebServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				new File(args.length > 1 ? args[1] : "stubs/data"));
		System.out.println("Stand-in web server on 127.0.0.1:" + stand.getPort() + PATH);
	}
}
