/*
 * Record of four optional strings, recordId, createTime, keyboardPackage and username. They are
 * exchanged either as a field-tagged Protocol struct with ids 1 to 4 or as a JSONObject with the
 * keys id, create_time, keyboard_package and username. A field counts as present exactly when it
 * is non-null: the write paths omit nulls, the read paths set only the fields they find, and
 * deepEquals treats two nulls as equal. ResponseEnvelope nests it as its data field, creating an
 * instance and letting these read methods fill it.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfo implements Request {
    private static final StructMeta STRUCT_DESC = new StructMeta("");
    /**
     * The Java field recordId travels under the key id; all four fields use type code 11, the only
     * type code that read accepts before calling readString.
     */
    private static final FieldMeta ID_FIELD = new FieldMeta("id", (byte) 11, (short)1);
    private static final FieldMeta CREATE_TIME_FIELD = new FieldMeta("create_time", (byte) 11, (short)2);
    private static final FieldMeta KEYBOARD_PACKAGE_FIELD = new FieldMeta("keyboard_package", (byte) 11, (short)3);
    private static final FieldMeta USERNAME_FIELD = new FieldMeta("username", (byte) 11, (short)4);

    private String recordId;
    private String createTime;
    private String keyboardPackage;
    private String username;


    /**
     * 记录id
     */
    public boolean hasRecordId() {
        return recordId != null;
    }
    
    /**
     * 创建时间
     */
    public boolean hasCreateTime() {
        return createTime != null;
    }
    
    /**
     * 键盘包名
     */
    public boolean hasKeyboardPackage() {
        return keyboardPackage != null;
    }
    
    /**
     * 用户名
     */
    public boolean hasUsername() {
        return username != null;
    }
    

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        
        if (that instanceof UserInfo)
            return this.deepEquals((UserInfo)that);
        return false;
    }

    public boolean deepEquals(UserInfo that) {
        if (that == null)
            return false;

        // Each of the four blocks applies the same rule: both null passes, exactly one null fails,
        // and otherwise String.equals decides; the first field that differs returns false.
        boolean this_present_recordId = true && this.hasRecordId();
        boolean that_present_recordId = true && that.hasRecordId();
        if (this_present_recordId || that_present_recordId) {
            if (!(this_present_recordId && that_present_recordId))
                return false;
            if (!this.recordId.equals(that.recordId))
                return false;
        }

        boolean this_present_createTime = true && this.hasCreateTime();
        boolean that_present_createTime = true && that.hasCreateTime();
        if (this_present_createTime || that_present_createTime) {
            if (!(this_present_createTime && that_present_createTime))
                return false;
            if (!this.createTime.equals(that.createTime))
                return false;
        }

        boolean this_present_keyboardPackage = true && this.hasKeyboardPackage();
        boolean that_present_keyboardPackage = true && that.hasKeyboardPackage();
        if (this_present_keyboardPackage || that_present_keyboardPackage) {
            if (!(this_present_keyboardPackage && that_present_keyboardPackage))
                return false;
            if (!this.keyboardPackage.equals(that.keyboardPackage))
                return false;
        }

        boolean this_present_username = true && this.hasUsername();
        boolean that_present_username = true && that.hasUsername();
        if (this_present_username || that_present_username) {
            if (!(this_present_username && that_present_username))
                return false;
            if (!this.username.equals(that.username))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Every instance returns the same hash, which stays consistent with deepEquals.
        return 0;
    }

    @Override
    public void read(Protocol iprot) throws ProtocolException {
        FieldMeta field;
        iprot.readStructBegin();
        while (true)
        {
            field = iprot.readFieldBegin();
            // Type 0 is the stop marker that ends the loop, before readFieldEnd is called.
            if (field.type == 0) { 
                break;
            }
            switch (field.id)
            {
                case 1: // ID
                    // Only a string-typed id 1 is accepted; any other type is skipped and recordId
                    // keeps its previous value, and the same rule holds for ids 2 to 4.
                    if (field.type == 11) {
                        this.recordId = iprot.readString();
                    } else { 
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2: // CREATE_TIME
                    if (field.type == 11) {
                        this.createTime = iprot.readString();
                    } else { 
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3: // KEYBOARD_PACKAGE
                    if (field.type == 11) {
                        this.keyboardPackage = iprot.readString();
                    } else { 
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4: // USERNAME
                    if (field.type == 11) {
                        this.username = iprot.readString();
                    } else { 
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default: 
                    // Ids above 4 are skipped by type, so a sender that adds fields can still be
                    // read.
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
        // Each field is written only when non-null, in id order 1 to 4; an instance with only
        // username set writes that one field and then the stop marker.
        if (this.recordId != null) {
            oprot.writeFieldBegin(ID_FIELD);
            oprot.writeString(this.recordId);
            oprot.writeFieldEnd();
        }
        if (this.createTime != null) {
            oprot.writeFieldBegin(CREATE_TIME_FIELD);
            oprot.writeString(this.createTime);
            oprot.writeFieldEnd();
        }
        if (this.keyboardPackage != null) {
            oprot.writeFieldBegin(KEYBOARD_PACKAGE_FIELD);
            oprot.writeString(this.keyboardPackage);
            oprot.writeFieldEnd();
        }
        if (this.username != null) {
            oprot.writeFieldBegin(USERNAME_FIELD);
            oprot.writeString(this.username);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public void validate() {

    }

    /**
     * 读取出错时的异常捕获
     */
    @Override
    public void read(JSONObject iprot) throws ProtocolException {
        // validate runs before any key is read, so it sees the object's prior state rather than
        // the incoming JSON.
        validate();
        try {
            if (iprot.has(ID_FIELD.getName())) {
                // optString turns non-string values into text, so a numeric id such as 42 is
                // stored as the string 42.
                this.recordId = iprot.optString(ID_FIELD.getName());
            }
            if (iprot.has(CREATE_TIME_FIELD.getName())) {
                this.createTime = iprot.optString(CREATE_TIME_FIELD.getName());
            }
            if (iprot.has(KEYBOARD_PACKAGE_FIELD.getName())) {
                this.keyboardPackage = iprot.optString(KEYBOARD_PACKAGE_FIELD.getName());
            }
            if (iprot.has(USERNAME_FIELD.getName())) {
                // Keys missing from the JSON leave the matching fields untouched rather than
                // clearing them.
                this.username = iprot.optString(USERNAME_FIELD.getName());
            }
        } catch (Exception e) {
            // Any exception raised during these reads is wrapped in ProtocolException.
            throw new ProtocolException(e);
        }
    }

    @Override
    public void write(JSONObject oprot) throws ProtocolException {
        validate();

        try {
            // Null fields are left out of the JSON, so an instance with only keyboardPackage set
            // writes one keyboard_package key, and reading that back into a fresh object leaves
            // the other three null.
            if (this.recordId != null) {
                oprot.put(ID_FIELD.getName(), this.recordId);
            }
            if (this.createTime != null) {
                oprot.put(CREATE_TIME_FIELD.getName(), this.createTime);
            }
            if (this.keyboardPackage != null) {
                oprot.put(KEYBOARD_PACKAGE_FIELD.getName(), this.keyboardPackage);
            }
            if (this.username != null) {
                oprot.put(USERNAME_FIELD.getName(), this.username);
            }
        } catch (Exception e) {
            throw new ProtocolException(e);
        }
    }

}
