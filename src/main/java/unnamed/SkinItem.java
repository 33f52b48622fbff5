/*
 * Describes one skin entry with two optional strings, using the same two encodings as SkinInfo: a
 * binary Protocol loop that dispatches on field id until a type 0 header, and a JSONObject keyed
 * by package_name and name. SkinInfo reads and writes each list element through this class, so
 * read must consume exactly one struct, end marker included. Null fields are left out on write and
 * stay null when absent on read.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 皮肤: one skin on offer, by its app's package name and its name.
 */
public class SkinItem implements Request {
    private static final StructMeta STRUCT_DESC = new StructMeta("");
    private static final FieldMeta PACKAGE_NAME_FIELD = new FieldMeta("package_name", (byte) 11, (short)1);
    private static final FieldMeta NAME_FIELD = new FieldMeta("name", (byte) 11, (short)2);

    /**
     * Stays null when field 1 is missing or arrives with a non-string type.
     */
    private String packageName;
    private String name;

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    @Override
    public void read(Protocol iprot) throws ProtocolException {
        FieldMeta field;
        iprot.readStructBegin();
        while (true)
        {
            field = iprot.readFieldBegin();
            // After the loop, readStructEnd closes the struct, which leaves the stream at the next
            // list element for SkinInfo's loop.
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
                case 2: // NAME
                    if (field.type == 11) {
                        this.name = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                // Unknown ids are skipped by their type so the fields after them still decode.
                default:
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
        if (this.packageName != null) {
            oprot.writeFieldBegin(PACKAGE_NAME_FIELD);
            oprot.writeString(this.packageName);
            oprot.writeFieldEnd();
        }
        if (this.name != null) {
            oprot.writeFieldBegin(NAME_FIELD);
            oprot.writeString(this.name);
            oprot.writeFieldEnd();
        }
        // Written even when both fields are null, so an empty item is a struct holding only the
        // stop marker, and read turns it back into an item with null fields.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public void validate() {

    }

    @Override
    public void read(JSONObject iprot) throws ProtocolException {
        validate();
        try {
            if (iprot.has(PACKAGE_NAME_FIELD.getName())) {
                // Set only when the key exists; an absent key keeps the previous value.
                this.packageName = iprot.optString(PACKAGE_NAME_FIELD.getName());
            }
            if (iprot.has(NAME_FIELD.getName())) {
                this.name = iprot.optString(NAME_FIELD.getName());
            }
        } catch (Exception e) {
            throw new ProtocolException(e);
        }
    }

    @Override
    public void write(JSONObject oprot) throws ProtocolException {
        validate();

        try {
            if (this.packageName != null) {
                oprot.put(PACKAGE_NAME_FIELD.getName(), this.packageName);
            }
            if (this.name != null) {
                oprot.put(NAME_FIELD.getName(), this.name);
            }
        } catch (Exception e) {
            // Wraps JSON errors so callers handle one exception type for both encodings.
            throw new ProtocolException(e);
        }
    }

}
