/*
 * The stub server: one small HTTP server, plain JDK, that stands in for the servers this project
 * cannot reach. Every answer carries a Date header from the server's clock, which SettingTimeUtil
 * reads (a raw socket server, since the JDK's HttpServer writes its own Date header).
 *   GET /time                 an empty answer, for its Date header
 *   GET /classes/{Table}      the BaaS table's rows: data/{Table}.json, a JSON array
 *   GET /files/{name}         a BaaS file: data/files/{name}
 *   GET .../{action}.ashx?... the account API of Constant.Action: login answers {"msg": ...},
 *                             registeruser, validateemail, changepwd, forgetpwd and sendemail answer
 *                             {"result": ...}; accounts start from data/accounts.txt ("email password
 *                             name" a line) and live in memory; mails go to the outbox folder
 * Run alone:  java stubs/server/StubServer.java [port, 8080] [data folder, stubs/server/data]
 * Tests start it in-process on a free port (port 0).
 */
package server;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {
    private final ServerSocket socket;
    private final File dataDir;
    private final File outbox;
    private final AtomicInteger mails = new AtomicInteger();
    // email -> {password, name}
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    private volatile long clockSkew;

    public StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        outbox = Files.createTempDirectory("stub-outbox").toFile();
        File seed = new File(dataDir, "accounts.txt");
        if (seed.isFile()) {
            List<String> lines = Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8);
            for (String line : lines) {
                String[] account = line.trim().split("\\s+", 3);
                if (account.length == 3) {
                    accounts.put(account[0], new String[]{account[1], account[2]});
                }
            }
        }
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
        System.out.println("stub server on " + stub.getUrl() + ", data in " + data.getAbsolutePath()
                + ", outbox in " + stub.getOutbox());
        Thread.currentThread().join();
    }

    /**
     * The base URL, as http://127.0.0.1:port.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /**
     * The folder where the mails the server sends are written, one file each.
     */
    public File getOutbox() {
        return outbox;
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
            // No header is checked, so no application key is needed, unlike Bmob's REST API, which
            // refuses requests that lack its X-Bmob-Application-Id and X-Bmob-REST-API-Key
            // headers.
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                // the headers are not needed
            }
            String target = request.length > 1 ? request[1] : "/";
            int query = target.indexOf('?');
            String path = query < 0 ? target : target.substring(0, query);
            answer(client.getOutputStream(), path, query < 0 ? "" : target.substring(query + 1));
            client.close();
        } catch (IOException e) {
            // the client went away
        }
    }

    private void answer(OutputStream out, String path, String query) throws IOException {
        if (path.endsWith(".ashx")) {
            String action = path.substring(path.lastIndexOf('/') + 1, path.length() - ".ashx".length());
            String answer = account(action, parameters(query));
            if (answer == null) {
                send(out, 404, "text/plain; charset=utf-8", ("no such action: " + action).getBytes(StandardCharsets.UTF_8));
            } else {
                send(out, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.equals("/time")) {
            send(out, 200, "text/plain; charset=utf-8", new byte[0]);
        } else if (path.startsWith("/classes/")) {
            sendFile(out, new File(dataDir, path.substring("/classes/".length()) + ".json"), "application/json; charset=utf-8");
        } else if (path.startsWith("/files/")) {
            sendFile(out, new File(new File(dataDir, "files"), path.substring("/files/".length())), "application/octet-stream");
        } else {
            send(out, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parameters(String query) throws IOException {
        Map<String, String> parameters = new HashMap<>();
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                parameters.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return parameters;
    }

    /**
     * The account API's answer, or null for an unknown action.
     */
    private String account(String action, Map<String, String> p) {
        String email = p.get("email");
        String[] account = email == null ? null : accounts.get(email);
        String result;
        switch (action) {
            case "login":
                if (email == null || p.get("password") == null) {
                    result = "error";
                } else {
                    result = account == null ? "no" : account[0].equals(p.get("password")) ? "success" : "fail";
                }
                return "{\"msg\": \"" + result + "\"}";
            case "registeruser":
                if (email == null || p.get("password") == null || p.get("username") == null) {
                    result = "fail";
                } else if (accounts.putIfAbsent(email, new String[]{p.get("password"), p.get("username")}) != null) {
                    result = "exist";
                } else {
                    result = "success";
                }
                break;
            case "validateemail":
                result = email == null ? "fail" : account == null ? "no" : "exist";
                break;
            case "changepwd":
                if (email == null || p.get("password") == null) {
                    result = "fail";
                } else if (account == null) {
                    result = "no";
                } else {
                    account[0] = p.get("password");
                    result = "success";
                }
                break;
            case "forgetpwd":
                result = email == null ? "fail" : account == null ? "no"
                        : mail(email, "Your password", "Your password is " + account[0]);
                break;
            case "sendemail":
                result = p.get("user") == null || p.get("title") == null || p.get("content") == null ? "fail"
                        : mail(p.get("user"), p.get("title"), p.get("content"));
                break;
            default:
                return null;
        }
        return "{\"result\": \"" + result + "\"}";
    }

    private String mail(String to, String subject, String body) {
        try {
            FileWriter writer = new FileWriter(new File(outbox, "mail-" + mails.incrementAndGet() + ".txt"));
            writer.write("To: " + to + "\nSubject: " + subject + "\n\n" + body + "\n");
            writer.close();
            return "success";
        } catch (IOException e) {
            return "error";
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
