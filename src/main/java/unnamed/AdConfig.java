package unnamed;

/**
 * The ad placements: each row is one placement's name followed by the statuses its ad goes
 * through; the last, index 12, is the status of a placement that has no ad to show.
 */
public class AdConfig {
    /**
     * Entries are read by position: AdManager takes index 1 as idle and 12 as no ad, so the order
     * must be kept.
     */
    public static final String[][] PLACEMENTS = {
            {"main_activate", "idle", "initialized", "requesting", "loading", "loaded", "showing",
                    "shown", "clicked", "closed", "expired", "failed", "no_ad"},
    };
}
