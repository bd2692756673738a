/*
 * Stand-in for the JD AI OCR API (/jdai/ocr_universal and /jdai/ocr_idcard), a paid outside service
 * that is not reachable from here. It checks appkey and sign (lower-hex MD5 of secret + timestamp) as
 * the app computes them, writes the posted image bytes to a temp file and recognises them with
 * Debian's tesseract (chi_sim+eng), answering in the JSON shape the app's entity classes read.
 *
 * Run: java -cp <gson jar>:<classes> stubs.server.OcrServer [port=18081] [appkey] [secret]
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OcrServer {
    private static final Pattern ID_NUMBER = Pattern.compile("\\d{17}[\\dXx]");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18081;
        start(port, args.length > 1 ? args[1] : "YOUR_APP_KEY", args.length > 2 ? args[2] : "YOUR_APP_SECRET");
        System.out.println("OcrServer on http://127.0.0.1:" + port);
    }

    public static HttpServer start(int port, String appKey, String appSecret) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/jdai/ocr_universal", exchange -> handle(exchange, false, appKey, appSecret));
        server.createContext("/jdai/ocr_idcard", exchange -> handle(exchange, true, appKey, appSecret));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, boolean idCard, String appKey, String appSecret) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod()) || !(path.equals("/jdai/ocr_universal") || path.equals("/jdai/ocr_idcard"))) {
            ConfigServer.send(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
            return;
        }
        byte[] image = exchange.getRequestBody().readAllBytes();
        Map<String, String> query = ConfigServer.form(exchange.getRequestURI().getRawQuery());
        String timestamp = query.get("timestamp");
        if (!appKey.equals(query.get("appkey"))) {
            ConfigServer.send(exchange, 200, error(10001, "appkey无效"));
            return;
        }
        if (timestamp == null || timestamp.isEmpty() || !md5(appSecret + timestamp).equals(query.get("sign"))) {
            ConfigServer.send(exchange, 200, error(10001, "签名错误"));
            return;
        }
        if (image.length == 0) {
            ConfigServer.send(exchange, 200, error(10002, "图片为空"));
            return;
        }
        String text;
        try {
            text = tesseract(image);
        } catch (IOException e) {
            ConfigServer.send(exchange, 200, result(1, "识别失败：" + e.getMessage(), new JsonArray()));
            return;
        }
        JsonArray data = new JsonArray();
        if (idCard) {
            JsonObject item = parseIdCard(text);
            if (item == null) {
                ConfigServer.send(exchange, 200, result(1, "未识别到身份证", data));
                return;
            }
            data.add(item);
        } else {
            for (String line : text.split("\n")) {
                if (line.trim().isEmpty()) continue;
                JsonObject item = new JsonObject();
                item.addProperty("text", line.trim());
                data.add(item);
            }
        }
        ConfigServer.send(exchange, 200, result(0, "success", data));
    }

    /** Runs `tesseract <file> stdout -l chi_sim+eng` on the bytes and answers the recognised text. */
    private static String tesseract(byte[] image) throws IOException {
        File in = File.createTempFile("ocr", ".img");
        File out = File.createTempFile("ocr", ".txt");
        try {
            Files.write(in.toPath(), image);
            Process process = new ProcessBuilder("tesseract", in.getPath(), "stdout", "-l", "chi_sim+eng")
                    .redirectOutput(out).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            if (!process.waitFor(60, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw new IOException("tesseract timed out");
            }
            if (process.exitValue() != 0) throw new IOException("tesseract exit " + process.exitValue());
            return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            in.delete();
            out.delete();
        }
    }

    /**
     * Reads the labelled fields of an ID card from the recognised text (tesseract often puts spaces
     * between Chinese characters, so spaces are dropped first). null when no field is found.
     */
    static JsonObject parseIdCard(String text) {
        String t = text.replaceAll("[ \\t\\u3000]", "");
        JsonObject item = new JsonObject();
        String authority = field(t, "签发机关", null);
        String timelimit = field(t, "有效期限", null);
        if (authority != null || timelimit != null) {
            item.addProperty("side", "back");
            item.addProperty("authority", authority == null ? "" : authority);
            item.addProperty("timelimit", timelimit == null ? "" : timelimit);
            return item;
        }
        Matcher m = ID_NUMBER.matcher(t);
        String number = m.find() ? m.group() : field(t, "公民身份号码", null);
        String[] names = {"name", "sex", "nation", "birthday", "address"};
        String[] values = {field(t, "姓名", null), field(t, "性别", "民族"), field(t, "民族", null),
                field(t, "出生", null), field(t, "住址", "公民身份号码")};
        boolean found = number != null;
        item.addProperty("side", "front");
        for (int i = 0; i < names.length; i++) {
            item.addProperty(names[i], values[i] == null ? "" : values[i]);
            found |= values[i] != null;
        }
        item.addProperty("number", number == null ? "" : number);
        return found ? item : null;
    }

    /**
     * The text after label: up to end when end follows it (across lines), else to the end of the line.
     */
    private static String field(String text, String label, String end) {
        int i = text.indexOf(label);
        if (i < 0) return null;
        String rest = text.substring(i + label.length());
        int j = end == null ? -1 : rest.indexOf(end);
        if (j < 0) j = rest.indexOf('\n');
        if (j >= 0) rest = rest.substring(0, j);
        rest = rest.replace("\n", "").replaceAll("^[:：]+", "").trim();
        return rest.isEmpty() ? null : rest;
    }

    private static String result(int code, String msg, JsonArray data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.add("resultData", data);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 10000);
        answer.addProperty("msg", msg);
        answer.add("result", result);
        return answer.toString();
    }

    private static String error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
