/*
 * Part of the stand-in for the shop app's HTTP backend: the front on its public port. The app's GET
 * calls carry raw JSON in their query (e.g. selectAction?params=[{"cid":..}], as Retrofit leaves
 * [ ] { } unencoded), which web servers take but the JDK HttpServer refuses (java.net.URI). The
 * front passes every request of a connection on to the HttpServer behind it, with those characters
 * of the request line percent-encoded, and the answers back unchanged.
 */
package standin.backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

final class UriFront {
    private final ServerSocket server;
    private final int backPort;

    UriFront(int port, int backPort) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.backPort = backPort;
    }

    int port() { return server.getLocalPort(); }

    void start() {
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    daemon(() -> serve(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    void stop() { try { server.close(); } catch (IOException ignored) { } }

    private static void daemon(Runnable r) { Thread t = new Thread(r, "backend-front"); t.setDaemon(true); t.start(); }

    private void serve(Socket client) {
        try (Socket c = client; Socket back = new Socket("127.0.0.1", backPort)) {
            InputStream backIn = back.getInputStream(); OutputStream clientOut = c.getOutputStream();
            Thread answers = new Thread(() -> { try { backIn.transferTo(clientOut); } catch (IOException ignored) { } finally { close(c); } });
            answers.setDaemon(true);
            answers.start();
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = back.getOutputStream();
            String head;
            while ((head = readHead(in)) != null) {
                int eol = head.indexOf("\r\n");
                String[] line = head.substring(0, eol).split(" ", 3);
                if (line.length == 3) line[1] = encode(line[1]);
                out.write((String.join(" ", line) + head.substring(eol)).getBytes(StandardCharsets.ISO_8859_1));
                String h = head.toLowerCase(Locale.ROOT);
                int cl = h.indexOf("\r\ncontent-length:");
                if (cl >= 0) copy(in, out, Long.parseLong(h.substring(cl + 17, h.indexOf("\r\n", cl + 2)).trim()));
                else if (h.contains("\r\ntransfer-encoding: chunked")) chunks(in, out);
                out.flush();
            }
            back.shutdownOutput();
            answers.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    /** The request head up to and with the blank line, as ISO-8859-1 text; null at the end of the stream. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c, n = 0;
        while ((c = in.read()) >= 0) {
            b.write(c);
            n = (c == '\r' || c == '\n') ? n + 1 : 0;
            if (n == 4) return b.toString(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    /** Percent-encodes the bytes of a request target that java.net.URI does not take. */
    static String encode(String target) {
        StringBuilder s = new StringBuilder();
        for (byte x : target.getBytes(StandardCharsets.ISO_8859_1)) {
            int b = x & 0xff;
            if (b <= 0x20 || b >= 0x7f || "\"<>\\^`{|}[]".indexOf(b) >= 0) s.append(String.format("%%%02X", b));
            else s.append((char) b);
        }
        return s.toString();
    }

    private static void copy(InputStream in, OutputStream out, long n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) throw new IOException("body cut short");
            out.write(buf, 0, r);
            n -= r;
        }
    }

    private static void chunks(InputStream in, OutputStream out) throws IOException {
        while (true) {
            String size = line(in);
            out.write((size + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            long n = Long.parseLong(size.split(";")[0].trim(), 16);
            if (n == 0) {
                String t;
                do { t = line(in); out.write((t + "\r\n").getBytes(StandardCharsets.ISO_8859_1)); } while (!t.isEmpty());
                return;
            }
            copy(in, out, n + 2);
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') b.write(c);
        if (c < 0) throw new IOException("stream ended");
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private static void close(Socket s) { try { s.close(); } catch (IOException ignored) { } }
}
