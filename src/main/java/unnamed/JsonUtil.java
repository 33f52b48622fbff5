/*
 * Turns Request structs into UTF-8 JSON bytes and back, using each type's JSON read and write.
 */
package unnamed;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class JsonUtil {
    public static <T extends Request> T fromJson(byte[] data, Class<T> type) throws ProtocolException {
        try {
            // Needs a no-argument constructor; a missing one, or a malformed JSON text, is wrapped
            // as a ProtocolException.
            T value = type.getDeclaredConstructor().newInstance();
            value.read(new JSONObject(new String(data, StandardCharsets.UTF_8)));
            return value;
        } catch (ProtocolException e) {
            throw e;
        } catch (Exception e) {
            throw new ProtocolException(e);
        }
    }

    public static byte[] toJsonBytes(Request value) throws ProtocolException {
        JSONObject json = new JSONObject();
        value.write(json);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
