/*
 * Holds the skin server's reply and converts it to and from two encodings: a field-tagged binary
 * Protocol stream and a JSONObject keyed by the field names. Each binary read loop takes field
 * headers until one of type 0, dispatches on the field id, and skips by type any field whose id is
 * unknown or whose type does not match, so such fields are passed over instead of failing. The
 * items list hands each element to SkinItem's own read and write, which must consume and emit
 * exactly one nested struct. validate runs around every read and write, and its body is empty.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The skin server's answer: a result code, a message and the skins on offer.
 */
public class SkinInfo implements Request {
    private static final StructMeta STRUCT_DESC = new StructMeta("");
    /**
     * Field id 1 with type 8, which read decodes with readI32.
     */
    private static final FieldMeta CODE_FIELD = new FieldMeta("code", (byte) 8, (short)1);
    private static final FieldMeta MSG_FIELD = new FieldMeta("msg", (byte) 11, (short)2);
    /**
     * Type 15 marks a list; its elements are SkinItem structs (type 12).
     */
    private static final FieldMeta ITEMS_FIELD = new FieldMeta("items", (byte) 15, (short)3);

    /**
     * Defaults to 0 when the field is absent, and write always emits it, so a reply without a code
     * reads as 0; SkinPackageUtil.hasResultCode compares against this value.
     */
    private int code;
    private String msg;
    /**
     * Stays null when field 3 is absent; a null list makes write omit the field, while an empty
     * list writes a zero-length list.
     */
    private List<SkinItem> items;

    public int getCode() {
        return code;
    }

    /**
     * Returns the held list itself, or null when no items field was read.
     */
    public List<SkinItem> getItems() {
        return items;
    }

    @Override
    public void read(Protocol iprot) throws ProtocolException {
        FieldMeta field;
        iprot.readStructBegin();
        while (true)
        {
            field = iprot.readFieldBegin();
            // Type 0 is the stop marker that write emits through writeFieldStop, and it is the
            // only way out of this loop.
            if (field.type == 0) {
                break;
            }
            switch (field.id)
            {
                case 1: // CODE
                    // When id 1 arrives with another type, the value is skipped so the stream
                    // stays aligned for the next field header.
                    if (field.type == 8) {
                        this.code = iprot.readI32();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2: // MSG
                    if (field.type == 11) {
                        this.msg = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3: // ITEMS
                    if (field.type == 15) {
                        ListMeta list = iprot.readListBegin();
                        // The size read from the list header fixes how many nested structs follow;
                        // for example, a size of 3 reads three SkinItem structs in order.
                        this.items = new ArrayList<SkinItem>(list.size);
                        for (int i = 0; i < list.size; i++) {
                            SkinItem item = new SkinItem();
                            item.read(iprot);
                            this.items.add(item);
                        }
                        iprot.readListEnd();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    ProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Runs after every field, skipped ones included, to pair with readFieldBegin.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        validate();
    }

    @Override
    public void write(Protocol oprot) {
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        oprot.writeFieldBegin(CODE_FIELD);
        oprot.writeI32(this.code);
        oprot.writeFieldEnd();
        if (this.msg != null) {
            oprot.writeFieldBegin(MSG_FIELD);
            oprot.writeString(this.msg);
            oprot.writeFieldEnd();
        }
        if (this.items != null) {
            oprot.writeFieldBegin(ITEMS_FIELD);
            // Element type 12 marks struct elements, which matches read handing each element to
            // SkinItem.read.
            oprot.writeListBegin(new ListMeta((byte) 12, this.items.size()));
            for (SkinItem item : this.items) {
                item.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        // read's field loop only ends on this marker, so it must come after the last field.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public void validate() {

    }

    @Override
    public void read(JSONObject iprot) throws ProtocolException {
        validate();
        try {
            // Keys come from the same FieldMeta names as the binary form; a missing key leaves the
            // current value untouched.
            if (iprot.has(CODE_FIELD.getName())) {
                this.code = iprot.optInt(CODE_FIELD.getName());
            }
            if (iprot.has(MSG_FIELD.getName())) {
                this.msg = iprot.optString(MSG_FIELD.getName());
            }
            if (iprot.has(ITEMS_FIELD.getName())) {
                // getJSONArray throws when the value is not an array, and the catch below wraps
                // that in a ProtocolException.
                JSONArray array = iprot.getJSONArray(ITEMS_FIELD.getName());
                this.items = new ArrayList<SkinItem>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    SkinItem item = new SkinItem();
                    item.read(array.getJSONObject(i));
                    this.items.add(item);
                }
            }
        } catch (Exception e) {
            // Any JSON error, including one from a nested SkinItem read, reaches the caller as a
            // ProtocolException.
            throw new ProtocolException(e);
        }
    }

    @Override
    public void write(JSONObject oprot) throws ProtocolException {
        validate();

        try {
            // code is always written, unlike the nullable fields, so a JSON round trip keeps 0 as
            // an explicit value.
            oprot.put(CODE_FIELD.getName(), this.code);
            if (this.msg != null) {
                oprot.put(MSG_FIELD.getName(), this.msg);
            }
            if (this.items != null) {
                JSONArray array = new JSONArray();
                for (SkinItem item : this.items) {
                    JSONObject _jsonobj = new JSONObject();
                    item.write(_jsonobj);
                    array.put(_jsonobj);
                }
                oprot.put(ITEMS_FIELD.getName(), array);
            }
        } catch (Exception e) {
            throw new ProtocolException(e);
        }
    }

}
