// Part of the backend stand-in (see Server): Qiniu's side of an upload (the cloud storage can't be had).
// account/uploadToken hands out an upload token (access key : signature : url-safe base64 of the JSON upload policy,
// the form the Qiniu SDK checks) and the files' domain. The upload host takes the SDK's form upload (multipart POST
// of token, file and optional key), keeps the file in the store (table "files") and answers {hash, key} with an
// X-Reqid header as Qiniu does; a GET on the files' domain serves a stored file, or one of data/files.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class QiniuApi {
    static final String UP_HOST = "upload.qiniu.example";
    static final String FILE_HOST = "files.example";

    static void register(Server s) {
        s.route("account/uploadToken", req -> {
            String policy = "{\"scope\":\"precaution\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            // The signature part here is the hex SHA-1 of a random UUID, unlike Qiniu, whose token
            // carries the url-safe base64 HMAC-SHA1 of the encoded policy under the secret key.
            String token = "standin:" + sha1(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8)) + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            JsonObject issued = new JsonObject();
            issued.addProperty("token", token);
            s.store.table("uptokens").add(issued);
            JsonObject result = new JsonObject();
            result.addProperty("uptoken", token);
            result.addProperty("domain", "http://" + FILE_HOST);
            return result;
        });
        s.host(UP_HOST, exchange -> upload(s, exchange));
        s.host(FILE_HOST, exchange -> serve(s, exchange));
    }

    private static void upload(Server s, HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> parts = multipart(Server.readAll(exchange.getRequestBody()),
                type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        JsonObject answer = new JsonObject();
        int status = 200;
        // Only whether the token was handed out by uploadToken is checked, unlike Qiniu, which
        // also refuses a token whose deadline has passed or whose signature does not match.
        if (!parts.containsKey("token") || s.store.find("uptokens", "token",
                new String(parts.get("token"), StandardCharsets.UTF_8)) == null) {
            status = 401;
            answer.addProperty("error", "bad token");
        } else if (!parts.containsKey("file")) {
            status = 400;
            answer.addProperty("error", "file is empty");
        } else {
            byte[] data = parts.get("file");
            // The hash answered is the file's plain hex SHA-1, unlike Qiniu, which answers its own
            // etag of the content.
            String hash = sha1(data);
            String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
            JsonObject file = new JsonObject();
            file.addProperty("key", key);
            file.addProperty("data", Base64.getEncoder().encodeToString(data));
            s.store.table("files").add(file);
            answer.addProperty("hash", hash);
            answer.addProperty("key", key);
        }
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        send(exchange, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void serve(Server s, HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(1);
        JsonObject file = s.store.find("files", "key", key);
        File seeded = new File(Store.DATA, "files/" + key);
        if (file != null) {
            send(exchange, 200, "application/octet-stream", Base64.getDecoder().decode(file.get("data").getAsString()));
        } else if (!key.contains("..") && seeded.isFile()) {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(seeded.toPath()));
        } else {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The fields of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        // ISO-8859-1 keeps one char per byte, so the file's bytes come back unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
