// Stand-in for the helper's game server (a game's server is not rebuilt here). It speaks the
// helper's socket protocol on this machine's loopback, with the project's own framing and
// records, and serves the icons and apks its data file names over HTTP, honouring Range.
package helperserver;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIPacketHead2;
import com.cynovex.XZS.servercommon.PtPacketProgress;
import com.cynovex.XZS.servercommon.PtPacketProgressList;
import com.cynovex.XZS.servercommon.PtTuiShongGameInfo;
import com.cynovex.XZS.servercommon.PtTuiShongGameInfoList;
import com.cynovex.XZS.xiaozhushou.ID_xiaozhushou;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class HelperServer {
	public static final String SETTINGS = "stubs/server/helper.properties";

	public final String host;
	public final String token;
	private final File files;
	private final PtTuiShongGameInfoList<PtTuiShongGameInfo> games = new PtTuiShongGameInfoList<PtTuiShongGameInfo>();
	/** The packages whose reward the client has reported done. */
	private final Set<String> done = Collections.synchronizedSet(new HashSet<String>());
	private final ServerSocket socketServer;
	private final HttpServer httpServer;

	/** Settings: host, socketPort, httpPort (0 picks a free port), token, data, files. */
	public HelperServer(Properties settings) throws IOException {
		host = settings.getProperty("host", "127.0.0.1");
		token = settings.getProperty("token");
		files = new File(settings.getProperty("files"));
		InetAddress address = InetAddress.getByName(host);
		socketServer = new ServerSocket(Integer.parseInt(settings.getProperty("socketPort")), 50, address);
		httpServer = HttpServer.create(new InetSocketAddress(address, Integer.parseInt(settings.getProperty("httpPort"))), 0);
		for (String line : Files.readAllLines(new File(settings.getProperty("data")).toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|");
			PtTuiShongGameInfo game = new PtTuiShongGameInfo();
			game.gameId = Integer.parseInt(f[0]);
			game.gameName = f[1];
			game.iconUrl = url(f[2]);
			game.gameUrl = url(f[3]);
			game.packetName = f[4];
			game.activeName = f[5];
			game.sort = Integer.parseInt(f[6]);
			game.starGrade = Integer.parseInt(f[7]);
			game.downNum = Integer.parseInt(f[8]);
			game.rewardPos = Integer.parseInt(f[9]);
			game.rewardKey = Integer.parseInt(f[10]);
			game.rewardValue = Integer.parseInt(f[11]);
			game.rewardName = f[12];
			game.tuiSongId = Integer.parseInt(f[13]);
			games.addElement(game);
		}
		httpServer.createContext("/", this::serveFile);
	}

	public static Properties loadSettings(String path) throws IOException {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			settings.load(in);
		}
		return settings;
	}

	public int socketPort() {
		return socketServer.getLocalPort();
	}

	public int httpPort() {
		return httpServer.getAddress().getPort();
	}

	public String url(String file) {
		return "http://" + host + ":" + httpPort() + "/" + file;
	}

	public void start() {
		httpServer.start();
		Thread acceptor = new Thread(() -> {
			while (!socketServer.isClosed()) {
				try {
					Socket client = socketServer.accept();
					Thread connection = new Thread(() -> serve(client));
					connection.setDaemon(true);
					connection.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "helper-server");
		acceptor.setDaemon(true);
		acceptor.start();
		log("listening on " + host + ":" + socketPort() + ", files on " + url(""));
	}

	public void stop() {
		httpServer.stop(0);
		try {
			socketServer.close();
		} catch (IOException e) {
		}
	}

	private static void log(String message) {
		System.out.println("[helper-server] " + message);
	}

	// ---- socket side -------------------------------------------------------------------

	private void serve(Socket client) {
		try (Socket socket = client) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			while (true) {
				byte[] head = new byte[10];
				in.readFully(head);
				JUIPacketHead2 header = JUIPacketHead2.read(new JUIOutputStream(head));
				if (header._sign != 0xAABBCCDD || header._len < 0 || header._len >= 256000) {
					log("bad frame, closing");
					return;
				}
				if (header._headtype == 0) {
					in.readFully(new byte[13]);     // 旧格式包头其余字段
				}
				byte[] body = new byte[header._len];
				in.readFully(body);
				if (body.length > 0) {
					JUIInputStream answer = answer(new JUIOutputStream(body));
					if (answer.size() > 0) {
						out.write(answer.toByteArray());
						out.flush();
					}
				}
			}
		} catch (IOException e) {
			// the client closed the connection
		}
	}

	/** The framed answers to one request; empty when it needs none. */
	public JUIInputStream answer(JUIOutputStream request) {
		JUIInputStream frames = new JUIInputStream();
		if (request.ReadInt() != ID_xiaozhushou.XiaoZhuShou) {
			log("unknown interface");
			return frames;
		}
		request.ReadShort();
		int method = request.ReadInt();
		switch (method) {
		case ID_xiaozhushou.ID_XiaoZhuShouRequest_ReqLoginByToken: {
			String given = request.ReadString();
			int result = given.equals(token) ? 0 : 1;
			log("ReqLoginByToken -> " + result);
			JUIInputStream body = message(ID_xiaozhushou.ID_XiaoZhuShouCallback_ReqLoginByTokenResult);
			body.WriteInt(result);
			frame(frames, body);
			break;
		}
		case ID_xiaozhushou.ID_XiaoZhuShouRequest_ReqSpecifyData: {
			int which = request.ReadInt();
			log("ReqSpecifyData " + which);
			if (which == 0) {
				JUIInputStream body = message(ID_xiaozhushou.ID_XiaoZhuShouCallback_AnswerGameCenterData);
				games.write(body);
				frame(frames, body);
				List<String> all = new ArrayList<String>();
				for (PtTuiShongGameInfo game : games) {
					all.add(game.packetName);
				}
				frame(frames, progress(all));
			}
			break;
		}
		case ID_xiaozhushou.ID_XiaoZhuShouRequest_ReqPacketsProgress: {
			String names = request.ReadString();
			log("ReqPacketsProgress " + names);
			frame(frames, progress(Arrays.asList(names.split("[,;| ]+"))));
			break;
		}
		case ID_xiaozhushou.ID_XiaoZhuShouRequest_NotifyInstallOrStartAppSuc: {
			String packet = request.ReadString();
			int op = request.ReadInt();
			log("NotifyInstallOrStartAppSuc " + packet + " " + op);
			for (PtTuiShongGameInfo game : games) {
				// op 0 (install) is the reward of rewardPos bit 1, op 1 (launch) that of bit 2
				if (game.packetName.equals(packet) && (game.rewardPos & (op == 0 ? 1 : 2)) != 0) {
					done.add(packet);
				}
			}
			break;
		}
		default:
			log("unknown method " + method);
		}
		return frames;
	}

	private JUIInputStream progress(List<String> packets) {
		PtPacketProgressList<PtPacketProgress> list = new PtPacketProgressList<PtPacketProgress>();
		for (PtTuiShongGameInfo game : games) {
			if (!packets.contains(game.packetName)) {
				continue;
			}
			PtPacketProgress progress = new PtPacketProgress();
			progress.packet = game.packetName;
			progress.rewardPos = game.rewardPos;
			progress.Finished = done.contains(game.packetName) ? 1 : 0;
			list.addElement(progress);
		}
		JUIInputStream body = message(ID_xiaozhushou.ID_XiaoZhuShouCallback_AnswerPacketsProgress);
		list.write(body);
		return body;
	}

	private static JUIInputStream message(int method) {
		JUIInputStream body = new JUIInputStream();
		body.WriteInt(ID_xiaozhushou.XiaoZhuShou);
		body.WriteShort((short) 1);
		body.WriteInt(method);
		return body;
	}

	private static void frame(JUIInputStream frames, JUIInputStream body) {
		new JUIPacketHead2(body.size()).write(frames);
		frames.Append(body);
	}

	// ---- HTTP side ---------------------------------------------------------------------

	private void serveFile(HttpExchange exchange) throws IOException {
		try (HttpExchange ex = exchange) {
			File file = new File(files, ex.getRequestURI().getPath().substring(1));
			if (!file.isFile() || !file.getCanonicalPath().startsWith(files.getCanonicalPath() + File.separator)) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			long start = 0;
			String range = ex.getRequestHeaders().getFirst("Range");
			if (range != null && range.matches("bytes=\\d+-")) {
				start = Math.min(Long.parseLong(range.substring(6, range.length() - 1)), file.length());
			}
			long length = file.length() - start;
			log("GET " + file.getName() + (range != null ? " " + range : ""));
			if (range != null) {
				ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (file.length() - 1) + "/" + file.length());
			}
			ex.sendResponseHeaders(range != null ? 206 : 200, length == 0 ? -1 : length);
			try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
				in.seek(start);
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		HelperServer server = new HelperServer(loadSettings(args.length > 0 ? args[0] : SETTINGS));
		server.start();
		Thread.currentThread().join();
	}
}
