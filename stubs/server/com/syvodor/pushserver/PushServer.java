// Stand-in for the push server of the com.syvodor.push SDK (not in this repository): TCP on
// 127.0.0.1, one handshake line each way, then <r><c>..</c><o>..</o>[<k>appkey</k>]</r> frames.
// Also serves download files over HTTP for DownloadDialog.
package com.syvodor.pushserver;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PushServer {
	private static final Pattern FRAME = Pattern.compile("<r><c>(.*?)</c><o>(.*?)</o>.*?</r>", Pattern.DOTALL);

	/** Connect answers carry this marker: 10000 (or 10001) normally, 10002 when the client version is below minVersion. */
	public volatile int marker = 10000;
	public volatile int minVersion = 0;
	/** When false "bh" frames are recorded but not answered. */
	public volatile boolean answerHeartbeat = true;

	private final ServerSocket serverSocket;
	private final HttpServer http;
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Map<String, Link> byAppKey = new ConcurrentHashMap<>();
	private final List<Link> links = new ArrayList<>();
	private final List<String> frames = new ArrayList<>();
	private final List<String> handshakes = new ArrayList<>();
	private final AtomicInteger sessions = new AtomicInteger();

	private PushServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/download/", ex -> {
			byte[] data = files.get(ex.getRequestURI().getPath().substring("/download/".length()));
			ex.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
			if (data != null) {
				ex.getResponseBody().write(data);
			}
			ex.close();
		});
		http.start();
		Thread acceptor = new Thread(this::acceptLoop, "push-server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Starts on 127.0.0.1:port (0 = any free port). */
	public static PushServer start(int port) throws IOException {
		return new PushServer(port);
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Offers bytes for download; returns their URL. */
	public String serveFile(String name, byte[] data) {
		files.put(name, data);
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/download/" + name;
	}

	/** Pushes a message frame to the link that registered appKey; false when none has. */
	public boolean push(String appKey, String text) {
		// the client reads frames as XML
		return sendRaw(appKey, "<r><c>m</c><o>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</o><k>" + appKey + "</k></r>");
	}

	/** Writes raw text (any part of frames) to the link that registered appKey. */
	public boolean sendRaw(String appKey, String text) {
		Link link = byAppKey.get(appKey);
		return link != null && link.send(text);
	}

	/** Closes every client link. */
	public void closeClients() {
		synchronized (links) {
			for (Link link : links) {
				link.close();
			}
		}
	}

	/** Frames received so far, as "command:body" (the login's body URL-decoded, as the client encodes only it). */
	public List<String> frames() {
		synchronized (frames) {
			return new ArrayList<>(frames);
		}
	}

	/** Connect lines received so far ("appkey-hash,version,10"). */
	public List<String> handshakes() {
		synchronized (handshakes) {
			return new ArrayList<>(handshakes);
		}
	}

	/** Waits up to timeoutMs for a frame "command:..." to have arrived count times. */
	public boolean awaitFrame(String command, int count, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			if (frames().stream().filter(f -> f.startsWith(command + ":")).count() >= count) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	public void stop() {
		closeClients();
		http.stop(0);
		try {
			serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Link link = new Link(serverSocket.accept());
				synchronized (links) {
					links.add(link);
				}
				Thread t = new Thread(link::run, "push-link");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private final class Link {
		private final Socket socket;
		private String connectKey;
		private String session;

		Link(Socket socket) {
			this.socket = socket;
		}

		synchronized boolean send(String text) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write(text.getBytes(StandardCharsets.UTF_8));
				out.flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		void run() {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				String hello = in.readLine();
				if (hello == null) {
					return;
				}
				synchronized (handshakes) {
					handshakes.add(hello);
				}
				String[] parts = hello.split(",");
				connectKey = parts[0];
				int version = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
				session = "s" + sessions.incrementAndGet();
				send(session + "&ndsp" + (version < minVersion ? 10002 : marker) + "&ndsp\n");
				StringBuilder buffer = new StringBuilder();
				char[] chunk = new char[4096];
				int n;
				while ((n = in.read(chunk)) != -1) {
					buffer.append(chunk, 0, n);
					Matcher m = FRAME.matcher(buffer);
					int used = 0;
					while (m.find()) {
						handle(m.group(1), m.group(1).equals("l") ? URLDecoder.decode(m.group(2), "UTF-8") : m.group(2));
						used = m.end();
					}
					buffer.delete(0, used);
				}
			} catch (IOException | RuntimeException e) {
				// link closed
			} finally {
				byAppKey.values().removeIf(l -> l == this);
				close();
			}
		}

		private void handle(String command, String body) {
			synchronized (frames) {
				frames.add(command + ":" + body);
			}
			if (command.equals("l")) {
				// "appkey-hash-package,<session>": accepted when it matches this link's connect
				int comma = body.lastIndexOf(',');
				String who = comma < 0 ? body : body.substring(0, comma);
				boolean ok = comma > 0 && body.substring(comma + 1).equals(session) && who.startsWith(connectKey + "-");
				if (ok) {
					byAppKey.put(connectKey.substring(0, connectKey.lastIndexOf('-')), this);
				}
				send("<r><c>l</c><o>" + (ok ? 1 : 0) + "</o></r>");
			} else if (command.equals("bh") && answerHeartbeat) {
				send("<r><c>bh</c><o>" + System.currentTimeMillis() + "</o></r>");
			} else if (command.equals("olo")) {
				// another app's "appkey-hash" now reached over this link
				byAppKey.put(body.substring(0, body.lastIndexOf('-')), this);
			}
		}
	}
}
