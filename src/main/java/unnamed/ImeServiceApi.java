package unnamed;

import com.rendalia.ime.skin.MainApp;
import com.rendalia.ime.skin.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the skin server, whose address is the string resource skin_server_url.
 */
public class ImeServiceApi {
    private static final ImeServiceApi INSTANCE = new ImeServiceApi();

    public static ImeServiceApi getInstance() {
        return INSTANCE;
    }

    /**
     * POSTs the request in the binary protocol and reads the answer as a SkinInfo. An HTTP status
     * other than 200, a network error or an unreadable answer throws.
     */
    public SkinInfo loadSkinPackages(SkinPackageRequest request) throws IOException, ProtocolException {
        BinaryProtocol body = new BinaryProtocol();
        // The whole request is serialized before the connection opens and sent in one write.
        request.write(body);
        URL url = new URL(MainApp.getAppContext().getString(R.string.skin_server_url));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // 15 s to connect and 15 s for each read; a timeout throws an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            out.write(body.toByteArray());
            // Closing the stream finishes the body before getResponseCode waits for the answer.
            out.close();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("skin server answered HTTP " + status);
            }
            SkinInfo info = new SkinInfo();
            info.read(new BinaryProtocol(StreamUtil.readAll(connection.getInputStream())));
            return info;
        } finally {
            // Runs on every path, thrown errors included.
            connection.disconnect();
        }
    }
}
