package unnamed;

/**
 * Keeps the info of the last push. No push service runs here, so a push's info arrives only
 * through setPushPkgInfo.
 */
public class PushManager {
    public static final Logger LOG = LoggerFactory.getLogger("Push");
    private static final PushManager INSTANCE = new PushManager();
    /**
     * Volatile so a push set on one thread is seen on others; each set replaces the earlier info.
     */
    private volatile PushPackageInfo pushPkgInfo;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The last push's info, null until one is handed in. */
    public PushPackageInfo getPushPkgInfo() {
        return pushPkgInfo;
    }

    public void setPushPkgInfo(PushPackageInfo pushPkgInfo) {
        this.pushPkgInfo = pushPkgInfo;
    }
}
