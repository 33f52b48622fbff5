package unnamed;

/**
 * The result codes the skin server answers with.
 */
public enum SkinResultCode {
    /**
     * Matched against SkinInfo.getCode() by value, not by ordinal.
     */
    OK(0),
    /** The request carried no client header. */
    INVALID_REQUEST(1);

    private final int value;

    SkinResultCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
