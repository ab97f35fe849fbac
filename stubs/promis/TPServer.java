// Stand-in for the PROMIS TP server (the PROMIS MES can't be had here). It listens on
// loopback, on the port that tpservice.properties gives, and speaks TPServiceHandle's
// line protocol. It answers dcopDataQuery (operid, testtime) from the DCOP records of a
// data file loaded at its start, one a line: operid,testtime,othereqpid1,othereqpid2,othereqpid3
// ('#' starts a comment line). An unknown DCOP or service gets an ERROR reply.
package promis;

import com.fa.csmcgui.webapp.util.TPServiceHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class TPServer {

	public static ServerSocket start(String dataFile) throws IOException {
		final Map dcopMap = new HashMap();
		List lines = Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8);
		for (int i = 0; i < lines.size(); i++) {
			String line = ((String) lines.get(i)).trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.split(",", -1);
			StringBuffer reply = new StringBuffer("OK");
			for (int j = 1; j <= 3; j++) {
				reply.append("\tothereqpid").append(j).append('=').append(TPServiceHandle.encode(fields[j + 1].trim()));
			}
			dcopMap.put(fields[0].trim() + "\t" + fields[1].trim(), reply.toString());
		}
		Properties settings = new Properties();
		try (InputStream in = TPServer.class.getResourceAsStream("/tpservice.properties")) {
			settings.load(in);
		}
		final ServerSocket server = new ServerSocket(Integer.parseInt(settings.getProperty("tp.port")), 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					String request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
					new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8).println(answer(request, dcopMap));
				} catch (IOException e) {
					// closed, or the caller went away: wait for the next call
				}
			}
		}, "promis-tp-server");
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	private static String answer(String request, Map dcopMap) {
		String[] fields = request == null ? new String[] { "" } : request.split("\t");
		Map paramMap = TPServiceHandle.decodeFields(fields);
		String serviceName = TPServiceHandle.decode(fields[0]);
		if (!serviceName.equals("dcopDataQuery")) {
			return "ERROR\t" + TPServiceHandle.encode("Unknown TP service " + serviceName);
		}
		String reply = (String) dcopMap.get(paramMap.get("operid") + "\t" + paramMap.get("testtime"));
		if (reply == null) {
			return "ERROR\t" + TPServiceHandle.encode("DCOP not found: " + paramMap.get("operid") + " " + paramMap.get("testtime"));
		}
		return reply;
	}
}
