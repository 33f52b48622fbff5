/*
 * Response wrapper with an int code, an optional msg string and an optional UserInfo payload under
 * field id 10. It reads and writes these on a field-tagged Protocol stream or a JSONObject.
 * Unknown or mistyped fields are skipped, null fields are omitted on write, and the nested
 * UserInfo handles its own fields. A one-slot flag array records whether code was read, but code
 * is written and compared regardless of that flag.
 */
package unnamed;

import org.json.JSONObject;

public class ResponseEnvelope implements Request {
    /**
     * Index of the code flag in codeIsSet; the array has one slot because code is the only
     * primitive field.
     */
    private static final int __CODE_ISSET_ID = 0;
    private boolean[] codeIsSet = new boolean[1];
    private static final StructMeta STRUCT_DESC = new StructMeta("");
    /**
     * Field tags for both encodings: the JSON keys code, msg and data, and ids 1, 2 and 10 with
     * the type codes that read checks against.
     */
    private static final FieldMeta CODE_FIELD = new FieldMeta("code", (byte) 8, (short)1);
    private static final FieldMeta MSG_FIELD = new FieldMeta("msg", (byte) 11, (short)2);
    private static final FieldMeta DATA_FIELD = new FieldMeta("data", (byte) 12, (short)10);

    private int code;
    private String msg;
    private UserInfo data;


    public void setCodeIsSet(boolean __value){
        codeIsSet[__CODE_ISSET_ID] = __value;
    }
    

    /**
     * 错误信息
     */
    public boolean hasMsg() {
        return msg != null;
    }
    
    /**
     * 返回数据
     */
    public boolean hasData() {
        return data != null;
    }
    

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        
        if (that instanceof ResponseEnvelope)
            return this.deepEquals((ResponseEnvelope)that);
        return false;
    }

    public boolean deepEquals(ResponseEnvelope that) {
        if (that == null)
            return false;

        // Both presence flags are constant true, so the code branch always runs and code is
        // compared by value even if neither side ever set it; two fresh envelopes match with code
        // 0.
        boolean this_present_code = true;
        boolean that_present_code = true;
        if (this_present_code || that_present_code) {
            if (!(this_present_code && that_present_code))
                return false;
            if (!(this.code == that.code))
                return false;
        }

        boolean this_present_msg = true && this.hasMsg();
        boolean that_present_msg = true && that.hasMsg();
        if (this_present_msg || that_present_msg) {
            if (!(this_present_msg && that_present_msg))
                return false;
            // msg is compared with String.equals only once both are known non-null; one null and
            // one set is unequal.
            if (!this.msg.equals(that.msg))
                return false;
        }

        boolean this_present_data = true && this.hasData();
        boolean that_present_data = true && that.hasData();
        if (this_present_data || that_present_data) {
            if (!(this_present_data && that_present_data))
                return false;
            // The payload comparison is delegated to UserInfo.deepEquals, field by field.
            if (!this.data.deepEquals(that.data))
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
            // Type 0 is the stop marker that ends the field loop.
            if (field.type == 0) { 
                break;
            }
            switch (field.id)
            {
                case 1: // CODE
                    if (field.type == 8) {
                        this.code = iprot.readI32();
                        // Marks code as read from the stream; a code field with the wrong type is
                        // skipped and leaves the flag unchanged.
                        setCodeIsSet(true);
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
                // The payload uses id 10, so ids 3 to 9 fall through to default and are skipped.
                case 10: // DATA
                    if (field.type == 12) {
                        // A fresh UserInfo replaces any earlier payload before the nested struct
                        // is read into it.
                        this.data = new UserInfo();
                        this.data.read(iprot);
                    } else { 
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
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
        // code is written unconditionally, unlike msg and data, so a code that was never set goes
        // out as 0.
        oprot.writeFieldBegin(CODE_FIELD);
        oprot.writeI32(this.code);
        oprot.writeFieldEnd();
        if (this.msg != null) {
            oprot.writeFieldBegin(MSG_FIELD);
            oprot.writeString(this.msg);
            oprot.writeFieldEnd();
        }
        if (this.data != null) {
            oprot.writeFieldBegin(DATA_FIELD);
            this.data.write(oprot);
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
        validate();
        try {
            if (iprot.has(CODE_FIELD.getName())) {
                // optInt gives 0 when the value cannot be read as a number, yet the flag is still
                // set because the key exists; for example code:"x" yields code 0 marked as set.
                this.code = iprot.optInt(CODE_FIELD.getName());
                setCodeIsSet(true);
            }
            if (iprot.has(MSG_FIELD.getName())) {
                // Only keys that are present overwrite fields; absent keys leave current values in
                // place, so reading into a reused object can mix old and new data.
                this.msg = iprot.optString(MSG_FIELD.getName());
            }
            if (iprot.has(DATA_FIELD.getName())) {
                this.data = new UserInfo();
                // optJSONObject returns null when data is not a JSON object, and that null is what
                // UserInfo.read receives.
                this.data.read(iprot.optJSONObject(DATA_FIELD.getName()));
            }
        } catch (Exception e) {
            // Failures, including those of the nested read, surface as ProtocolException.
            throw new ProtocolException(e);
        }
    }

    @Override
    public void write(JSONObject oprot) throws ProtocolException {
        validate();

        try {
            // code is always emitted, while msg and data appear only when non-null; with code 0
            // and neither of the others set, the output is just {"code":0}.
            oprot.put(CODE_FIELD.getName(), this.code);
            if (this.msg != null) {
                oprot.put(MSG_FIELD.getName(), this.msg);
            }
            if (this.data != null) {
                JSONObject _jsonobj = new JSONObject();
                this.data.write(_jsonobj);
                oprot.put(DATA_FIELD.getName(), _jsonobj);
            }
        } catch (Exception e) {
            throw new ProtocolException(e);
        }
    }

}
