/*
 * A writer calls writeStructBegin, then for each field writeFieldBegin, the value and
 * writeFieldEnd, then writeFieldStop and writeStructEnd. Lists go in as writeListBegin, the
 * elements and writeListEnd. A reader mirrors these calls and stops fields when readFieldBegin
 * returns type 0.
 */
package unnamed;

/**
 * Writes and reads structs field by field. The wire types are 0 (end of struct), 8 (i32),
 * 11 (string), 12 (struct) and 15 (list).
 */
public abstract class Protocol {
    public abstract void writeStructBegin(StructMeta struct);

    public abstract void writeStructEnd();

    public abstract void writeFieldBegin(FieldMeta field);

    public abstract void writeFieldEnd();

    public abstract void writeFieldStop();

    public abstract void writeListBegin(ListMeta list);

    public abstract void writeListEnd();

    public abstract void writeI32(int value);

    public abstract void writeString(String value);

    public abstract void readStructBegin() throws ProtocolException;

    public abstract void readStructEnd() throws ProtocolException;

    /**
     * Returns a FieldMeta of type 0 at the end of a struct; its name is not carried on the wire.
     */
    public abstract FieldMeta readFieldBegin() throws ProtocolException;

    public abstract void readFieldEnd() throws ProtocolException;

    public abstract ListMeta readListBegin() throws ProtocolException;

    public abstract void readListEnd() throws ProtocolException;

    public abstract int readI32() throws ProtocolException;

    public abstract String readString() throws ProtocolException;
}
