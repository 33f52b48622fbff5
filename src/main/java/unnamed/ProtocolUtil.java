/*
 * Lets a reader pass over a field it does not use. Wire types 8 and 11 are read and discarded.
 * Structs and lists recurse into their contents, so a struct nested in a list is consumed in full.
 */
package unnamed;

public class ProtocolUtil {
    /**
     * Reads past one value of the given wire type, nested structs and lists included.
     */
    public static void skip(Protocol prot, byte type) throws ProtocolException {
        switch (type) {
            case 8:
                prot.readI32();
                break;
            case 11:
                prot.readString();
                break;
            // Reads fields up to the stop field, skipping each one's value in turn, so nesting to
            // any depth is consumed.
            case 12:
                prot.readStructBegin();
                while (true) {
                    FieldMeta field = prot.readFieldBegin();
                    if (field.type == 0) {
                        break;
                    }
                    skip(prot, field.type);
                    prot.readFieldEnd();
                }
                prot.readStructEnd();
                break;
            case 15:
                ListMeta list = prot.readListBegin();
                // Skips exactly as many elements as the header's size; a size of 0 or less skips
                // none.
                for (int i = 0; i < list.size; i++) {
                    skip(prot, list.elemType);
                }
                prot.readListEnd();
                break;
            default:
                // An unknown type's length cannot be known, so reading cannot go on safely past
                // it.
                throw new ProtocolException("unknown type " + type);
        }
    }
}
