/*
 * Gives Protocol its byte-level form, in one of two modes. The no-argument constructor makes a
 * writer over a growing byte buffer, and the byte[] constructor makes a reader over fixed data.
 * The begin and end calls for structs, fields and lists write and read nothing; a struct ends only
 * at its stop byte. Every read error becomes a ProtocolException.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The binary wire format: each field is its type byte and a big-endian short id, type 0 ends a
 * struct; an i32 is four bytes big-endian; a string is its i32 length and UTF-8 bytes; a list is
 * its element type byte and i32 size, then the elements.
 */
public class BinaryProtocol extends Protocol {
    /**
     * Null in a reader, so toByteArray and the write methods only work on the writer instance.
     */
    private final ByteArrayOutputStream out;
    private final DataInputStream in;

    /** A protocol that writes; toByteArray gives what was written. */
    public BinaryProtocol() {
        out = new ByteArrayOutputStream();
        in = null;
    }

    /** A protocol that reads the given bytes. */
    public BinaryProtocol(byte[] data) {
        out = null;
        in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    @Override
    public void writeStructBegin(StructMeta struct) {
    }

    @Override
    public void writeStructEnd() {
    }

    @Override
    public void writeFieldBegin(FieldMeta field) {
        // ByteArrayOutputStream.write keeps only the low 8 bits, so type 11 with id 3 becomes the
        // bytes 0B 00 03.
        out.write(field.type);
        out.write(field.id >> 8);
        out.write(field.id);
    }

    @Override
    public void writeFieldEnd() {
    }

    @Override
    public void writeFieldStop() {
        // The stop marker is the single byte 0, with no id after it.
        out.write(0);
    }

    @Override
    public void writeListBegin(ListMeta list) {
        out.write(list.elemType);
        writeI32(list.size);
    }

    @Override
    public void writeListEnd() {
    }

    @Override
    public void writeI32(int value) {
        // Bytes go high to low: 258 becomes 00 00 01 02, the order that DataInputStream.readInt
        // reads back.
        out.write(value >> 24);
        out.write(value >> 16);
        out.write(value >> 8);
        out.write(value);
    }

    @Override
    public void writeString(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The length counts UTF-8 bytes, not chars, so "é" is written with length 2.
        writeI32(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    public void readStructBegin() {
    }

    @Override
    public void readStructEnd() {
    }

    @Override
    public FieldMeta readFieldBegin() throws ProtocolException {
        try {
            byte type = in.readByte();
            // A type-0 stop byte has no id after it, so the id is read only for real fields;
            // reading one after a stop would swallow the next struct's bytes.
            return new FieldMeta("", type, type == 0 ? 0 : in.readShort());
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    @Override
    public void readFieldEnd() {
    }

    @Override
    public ListMeta readListBegin() throws ProtocolException {
        try {
            byte elemType = in.readByte();
            return new ListMeta(elemType, readI32());
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    @Override
    public void readListEnd() {
    }

    @Override
    public int readI32() throws ProtocolException {
        try {
            return in.readInt();
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    @Override
    public String readString() throws ProtocolException {
        int length = readI32();
        try {
            // available() is exactly the bytes still unread in a byte-array stream, so a negative
            // or overlong length is rejected before any array is allocated for it.
            if (length < 0 || length > in.available()) {
                throw new ProtocolException("bad string length " + length);
            }
            byte[] bytes = new byte[length];
            in.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }
}
