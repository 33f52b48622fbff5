package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Fades items in and out as the list changes (DefaultItemAnimator's add and remove), slower than
 * the default, and lets changed items update in place without a cross-fade.
 */
public class FadeItemAnimator extends DefaultItemAnimator {
    public FadeItemAnimator() {
        // 300 ms each for add and remove; move and change keep the default durations.
        setAddDuration(300);
        setRemoveDuration(300);
        setSupportsChangeAnimations(false);
    }
}
