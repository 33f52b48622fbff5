package unnamed;

/**
 * What a push names: the skin package it is about.
 */
public class PushPackageInfo {
    /**
     * Fixed at construction; the info never changes afterwards.
     */
    private final String packageName;

    public PushPackageInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
