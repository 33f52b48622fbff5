/*
 * Serializable request holding one optional ClientInfo struct, carried as field id 1 under the
 * name clientInfo. It can be read from and written to a field-tagged Protocol stream or a
 * JSONObject, and both paths call validate. The nested ClientInfo reads and writes its own
 * contents. Equality checks presence first and then compares the nested values with deepEquals.
 */
package unnamed;

import org.json.JSONObject;

public class ClientInfoRequest implements Request {
    private static final StructMeta STRUCT_DESC = new StructMeta("");
    /**
     * Both encodings use this: the name is the JSON key, while type code 12 and id 1 tag the field
     * on the Protocol stream, and read accepts the field only with that same type code.
     */
    private static final FieldMeta CLIENT_INFO_FIELD = new FieldMeta("clientInfo", (byte) 12, (short)1);

    private ClientInfo clientInfo;


    /**
     * 客户端信息
     */
    public boolean hasClientInfo() {
        return clientInfo != null;
    }
    

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        
        if (that instanceof ClientInfoRequest)
            return this.deepEquals((ClientInfoRequest)that);
        return false;
    }

    public boolean deepEquals(ClientInfoRequest that) {
        if (that == null)
            return false;

        // Two requests are equal when both lack clientInfo, or both have it and the nested values
        // are deep-equal; one present and one absent is unequal.
        boolean this_present_clientInfo = true && this.hasClientInfo();
        boolean that_present_clientInfo = true && that.hasClientInfo();
        if (this_present_clientInfo || that_present_clientInfo) {
            if (!(this_present_clientInfo && that_present_clientInfo))
                return false;
            if (!this.clientInfo.deepEquals(that.clientInfo))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Every instance returns the same hash, which keeps equal objects hashing equally whatever
        // deepEquals decides.
        return 0;
    }

    @Override
    public void read(Protocol iprot) throws ProtocolException {
        FieldMeta field;
        iprot.readStructBegin();
        while (true)
        {
            field = iprot.readFieldBegin();
            // A field of type 0 ends the struct, so the loop breaks before calling readFieldEnd
            // for it.
            if (field.type == 0) { 
                break;
            }
            switch (field.id)
            {
                case 1: // CLIENT_INFO
                    // A clientInfo field with an unexpected type is skipped instead of failing,
                    // and clientInfo keeps its previous value.
                    if (field.type == 12) {
                        this.clientInfo = new ClientInfo();
                        this.clientInfo.read(iprot);
                    } else { 
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default: 
                    // Unknown ids are skipped by their type, so a struct carrying extra fields
                    // still reads.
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
        // A null clientInfo is left out, but the stop marker is written either way, so an empty
        // request is just begin, stop, end.
        if (this.clientInfo != null) {
            oprot.writeFieldBegin(CLIENT_INFO_FIELD);
            this.clientInfo.write(oprot);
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
            // The key only has to be present: a new ClientInfo is created and given whatever
            // optJSONObject returns, which is null when the value is not a JSON object.
            if (iprot.has(CLIENT_INFO_FIELD.getName())) {
                this.clientInfo = new ClientInfo();
                this.clientInfo.read(iprot.optJSONObject(CLIENT_INFO_FIELD.getName()));
            }
        } catch (Exception e) {
            // Any failure, including one from the nested read, reaches the caller wrapped in
            // ProtocolException.
            throw new ProtocolException(e);
        }
    }

    @Override
    public void write(JSONObject oprot) throws ProtocolException {
        validate();

        try {
            if (this.clientInfo != null) {
                JSONObject _jsonobj = new JSONObject();
                this.clientInfo.write(_jsonobj);
                // The nested struct is written into its own JSONObject and stored under
                // clientInfo; with no clientInfo, oprot is left untouched.
                oprot.put(CLIENT_INFO_FIELD.getName(), _jsonobj);
            }
        } catch (Exception e) {
            throw new ProtocolException(e);
        }
    }

}
