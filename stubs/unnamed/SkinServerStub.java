package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the skin server, for runs and tests on this machine: HTTP on loopback at the port
 * and path of the app's skin_server_url setting (src/main/res/values/strings.xml). It reads a SkinPackageRequest in the binary
 * protocol and answers a SkinInfo: code OK with the skins of stubs/catalog.json less the asking
 * app's own package, or the error code when the request has no header.
 */
public class SkinServerStub implements HttpHandler {
    static final String CATALOG = "stubs/catalog.json";
    /** Where the app's settings are; read from disk, so the server can start before the app. */
    static final String SETTINGS = "src/main/res/values/strings.xml";
    private final HttpServer server;

    public SkinServerStub() throws IOException {
        String settings = new String(Files.readAllBytes(Paths.get(SETTINGS)), StandardCharsets.UTF_8);
        Matcher setting = Pattern.compile("name=\"skin_server_url\">([^<]+)<").matcher(settings);
        if (!setting.find()) {
            throw new IOException("skin_server_url is not set in " + SETTINGS);
        }
        URI uri = URI.create(setting.group(1));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        server.createContext(uri.getPath(), this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        int status = 200;
        try {
            SkinPackageRequest request = new SkinPackageRequest();
            request.read(new BinaryProtocol(StreamUtil.readAll(exchange.getRequestBody())));
            JSONObject asked = new JSONObject();
            request.write(asked);
            SkinInfo info = new SkinInfo();
            info.read(answer(asked.optJSONObject("header")));
            BinaryProtocol out = new BinaryProtocol();
            info.write(out);
            answer = out.toByteArray();
        } catch (Exception e) {
            status = 400;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length);
        OutputStream body = exchange.getResponseBody();
        body.write(answer);
        body.close();
    }

    private JSONObject answer(JSONObject header) throws Exception {
        JSONObject answer = new JSONObject();
        if (header == null) {
            answer.put("code", SkinResultCode.INVALID_REQUEST.getValue());
            answer.put("msg", "no client header");
            return answer;
        }
        JSONArray catalog = new JSONArray(new String(Files.readAllBytes(Paths.get(CATALOG)), StandardCharsets.UTF_8));
        JSONArray items = new JSONArray();
        for (int i = 0; i < catalog.length(); i++) {
            JSONObject item = catalog.getJSONObject(i);
            if (!item.optString("package_name").equals(header.optString("package_name"))) {
                items.put(item);
            }
        }
        answer.put("code", SkinResultCode.OK.getValue());
        answer.put("items", items);
        return answer;
    }
}
