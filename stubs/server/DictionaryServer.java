/*
 * Stand-in for the dictionary API server that SearchActivity asks, which cannot be reached here.
 * It answers GET /android/app/v1/index from dictionary.tsv, ten entries a page, in the fields
 * DictBean reads. It does not check the key.
 *
 * Run from the project folder:  java stubs/server/DictionaryServer.java [port]   (port 8080 by default)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the tab-separated rows once at start, skipping blank lines and lines beginning with #,
 * then serves the one path on the loopback address alone. Each request parses its raw query into a
 * map, filters every row through matches, counts pages by rounding up, and returns either one page
 * of hand-built JSON or a code -1 body when the page lies outside 1..totalpage. That includes any
 * request with no matches, since totalpage is then 0. Both replies use HTTP 200, and the shared
 * row list is only read after start.
 */
public class DictionaryServer {
    static final int PAGE_SIZE = 10;
    static final String DATA = "stubs/server/dictionary.tsv";

    /**
     * One row of the data file: word, traditional form, meaning, stroke count, radical, Chaozhou
     * readings, Mandarin readings.
     */
    static List<String[]> entries = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.isEmpty()) {
                entries.add(line.split("\t", -1));
            }
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/android/app/v1/index", DictionaryServer::index);
        server.start();
        System.out.println("Dictionary server on http://127.0.0.1:" + port + " with " + entries.size() + " entries");
    }

    static void index(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        List<String[]> found = new ArrayList<>();
        for (String[] entry : entries) {
            if (matches(entry, query)) {
                found.add(entry);
            }
        }
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int totalPage = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        String body;
        if (page < 1 || page > totalPage) {
            body = "{\"code\":-1,\"message\":\"没有相关数据\"}";
        } else {
            StringBuilder data = new StringBuilder();
            for (String[] entry : found.subList((page - 1) * PAGE_SIZE, Math.min(page * PAGE_SIZE, found.size()))) {
                data.append(data.length() == 0 ? "" : ",").append(word(entry));
            }
            body = "{\"code\":0,\"message\":\"成功\",\"totalpage\":" + totalPage + ",\"data\":[" + data + "]}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * An empty or missing parameter matches all; keyword matches the word or its traditional
     * form; a syllable and its tone are matched separately against one reading.
     */
    static boolean matches(String[] entry, Map<String, String> query) {
        String keyword = query.getOrDefault("keyword", "");
        return (keyword.isEmpty() || keyword.equals(entry[0]) || keyword.equals(entry[1]))
                && equalsOrEmpty(query.get("bihuashu"), entry[3])
                && equalsOrEmpty(query.get("bushou"), entry[4])
                && hasReading(entry[5], 2, query.get("chaopin"), query.get("chaopinyindiao"))
                && hasReading(entry[6], 1, query.get("hanpin"), query.get("hanpinyindiao"));
    }

    static boolean equalsOrEmpty(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    static boolean hasReading(String readings, int pinyinField, String syllable, String tone) {
        for (String reading : readings.split(";")) {
            String pinyin = reading.split("\\|", -1)[pinyinField];
            int toneAt = pinyin.length() - 1;
            if (equalsOrEmpty(syllable, pinyin.substring(0, toneAt)) && equalsOrEmpty(tone, pinyin.substring(toneAt))) {
                return true;
            }
        }
        return false;
    }

    static String word(String[] entry) {
        StringBuilder chaopins = new StringBuilder();
        for (String reading : entry[5].split(";")) {
            String[] f = reading.split("\\|", -1);
            chaopins.append(chaopins.length() == 0 ? "" : ",").append("{\"id\":").append(f[0])
                    .append(",\"accent\":").append(string(f[1])).append(",\"pinyin\":").append(string(f[2]))
                    .append(",\"homophone\":").append(string(f[3])).append(",\"note\":").append(string(f[4]))
                    .append(",\"note2\":").append(string(f[5])).append(",\"hasSound\":").append("1".equals(f[6])).append('}');
        }
        StringBuilder hanpins = new StringBuilder();
        for (String reading : entry[6].split(";")) {
            String[] f = reading.split("\\|", -1);
            hanpins.append(hanpins.length() == 0 ? "" : ",").append("{\"id\":").append(f[0])
                    .append(",\"pinyin\":").append(string(f[1])).append(",\"hasSound\":").append("1".equals(f[2])).append('}');
        }
        return "{\"word\":" + string(entry[0]) + ",\"traditional_word\":" + string(entry[1])
                + ",\"meaning\":" + string(entry[2]) + ",\"chaopins\":[" + chaopins + "],\"hanpins\":[" + hanpins + "]}";
    }

    static String string(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
