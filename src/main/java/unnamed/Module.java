package unnamed;

import android.content.Context;

/**
 * An app-wide part that MainApp creates and initializes at start.
 */
public interface Module {
    void initialize(Context context);

    /**
     * MainApp keys modules by class, not by this name.
     */
    String getName();
}
