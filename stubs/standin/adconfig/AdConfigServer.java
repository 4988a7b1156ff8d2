// Stand-in for the ad-config server behind GetadsKey_Ads (its POST to get.php): a small HTTP
// server on loopback. For the package it serves it answers {"response": <payload>}, the payload
// being {"data":[{"config":[{"key":..,"value":..},...]}]} built from the config it is given and
// encrypted the way key_Ads.SecureCompatibleEncryptionExamples.decryptString reads it; any other
// package gets 404. Point the app at it with -Dadsconfig.baseurl=<baseUrl()>.
package standin.adconfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AdConfigServer {
    public static final String PATH = "/firebasev2/api/";
    /** The password the app decrypts with (GetadsKey_Ads). */
    public static final String APP_PASSWORD = "YOUR_RESPONSE_DECRYPTION_KEY";

    private final HttpServer server;
    private final String packageName;
    private final Map<String, String> config;
    private final String password;

    public AdConfigServer(int port, String packageName, Map<String, String> config, String password) throws IOException {
        this.packageName = packageName;
        this.config = config;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH + "get.php", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app's Apiclient takes, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JsonObject answer = new JsonObject();
        String requested = null;
        try {
            requested = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("package_name").getAsString();
        } catch (RuntimeException e) {
            // not a JSON object with a package_name
        }
        if (!"POST".equals(exchange.getRequestMethod()) || requested == null) {
            status = 400;
            answer.addProperty("error", "expected a POST of {\"package_name\": ...}");
        } else if (!requested.equals(packageName)) {
            status = 404;
            answer.addProperty("error", "unknown package " + requested);
        } else {
            status = 200;
            answer.addProperty("response", encrypt(configJson(), password));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String configJson() {
        JsonArray entries = new JsonArray();
        for (Map.Entry<String, String> e : config.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("key", e.getKey());
            entry.addProperty("value", e.getValue());
            entries.add(entry);
        }
        JsonObject block = new JsonObject();
        block.add("config", entries);
        JsonArray data = new JsonArray();
        data.add(block);
        JsonObject root = new JsonObject();
        root.add("data", data);
        return root.toString();
    }

    /** Base64 of salt (16) + nonce (12) + AES-128-GCM ciphertext and tag; key from PBKDF2-HMAC-SHA256, 32767 rounds. */
    public static String encrypt(String plain, String password) {
        try {
            SecureRandom random = new SecureRandom();
            byte[] salt = new byte[16];
            byte[] nonce = new byte[12];
            random.nextBytes(salt);
            random.nextBytes(nonce);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 32767, 128)).getEncoded();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] payload = new byte[salt.length + nonce.length + sealed.length];
            System.arraycopy(salt, 0, payload, 0, salt.length);
            System.arraycopy(nonce, 0, payload, salt.length, nonce.length);
            System.arraycopy(sealed, 0, payload, salt.length + nonce.length, sealed.length);
            return Base64.getEncoder().encodeToString(payload);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Arguments: port (0 picks a free one), the package to serve, then key=value config entries. */
    public static void main(String[] args) throws IOException {
        Map<String, String> config = new LinkedHashMap<>();
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            config.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        AdConfigServer server = new AdConfigServer(Integer.parseInt(args[0]), args[1], config, APP_PASSWORD);
        server.start();
        System.out.println("Ad-config stand-in serving " + args[1] + " at " + server.baseUrl());
    }
}
