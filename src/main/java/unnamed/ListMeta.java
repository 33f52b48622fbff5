/*
 * A list header: its elements' wire type and their count.
 */
package unnamed;

public class ListMeta {
    public final byte elemType;
    public final int size;

    public ListMeta(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
    }
}
