/*
 * Stand-in for the survey server, which can't be had here (see README "Stand-ins"). It answers the
 * app's calls from a data folder and from the request, on the JDK alone:
 *   POST /SurveyPointService.rem  XML-RPC: GetSettings, GetSurveyModel, GetStyleModel, Notify,
 *                                 SendRespondentsData, SendImage
 *   POST /upload/video            multipart: Key, Guid, ConversationGuid, CreationDate, QuestionId, File
 *   GET  /content/{fileName}      a file from the data folder's content/, or 404 with a JSON error
 * Data folder: devices/<key>.properties, screenplays/<id>.json (the parts), surveys/<id>.properties
 * and <id>.json (the survey), styles/<id>.properties with its images, content/.
 * What the app sends is stored one file per call in the output folder.
 *
 * Run: java stubs/server/surveyserver/SurveyServer.java <port> <data folder> <output folder>
 */
package surveyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Answers the app's requests on the loopback address, with one handler per path. Port 0 takes a
 * free port, which url() then reports. An XML-RPC call's first param struct becomes a
 * name-to-value map, and its Key must name a devices file. The method's answer map goes back as a
 * struct with Success, ResultCode 0 and ResultMessage added, and a refusal goes out as a fault
 * with code 1, still under HTTP 200. The upload splits the multipart body on its boundary bytes
 * and refuses an unknown Key with 403. One shared counter numbers the stored records from 001 in
 * call order.
 */
public final class SurveyServer {
    private final Path data;
    private final Path out;
    private final HttpServer http;
    private final AtomicInteger calls = new AtomicInteger();

    public SurveyServer(int port, Path data, Path out) throws IOException {
        this.data = data;
        this.out = out;
        Files.createDirectories(out);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/SurveyPointService.rem", this::xmlRpc);
        http.createContext("/upload/video", this::video);
        http.createContext("/content/", this::content);
    }

    public static void main(String[] args) throws IOException {
        SurveyServer server = new SurveyServer(Integer.parseInt(args[0]), Paths.get(args[1]), Paths.get(args[2]));
        server.start();
        System.out.println("Survey server stand-in on " + server.url());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---- XML-RPC -------------------------------------------------------------------------------

    private void xmlRpc(HttpExchange exchange) throws IOException {
        String answer;
        try {
            Element call = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8))))
                    .getDocumentElement();
            String method = child(call, "methodName").getTextContent().trim();
            Map<String, Object> params = struct(child(child(child(child(call, "params"), "param"), "value"), "struct"));
            answer = response(answer(method, params));
        } catch (Fault fault) {
            answer = "<?xml version=\"1.0\"?><methodResponse><fault><value><struct>"
                    + member("faultCode", 1) + member("faultString", fault.getMessage())
                    + "</struct></value></fault></methodResponse>";
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, 200, "text/xml; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> answer(String method, Map<String, Object> params) throws IOException, Fault {
        String key = String.valueOf(params.get("Key"));
        Properties device = properties(data.resolve("devices").resolve(key + ".properties"));
        if (key.isEmpty() || device == null) {
            throw new Fault("InvalidKey: no device has the key '" + key + "'");
        }
        switch (method) {
            case "GetSettings": {
                Map<String, Object> settings = values(device);
                settings.remove("Screenplay");
                settings.remove("ScreenplayVersion");
                // A device without a screenplay gets an empty one (id 0, no parts).
                String screenplay = device.getProperty("Screenplay", "0");
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("Id", Integer.parseInt(screenplay));
                info.put("Version", Integer.parseInt(device.getProperty("ScreenplayVersion", "0")));
                info.put("PartsJson", screenplay.equals("0") ? "[]" : text(data.resolve("screenplays").resolve(screenplay + ".json")));
                settings.put("Screenplay", info);
                return success(settings);
            }
            case "GetSurveyModel": {
                String id = String.valueOf(params.get("ModelId"));
                Map<String, Object> survey = values(required(data.resolve("surveys").resolve(id + ".properties"), "survey " + id));
                survey.put("SurveyId", Integer.parseInt(id));
                survey.put("JsonData", text(data.resolve("surveys").resolve(id + ".json")));
                return success(survey);
            }
            case "GetStyleModel": {
                String id = String.valueOf(params.get("ModelId"));
                Properties properties = required(data.resolve("styles").resolve(id + ".properties"), "style " + id);
                Map<String, Object> style = values(properties);
                style.put("StyleId", Integer.parseInt(id));
                for (String image : new String[]{"LogoImage", "AdvImage", "BackgroundImage"}) {
                    style.remove(image);
                    String file = properties.getProperty(image, "");
                    style.put(image + "Data", file.isEmpty() ? ""
                            : Base64.getEncoder().encodeToString(Files.readAllBytes(data.resolve("styles").resolve(file))));
                }
                return success(style);
            }
            case "Notify":
            case "SendRespondentsData":
            case "SendImage":
                store(method, params, null, null);
                return success(new LinkedHashMap<>());
            default:
                throw new Fault("Unknown method " + method);
        }
    }

    private static Map<String, Object> success(Map<String, Object> struct) {
        struct.put("Success", true);
        struct.put("ResultCode", 0);
        struct.put("ResultMessage", "Success");
        return struct;
    }

    private Properties required(Path file, String what) throws IOException, Fault {
        Properties properties = properties(file);
        if (properties == null) {
            throw new Fault("No " + what);
        }
        return properties;
    }

    // ---- video upload and content ---------------------------------------------------------------

    private void video(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, Object> fields = new LinkedHashMap<>();
        String fileName = null;
        byte[] file = null;
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                fileName = attribute(headers, "filename");
                file = content;
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        if (properties(data.resolve("devices").resolve(fields.get("Key") + ".properties")) == null) {
            sendError(exchange, 403, "InvalidKey");
            return;
        }
        store("UploadVideo", fields, fileName, file);
        send(exchange, 200, "application/json", "{\"status\":\"success\",\"message\":\"Success\"}".getBytes(StandardCharsets.UTF_8));
    }

    private void content(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/content/".length());
        Path file = data.resolve("content").resolve(name).normalize();
        if (!file.startsWith(data.resolve("content")) || !Files.isRegularFile(file)) {
            sendError(exchange, 404, "No content named " + name);
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
    }

    /** One text record per call (members as name=value lines), and the uploaded file beside it. */
    private void store(String method, Map<String, Object> fields, String fileName, byte[] file) throws IOException {
        String prefix = String.format("%03d-%s", calls.incrementAndGet(), method);
        StringBuilder record = new StringBuilder();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            record.append(field.getKey()).append('=').append(field.getValue()).append('\n');
        }
        if (fileName != null) {
            record.append("File=").append(fileName).append('\n');
            Files.write(out.resolve(prefix + "-" + fileName), file);
        }
        Files.write(out.resolve(prefix + ".txt"), record.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static final class Fault extends Exception {
        Fault(String message) {
            super(message);
        }
    }

    private static Properties properties(Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(file)) {
            properties.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return properties;
    }

    private static String text(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    /** Property values typed as XML-RPC wants them: true/false as boolean, whole numbers as int. */
    private static Map<String, Object> values(Properties properties) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (String name : properties.stringPropertyNames()) {
            String value = properties.getProperty(name);
            if (value.equals("true") || value.equals("false")) {
                values.put(name, Boolean.parseBoolean(value));
            } else if (value.matches("-?\\d{1,9}")) {
                values.put(name, Integer.parseInt(value));
            } else {
                values.put(name, value);
            }
        }
        return values;
    }

    private static Map<String, Object> struct(Element struct) {
        Map<String, Object> members = new LinkedHashMap<>();
        for (Node node = struct.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && ((Element) node).getTagName().equals("member")) {
                Element member = (Element) node;
                members.put(child(member, "name").getTextContent(), scalar(child(member, "value")));
            }
        }
        return members;
    }

    private static Object scalar(Element value) {
        Element typed = firstElement(value);
        if (typed == null) {
            return value.getTextContent();
        }
        String text = typed.getTextContent();
        switch (typed.getTagName()) {
            case "int":
            case "i4":
                return Integer.parseInt(text.trim());
            case "boolean":
                return text.trim().equals("1");
            case "double":
                return Double.parseDouble(text.trim());
            case "nil":
                return null;
            default:
                return text;
        }
    }

    private static String response(Map<String, Object> struct) {
        return "<?xml version=\"1.0\"?><methodResponse><params><param>" + value(struct) + "</param></params></methodResponse>";
    }

    @SuppressWarnings("unchecked")
    private static String value(Object value) {
        if (value instanceof Map) {
            StringBuilder xml = new StringBuilder("<value><struct>");
            for (Map.Entry<String, Object> member : ((Map<String, Object>) value).entrySet()) {
                xml.append(member(member.getKey(), member.getValue()));
            }
            return xml.append("</struct></value>").toString();
        }
        if (value instanceof Boolean) {
            return "<value><boolean>" + ((Boolean) value ? 1 : 0) + "</boolean></value>";
        }
        if (value instanceof Integer) {
            return "<value><int>" + value + "</int></value>";
        }
        return "<value><string>" + String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</string></value>";
    }

    private static String member(String name, Object value) {
        return "<member><name>" + name + "</name>" + value(value) + "</member>";
    }

    private static Element firstElement(Node node) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    private static Element child(Element parent, String tag) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && ((Element) node).getTagName().equals(tag)) {
                return (Element) node;
            }
        }
        throw new IllegalArgumentException("No <" + tag + "> in <" + parent.getTagName() + ">");
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static void sendError(HttpExchange exchange, int code, String message) throws IOException {
        send(exchange, code, "application/json", ("{\"status\":\"fail\",\"message\":\"" + message.replace("\"", "'") + "\"}")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
