package unnamed;

import org.json.JSONObject;

/**
 * A struct that goes over the wire in a Protocol or is kept as JSON.
 */
public interface Request {
    /**
     * Both formats carry the same fields: ids on the binary wire, names as JSON keys.
     */
    void read(Protocol iprot) throws ProtocolException;

    void write(Protocol oprot);

    void read(JSONObject iprot) throws ProtocolException;

    void write(JSONObject oprot) throws ProtocolException;
}
