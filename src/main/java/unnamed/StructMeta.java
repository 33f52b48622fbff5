/*
 * Carries the struct name that Protocol.writeStructBegin receives.
 */
package unnamed;

public class StructMeta {
    public final String name;

    public StructMeta(String name) {
        this.name = name;
    }
}
