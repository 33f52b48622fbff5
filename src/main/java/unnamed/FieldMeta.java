package unnamed;

/**
 * A field's name (its JSON key), wire type and wire id. Type 0 marks the end of a struct.
 */
public class FieldMeta {
    private final String name;
    /**
     * Read directly by the protocols; a field read from the binary wire has an empty name.
     */
    public final byte type;
    public final short id;

    public FieldMeta(String name, byte type, short id) {
        this.name = name;
        this.type = type;
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
