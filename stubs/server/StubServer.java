/*
 * The stub server: one small HTTP server, plain JDK, that stands in for the servers this project
 * cannot reach. Every answer carries a Date header from the server's clock, which SettingTimeUtil
 * reads (a raw socket server, since the JDK's HttpServer writes its own Date header).
 *   GET /time                 an empty answer, for its Date header
 *   GET /classes/{Table}      the BaaS table's rows: data/{Table}.json, a JSON array
 *   GET /files/{name}         a BaaS file: data/files/{name}
 * Run alone:  java stubs/server/StubServer.java [port, 8080] [data folder, stubs/server/data]
 * Tests start it in-process on a free port (port 0).
 */
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class StubServer {
    private final ServerSocket socket;
    private final File dataDir;
    private volatile long clockSkew;

    public StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        });
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "stub-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer stub = new StubServer(port, data);
        System.out.println("stub server on " + stub.getUrl() + ", data in " + data.getAbsolutePath());
        Thread.currentThread().join();
    }

    /**
     * The base URL, as http://127.0.0.1:port.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /**
     * Sets the server's clock this many milliseconds away from this machine's.
     */
    public void setClockSkew(long millis) {
        clockSkew = millis;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void serve(Socket client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            String[] request = String.valueOf(in.readLine()).split(" ");
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                // the headers are not needed
            }
            String target = request.length > 1 ? request[1] : "/";
            int query = target.indexOf('?');
            String path = query < 0 ? target : target.substring(0, query);
            answer(client.getOutputStream(), path);
            client.close();
        } catch (IOException e) {
            // the client went away
        }
    }

    private void answer(OutputStream out, String path) throws IOException {
        if (path.equals("/time")) {
            send(out, 200, "text/plain; charset=utf-8", new byte[0]);
        } else if (path.startsWith("/classes/")) {
            sendFile(out, new File(dataDir, path.substring("/classes/".length()) + ".json"), "application/json; charset=utf-8");
        } else if (path.startsWith("/files/")) {
            sendFile(out, new File(new File(dataDir, "files"), path.substring("/files/".length())), "application/octet-stream");
        } else {
            send(out, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void sendFile(OutputStream out, File file, String type) throws IOException {
        if (file.isFile() && !file.getName().startsWith(".")) {
            send(out, 200, type, Files.readAllBytes(file.toPath()));
        } else {
            send(out, 404, "text/plain; charset=utf-8", ("no such file: " + file.getName()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void send(OutputStream out, int status, String type, byte[] body) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Date: " + format.format(new Date(System.currentTimeMillis() + clockSkew)) + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }
}
