/*
 * Carries a skin-list request, made of a ClientInfo header and an optional UserInfo, through the
 * same two encodings as SkinInfo. In the binary form these are field ids 1 and 2, both of struct
 * type 12; in JSON they are nested objects under header and user. Each nested value is serialized
 * by its own class's read and write, so those must consume and emit a whole struct. Null fields
 * are left out on write, and on read a field is created only when it is present with the expected
 * type.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Asks the skin server for the skins on offer: the asking app's ClientInfo as the header and,
 * optionally, the user.
 */
public class SkinPackageRequest implements Request {
    private static final StructMeta STRUCT_DESC = new StructMeta("");
    private static final FieldMeta HEADER_FIELD = new FieldMeta("header", (byte) 12, (short)1);
    private static final FieldMeta USER_FIELD = new FieldMeta("user", (byte) 12, (short)2);

    private ClientInfo header;
    private UserInfo user;

    /**
     * Empty instance for read to fill.
     */
    public SkinPackageRequest() {
    }

    /**
     * Either argument may be null, and write then omits that field.
     */
    public SkinPackageRequest(ClientInfo header, UserInfo user) {
        this.header = header;
        this.user = user;
    }

    @Override
    public void read(Protocol iprot) throws ProtocolException {
        FieldMeta field;
        iprot.readStructBegin();
        while (true)
        {
            field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            switch (field.id)
            {
                case 1: // HEADER
                    // A fresh ClientInfo is built on each read, so it replaces any earlier header
                    // instead of merging into it.
                    if (field.type == 12) {
                        this.header = new ClientInfo();
                        this.header.read(iprot);
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2: // USER
                    if (field.type == 12) {
                        this.user = new UserInfo();
                        this.user.read(iprot);
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    // Unknown ids are skipped by type so later fields still decode.
                    ProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        validate();
    }

    @Override
    public void write(Protocol oprot) {
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (this.header != null) {
            oprot.writeFieldBegin(HEADER_FIELD);
            // The nested struct sits between writeFieldBegin and writeFieldEnd, mirroring read,
            // which calls ClientInfo.read right after the field header.
            this.header.write(oprot);
            oprot.writeFieldEnd();
        }
        if (this.user != null) {
            oprot.writeFieldBegin(USER_FIELD);
            this.user.write(oprot);
            oprot.writeFieldEnd();
        }
        // Stop marker that ends read's field loop.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public void validate() {

    }

    @Override
    public void read(JSONObject iprot) throws ProtocolException {
        validate();
        try {
            if (iprot.has(HEADER_FIELD.getName())) {
                this.header = new ClientInfo();
                // optJSONObject returns null when the value is not a JSON object, and that null
                // goes straight to ClientInfo.read.
                this.header.read(iprot.optJSONObject(HEADER_FIELD.getName()));
            }
            if (iprot.has(USER_FIELD.getName())) {
                this.user = new UserInfo();
                this.user.read(iprot.optJSONObject(USER_FIELD.getName()));
            }
        } catch (Exception e) {
            throw new ProtocolException(e);
        }
    }

    @Override
    public void write(JSONObject oprot) throws ProtocolException {
        validate();

        try {
            if (this.header != null) {
                // Each nested value gets its own JSONObject, which the nested write fills before
                // it is stored under the field name.
                JSONObject _jsonobj = new JSONObject();
                this.header.write(_jsonobj);
                oprot.put(HEADER_FIELD.getName(), _jsonobj);
            }
            if (this.user != null) {
                JSONObject _jsonobj = new JSONObject();
                this.user.write(_jsonobj);
                oprot.put(USER_FIELD.getName(), _jsonobj);
            }
        } catch (Exception e) {
            throw new ProtocolException(e);
        }
    }

}
