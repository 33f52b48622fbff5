/*
 * Checks the wire structs UserInfo, ClientInfoRequest and ResponseEnvelope against both encodings.
 * The helpers parse JSON text, read a fresh instance from binary bytes, and write a value to
 * bytes. The tests use them to prove that a value survives binary and JSON round trips, that the
 * binary reader skips fields it does not know, that equals notices a single changed field, and
 * that cut-short input is a protocol error.
 */
package unnamed;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

public class WireDataTest {
    static final String USER = "{\"id\":\"7\",\"create_time\":\"2026-12-01\",\"keyboard_package\":\"com.pop.keyboard\",\"username\":\"ann\"}";

    static <T extends Request> T json(String text, Class<T> type) throws ProtocolException {
        return JsonUtil.fromJson(text.getBytes(StandardCharsets.UTF_8), type);
    }

    static <T extends Request> T binary(byte[] data, Class<T> type) throws Exception {
        // Needs a no-argument constructor on the type; reading then fills the new instance.
        T value = type.getDeclaredConstructor().newInstance();
        value.read(new BinaryProtocol(data));
        return value;
    }

    static byte[] bytes(Request value) {
        BinaryProtocol out = new BinaryProtocol();
        value.write(out);
        return out.toByteArray();
    }

    static <T extends Request> void assertRoundTrips(String text, Class<T> type) throws Exception {
        T value = json(text, type);
        // Equality after each round trip needs both encodings to carry every field that equals
        // compares.
        assertEquals(value, binary(bytes(value), type));
        assertEquals(value, JsonUtil.fromJson(JsonUtil.toJsonBytes(value), type));
    }

    @Test
    public void structsSurviveBinaryAndJson() throws Exception {
        assertRoundTrips(USER, UserInfo.class);
        assertRoundTrips("{\"clientInfo\":{\"package_name\":\"com.rendalia.ime.skin\",\"version\":3,\"channel\":\"c\",\"language\":\"en\"}}", ClientInfoRequest.class);
        assertRoundTrips("{\"code\":2,\"msg\":\"m\",\"data\":" + USER + "}", ResponseEnvelope.class);
    }

    @Test
    public void readerSkipsUnknownFieldsOfEveryType() throws Exception {
        BinaryProtocol out = new BinaryProtocol();
        // Fields 20, 21 and 22 carry an i32, a list of two strings and a struct, and the result
        // must ignore all three, so the reader has to skip each one by its type.
        out.writeFieldBegin(new FieldMeta("", (byte) 8, (short) 20));
        out.writeI32(5);
        out.writeFieldBegin(new FieldMeta("", (byte) 15, (short) 21));
        out.writeListBegin(new ListMeta((byte) 11, 2));
        out.writeString("a");
        out.writeString("b");
        out.writeFieldBegin(new FieldMeta("", (byte) 12, (short) 22));
        // A whole UserInfo is the value of field 22, so skipping a struct must also pass over the
        // fields inside it.
        json(USER, UserInfo.class).write(out);
        // The expected UserInfo has only username set, so id 4 must be the field UserInfo reads as
        // username.
        out.writeFieldBegin(new FieldMeta("", (byte) 11, (short) 4));
        out.writeString("ann");
        out.writeFieldStop();
        assertEquals(json("{\"username\":\"ann\"}", UserInfo.class), binary(out.toByteArray(), UserInfo.class));
    }

    @Test
    public void equalsTellsAChangedField() throws Exception {
        // Each pair differs in one field only, so equals must compare that field.
        assertNotEquals(json(USER, UserInfo.class), json(USER.replace("ann", "bob"), UserInfo.class));
        assertNotEquals(json("{\"code\":1}", ResponseEnvelope.class), json("{\"code\":2}", ResponseEnvelope.class));
        assertNotEquals(json("{\"clientInfo\":{\"version\":1}}", ClientInfoRequest.class),
                json("{\"clientInfo\":{\"version\":2}}", ClientInfoRequest.class));
    }

    @Test
    public void truncatedDataIsAProtocolError() {
        // Cutting two bytes from an empty envelope's encoding leaves the reader short of input,
        // which must show up as ProtocolException.
        byte[] data = bytes(new ResponseEnvelope());
        assertThrows(ProtocolException.class, () -> binary(Arrays.copyOf(data, data.length - 2), ResponseEnvelope.class));
    }
}
