/*
 * Stand-in for the app's backend, which can't be had here: both of APIClient's HTTP APIs on
 * 127.0.0.1, SERVER_URL's endpoints under /feedbackapp/ and SERVER_URL_MMIAPPS's under /panel/api/.
 * Users, occupations and questions come from the plain files in stubs/data; customer records and
 * survey answers are kept in memory as the app sends them. Form fields in, JSON out under the names
 * that Getter_Login and ModelQuestion read. JDK only: `java stubs/backend/FeedbackServer.java 8080`
 * runs it alone from the project's root.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeedbackServer {

    private static final Path DATA = Path.of("stubs", "data");

    /** The form fields of insert_record.php and kyc_update.php under the names that get_record.php answers with. */
    private static final String[][] RECORD_FIELDS = {
            {"cmobile", "mobile"}, {"mobile2", "mobile2"}, {"memid", "memid"}, {"cname", "contact"},
            {"dob", "dob"}, {"emailid", "emailid"}, {"spause", "spause"}, {"smobile", "smobile"},
            {"semailid", "semail"}, {"sdob", "sdob"}, {"asary", "asary"}, {"address", "add1"},
            {"gender", "gender"}, {"married_status", "married_status"}, {"occupation", "occupation"},
            {"acno", "acno"}};

    private final HttpServer server;
    private final List<String[]> users = rows("users.tsv");
    private final List<String[]> questions = rows("questions.tsv");
    private final List<String> occupations = lines("occupations.txt");
    /** Customer records by their mobile, each the form fields as sent, with its acno. */
    private final Map<String, Map<String, String>> records = new HashMap<>();
    /** Survey answers by loginid, surveyid, acno and qid. */
    private final Map<String, Map<String, String>> answers = new HashMap<>();
    private int lastAcno = 0;

    private FeedbackServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/feedbackapp/", this::handle);
        server.createContext("/panel/api/", this::handle);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes any free port. */
    public static FeedbackServer start(int port) {
        try {
            return new FeedbackServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        FeedbackServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port()
                + "/feedbackapp/ (SERVER_URL) and /panel/api/ (SERVER_URL_MMIAPPS)");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String context = exchange.getHttpContext().getPath();
        String endpoint = exchange.getRequestURI().getPath().substring(context.length());
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, Object> reply = context.equals("/panel/api/") ? panel(endpoint, form) : feedback(endpoint, form);
        byte[] body = reply == null ? new byte[0] : json(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** SERVER_URL's endpoints; null for one that it doesn't have. */
    private Map<String, Object> feedback(String endpoint, Map<String, String> form) {
        switch (endpoint) {
            case "login.php":
                for (String[] user : users) {
                    if (user[0].equals(form.get("userid")) && user[1].equals(form.get("password"))) {
                        return reply("1", "Login successful", "login", user[2], "loginid", user[3], "surveyid", user[4]);
                    }
                }
                return reply("0", "Invalid userid or password");
            case "get_occ.php": {
                List<Object> list = new ArrayList<>();
                for (String occupation : occupations) {
                    list.add(Map.of("occ", occupation));
                }
                return Map.of("occlist", list);
            }
            case "get_record.php": {
                String mobile = form.getOrDefault("mobile", "");
                for (Map<String, String> record : records.values()) {
                    if (!mobile.isEmpty() && (mobile.equals(record.get("cmobile")) || mobile.equals(record.get("mobile2")))) {
                        Map<String, Object> reply = reply("1", "Record found");
                        for (String[] field : RECORD_FIELDS) {
                            reply.put(field[1], record.getOrDefault(field[0], ""));
                        }
                        return reply;
                    }
                }
                return reply("0", "No record found");
            }
            case "get_question.php": {
                String surveyid = surveyOf(form.get("loginid"));
                List<Object> list = new ArrayList<>();
                for (String[] question : questions) {
                    if (question[0].equals(surveyid)) {
                        list.add(Map.of("qid", question[1], "question", question[2]));
                    }
                }
                Map<String, Object> reply = surveyid == null ? reply("0", "Unknown login") : reply("1", "");
                reply.put("questions", list);
                return reply;
            }
            case "insert_question.php":
                answers.put(answerKey(form), form);
                return reply("1", "Answer saved");
            case "get_prev_ques.php": {
                Map<String, String> answer = answers.get(answerKey(form));
                return answer == null ? reply("0", "No previous answer")
                        : reply("1", "", "answer", answer.get("answer"), "comment", answer.getOrDefault("comment", ""));
            }
            default:
                return null;
        }
    }

    /** SERVER_URL_MMIAPPS's endpoints; null for one that it doesn't have. */
    private Map<String, Object> panel(String endpoint, Map<String, String> form) {
        String mobile = form.getOrDefault("cmobile", "");
        Map<String, String> record = records.get(mobile);
        switch (endpoint) {
            case "insert_record.php":
                if (record != null) {
                    return reply("0", "Mobile number " + mobile + " is already registered");
                }
                record = new HashMap<>(form);
                record.put("acno", String.valueOf(++lastAcno));
                records.put(mobile, record);
                return reply("1", "Record saved", "acno", record.get("acno"));
            case "kyc_update.php":
                if (record == null) {
                    return reply("0", "No record found for mobile " + mobile);
                }
                record.putAll(form);
                return reply("2", "Record updated", "acno", record.get("acno"));
            default:
                return null;
        }
    }

    private String surveyOf(String loginid) {
        for (String[] user : users) {
            if (user[3].equals(loginid)) {
                return user[4];
            }
        }
        return null;
    }

    private static String answerKey(Map<String, String> form) {
        return form.get("loginid") + "/" + form.get("surveyid") + "/" + form.get("acno") + "/" + form.get("qid");
    }

    /** A reply with success and message, then the given name and value pairs. */
    private static Map<String, Object> reply(String success, String message, String... pairs) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put("message", message);
        for (int i = 0; i < pairs.length; i += 2) {
            reply.put(pairs[i], pairs[i + 1]);
        }
        return reply;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String json(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            out.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            out.append(']');
        } else {
            out.append('"');
            for (char c : String.valueOf(value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
        return out.toString();
    }

    private static List<String> lines(String file) {
        try {
            List<String> lines = new ArrayList<>();
            for (String line : Files.readAllLines(DATA.resolve(file), StandardCharsets.UTF_8)) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
            return lines;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<String[]> rows(String file) {
        List<String[]> rows = new ArrayList<>();
        for (String line : lines(file)) {
            rows.add(line.split("\t"));
        }
        return rows;
    }
}
