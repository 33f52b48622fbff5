/*
 * Each public method names one event and passes it, with its arguments, to track. track writes a
 * single info line through the "EventTracker" logger.
 */
package unnamed;

/**
 * Records the screens' events. The analytics service they were meant for is outside this app, so
 * each event and its values go to the log.
 */
public class EventTracker {
    static final Logger log = LoggerFactory.getLogger("EventTracker");

    /**
     * Joins the event name and its values with single spaces: trackBack("a", "b") logs "back a b".
     * A call with no values, such as trackItemClick, logs "item_click " with a trailing space, and
     * a null value is written as "null".
     */
    private static void track(String event, String... values) {
        log.info(event + " " + String.join(" ", values));
    }

    public static void trackItemClick() {
        track("item_click");
    }

    public static void trackBack(String packageName, String imePackage) {
        track("back", packageName, imePackage);
    }

    public static void trackApply(String packageName, String imePackage) {
        track("apply", packageName, imePackage);
    }

    public static void trackFacebook(String packageName, String imePackage) {
        track("facebook", packageName, imePackage);
    }

    public static void trackShare(String packageName, String imePackage) {
        track("share", packageName, imePackage);
    }

    public static void trackShareImage(String packageName, String imePackage) {
        track("share_image", packageName, imePackage);
    }

    public static void trackShareCancel(String packageName, String imePackage) {
        track("share_cancel", packageName, imePackage);
    }

    public static void trackResume(String referrer) {
        track("resume", referrer);
    }

    public static void trackReferral(String referrer) {
        track("referral", referrer);
    }

    public static void trackReferralClick(String referrer) {
        track("referral_click", referrer);
    }
}
