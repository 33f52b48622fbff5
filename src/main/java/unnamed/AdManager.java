package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which this app cannot reach: it shows no ad, and once initialized
 * its status is the no-ad status, AdConfig.PLACEMENTS[0][12].
 */
public class AdManager {
    static final Logger log = LoggerFactory.getLogger("AdManager");
    /**
     * Row 0 as a whole; index 0 is the placement name, so statuses start at 1.
     */
    private static final String[] STATUSES = AdConfig.PLACEMENTS[0];
    private static final AdManager INSTANCE = new AdManager();
    /**
     * Volatile so a status set on one thread is seen by getStatus on another.
     */
    private volatile String status = STATUSES[1];

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** No ad network can be reached, so there is nothing to load. */
    public void init() {
        status = STATUSES[12];
    }

    /** No ad can be had, so the container is emptied and hidden. */
    public void loadInto(LinearLayout container, Activity activity) {
        // Emptied and set GONE so the layout gives the container no space.
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    public void onActivate() {
        log.debug("onActivate: no ad to show, status " + status);
    }

    public void destroy() {
        // Back to the idle status, the same as before init.
        status = STATUSES[1];
    }

    /** Never null. */
    public String getStatus() {
        return status;
    }
}
