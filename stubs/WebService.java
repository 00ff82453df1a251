/*
 * A small working stand-in for the app's web service, which can't be had here. It reads its data
 * from the .tsv files beside it (the first line names the JSON fields) and answers on the JDK's own
 * HTTP server, on port 8080 or the port given; forum answers stand oldest first. Run it from the
 * project's root:
 *     java stubs/WebService.java [port]
 * Each answer is {"code":200,"resp":[...]}; a request it can't answer gets a code of 400.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class WebService {

    public static void main(String[] args) throws IOException {
        List<String[]> events = read("events.tsv");
        HttpServer server = HttpServer.create(new InetSocketAddress(args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
        server.createContext("/getEvents", exchange -> {
            Map<String, String> query = query(exchange);
            int start = number(query.get("start")), count = number(query.get("count")), size = events.size() - 1;
            reply(exchange, start < 0 || count < 0 ? null
                    : events.subList(1 + Math.min(start, size), 1 + (int) Math.min((long) start + count, size)), events.get(0));
        });
        List<String[]> posts = read("forum_posts.tsv"), answers = read("forum_answers.tsv");
        String[] answerNames = answerFields(answers.get(0)), blank = new String[answerNames.length];
        String[] listNames = concat(posts.get(0), answerNames);
        Arrays.fill(blank, "");
        server.createContext("/getForumList", exchange -> {
            List<String[]> rows = new ArrayList<>();
            for (String[] post : posts.subList(1, posts.size())) {
                String[] latest = blank;
                for (String[] answer : answers.subList(1, answers.size())) {
                    if (answer[0].equals(post[0])) latest = answerFields(answer);
                }
                rows.add(concat(post, latest));
            }
            reply(exchange, rows, listNames);
        });
        server.createContext("/getForumDetails", exchange -> {
            String postId = query(exchange).get("postId");
            List<String[]> rows = new ArrayList<>();
            for (String[] answer : answers.subList(1, answers.size())) {
                if (answer[0].equals(postId)) rows.add(answerFields(answer));
            }
            boolean known = posts.stream().skip(1).anyMatch(post -> post[0].equals(postId));
            reply(exchange, known ? rows : null, answerNames);
        });
        server.start();
        System.out.println("Serving on " + server.getAddress());
    }

    /** The rows of stubs/name, each split at its tabs; the first row holds the field names. */
    static List<String[]> read(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs", name), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) rows.add(line.split("\t", -1));
        }
        return rows;
    }

    /** An answer's fields without its postId. */
    static String[] answerFields(String[] answer) {
        return Arrays.copyOfRange(answer, 1, answer.length);
    }

    static String[] concat(String[] first, String[] second) {
        return Stream.concat(Arrays.stream(first), Arrays.stream(second)).toArray(String[]::new);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    /** A count that is missing, negative or not a number is -1. */
    static int number(String value) {
        return value != null && value.matches("\\d{1,18}") ? (int) Math.min(Long.parseLong(value), Integer.MAX_VALUE) : -1;
    }

    static String quote(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < ' ') out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    /** Answers each row as an object of the named fields, or code 400 when rows is null. */
    static void reply(HttpExchange exchange, List<String[]> rows, String[] names) throws IOException {
        StringBuilder json = new StringBuilder(rows == null ? "{\"code\":400,\"resp\":[" : "{\"code\":200,\"resp\":[");
        for (int r = 0; rows != null && r < rows.size(); r++) {
            json.append(r == 0 ? "{" : ",{");
            for (int f = 0; f < names.length; f++) {
                json.append(f == 0 ? "" : ",").append(quote(names[f])).append(':').append(quote(rows.get(r)[f]));
            }
            json.append('}');
        }
        byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
