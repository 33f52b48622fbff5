/*
 * Holds the client's package name, version, channel and language, and moves them either through a
 * Protocol, by wire id and type, or through a JSONObject, by field name. Reading loops over fields
 * until the stop field and skips any it does not expect. Writing always sends the version and
 * sends each string only when it is non-null. Equality treats null as "absent": a field matches
 * only another absent field or an equal string.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 客户端信息: the asking app's package, version, channel and language.
 */
public class ClientInfo implements Request {
    /**
     * Its empty name is never written, since BinaryProtocol's writeStructBegin writes nothing.
     */
    private static final StructMeta STRUCT_DESC = new StructMeta("");
    /**
     * Each descriptor gives the JSON key, the wire type (11 string, 8 i32) and the wire id that
     * read matches in its switch.
     */
    private static final FieldMeta PACKAGE_NAME_FIELD = new FieldMeta("package_name", (byte) 11, (short)1);
    private static final FieldMeta VERSION_FIELD = new FieldMeta("version", (byte) 8, (short)2);
    private static final FieldMeta CHANNEL_FIELD = new FieldMeta("channel", (byte) 11, (short)3);
    private static final FieldMeta LANGUAGE_FIELD = new FieldMeta("language", (byte) 11, (short)4);

    private String packageName;
    /**
     * A new or read instance keeps 0 until a version field arrives.
     */
    private int version;
    private String channel;
    private String language;

    public ClientInfo() {
    }

    /**
     * Any of the strings may be null; write then leaves that field out.
     */
    public ClientInfo(String packageName, int version, String channel, String language) {
        this.packageName = packageName;
        this.version = version;
        this.channel = channel;
        this.language = language;
    }

    public boolean hasPackageName() {
        return packageName != null;
    }

    public boolean hasChannel() {
        return channel != null;
    }

    public boolean hasLanguage() {
        return language != null;
    }

    /**
     * Any non-ClientInfo, including a subclass-free foreign type or null, compares unequal.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }

        if (that instanceof ClientInfo)
            return this.deepEquals((ClientInfo)that);
        return false;
    }

    /**
     * Compares field by field and returns false at the first difference: null against "x" differs,
     * null against null matches.
     */
    public boolean deepEquals(ClientInfo that) {
        if (that == null)
            return false;

        boolean this_present_packageName = true && this.hasPackageName();
        boolean that_present_packageName = true && that.hasPackageName();
        if (this_present_packageName || that_present_packageName) {
            if (!(this_present_packageName && that_present_packageName))
                return false;
            if (!this.packageName.equals(that.packageName))
                return false;
        }

        // version has no absent state, so it is always compared, 0 included.
        if (!(this.version == that.version))
            return false;

        boolean this_present_channel = true && this.hasChannel();
        boolean that_present_channel = true && that.hasChannel();
        if (this_present_channel || that_present_channel) {
            if (!(this_present_channel && that_present_channel))
                return false;
            if (!this.channel.equals(that.channel))
                return false;
        }

        boolean this_present_language = true && this.hasLanguage();
        boolean that_present_language = true && that.hasLanguage();
        if (this_present_language || that_present_language) {
            if (!(this_present_language && that_present_language))
                return false;
            if (!this.language.equals(that.language))
                return false;
        }

        return true;
    }

    /**
     * Every instance hashes to 0, which keeps equal instances at equal hashes.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Loops until the stop field. A field whose id is known but whose type is wrong, or whose id
     * is unknown (for example id 5 with type 8), is read past with ProtocolUtil.skip. A field
     * missing from the data keeps its earlier value.
     */
    @Override
    public void read(Protocol iprot) throws ProtocolException {
        FieldMeta field;
        iprot.readStructBegin();
        while (true)
        {
            field = iprot.readFieldBegin();
            // Type 0 is the stop field that ends the struct.
            if (field.type == 0) {
                break;
            }
            switch (field.id)
            {
                case 1: // PACKAGE_NAME
                    if (field.type == 11) {
                        this.packageName = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2: // VERSION
                    if (field.type == 8) {
                        this.version = iprot.readI32();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3: // CHANNEL
                    if (field.type == 11) {
                        this.channel = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4: // LANGUAGE
                    if (field.type == 11) {
                        this.language = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    ProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Called once for each field read, after its value, to keep the reader's field framing
            // balanced.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        validate();
    }

    /**
     * Writes in id order 1 to 4 and closes with the stop field; read accepts the fields in any
     * order.
     */
    @Override
    public void write(Protocol oprot) {
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (this.packageName != null) {
            oprot.writeFieldBegin(PACKAGE_NAME_FIELD);
            oprot.writeString(this.packageName);
            oprot.writeFieldEnd();
        }
        // version goes out even when it is 0, since the field has no absent state.
        oprot.writeFieldBegin(VERSION_FIELD);
        oprot.writeI32(this.version);
        oprot.writeFieldEnd();
        if (this.channel != null) {
            oprot.writeFieldBegin(CHANNEL_FIELD);
            oprot.writeString(this.channel);
            oprot.writeFieldEnd();
        }
        if (this.language != null) {
            oprot.writeFieldBegin(LANGUAGE_FIELD);
            oprot.writeString(this.language);
            oprot.writeFieldEnd();
        }
        // Without this stop byte, read would run on into whatever bytes follow.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public void validate() {

    }

    /**
     * Only keys present in the object are read, so absent ones keep their values. optString turns
     * a non-string value into its text, and optInt gives 0 for a value it cannot read as a number.
     */
    @Override
    public void read(JSONObject iprot) throws ProtocolException {
        validate();
        try {
            if (iprot.has(PACKAGE_NAME_FIELD.getName())) {
                this.packageName = iprot.optString(PACKAGE_NAME_FIELD.getName());
            }
            if (iprot.has(VERSION_FIELD.getName())) {
                this.version = iprot.optInt(VERSION_FIELD.getName());
            }
            if (iprot.has(CHANNEL_FIELD.getName())) {
                this.channel = iprot.optString(CHANNEL_FIELD.getName());
            }
            if (iprot.has(LANGUAGE_FIELD.getName())) {
                this.language = iprot.optString(LANGUAGE_FIELD.getName());
            }
        } catch (Exception e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * Uses the same keys that read looks for, so write then read gives back the same fields. Null
     * strings are left out rather than stored as JSON null.
     */
    @Override
    public void write(JSONObject oprot) throws ProtocolException {
        validate();

        try {
            if (this.packageName != null) {
                oprot.put(PACKAGE_NAME_FIELD.getName(), this.packageName);
            }
            oprot.put(VERSION_FIELD.getName(), this.version);
            if (this.channel != null) {
                oprot.put(CHANNEL_FIELD.getName(), this.channel);
            }
            if (this.language != null) {
                oprot.put(LANGUAGE_FIELD.getName(), this.language);
            }
        } catch (Exception e) {
            throw new ProtocolException(e);
        }
    }

}
