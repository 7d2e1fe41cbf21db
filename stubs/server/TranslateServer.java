// Stand-in for the app's translation and text recognition service, which can't be had: the JDK's
// HttpServer on 127.0.0.1 hands /translate to Debian's apertium and /ocr to its tesseract.
// By hand: java stubs/server/TranslateServer.java 8080
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Runs tesseract on the posted bytes via a temporary file for /ocr. For /translate it runs every
 * installed apertium mode that ends in the target's three-letter language code, or only the one
 * matching "from" unless it is "auto", and keeps the output with the fewest asterisks. Either
 * handler turns any exception into a 500 whose body is the exception message.
 */
public final class TranslateServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/translate", exchange -> answer(exchange, false));
        server.createContext("/ocr", exchange -> answer(exchange, true));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, boolean ocr) throws IOException {
        int status = 200;
        String text;
        try {
            text = ocr ? recognize(exchange.getRequestBody().readAllBytes()) : translate(exchange.getRequestURI().getRawQuery());
        } catch (Exception e) {
            status = 500;
            text = String.valueOf(e.getMessage());
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String recognize(byte[] picture) throws Exception {
        Path file = Files.write(Files.createTempFile("ocr", null), picture);
        try {
            return run(null, "tesseract", file.toString(), "stdout");
        } finally {
            Files.delete(file);
        }
    }

    /** "auto" takes the installed pair into the target that leaves the fewest unknown (*) words. */
    private static String translate(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(parts[0], parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        String to = new Locale(params.get("to")).getISO3Language();
        String from = params.get("from");
        byte[] text = params.get("q").getBytes(StandardCharsets.UTF_8);
        String best = null;
        long fewest = Long.MAX_VALUE;
        for (String mode : run(null, "apertium", "-l").split("\\s+")) {
            if (mode.endsWith("-" + to) && ("auto".equals(from) || mode.equals(new Locale(from).getISO3Language() + "-" + to))) {
                String translation = run(text, "apertium", mode);
                long unknown = translation.chars().filter(c -> c == '*').count();
                if (unknown < fewest) {
                    best = translation;
                    fewest = unknown;
                }
            }
        }
        if (best == null) {
            throw new IOException("不支持从 " + from + " 到 " + params.get("to") + " 的翻译");
        }
        return best;
    }

    private static String run(byte[] input, String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (OutputStream in = process.getOutputStream()) {
            if (input != null) {
                in.write(input);
            }
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException(String.join(" ", command) + " failed");
        }
        return out.trim();
    }
}
