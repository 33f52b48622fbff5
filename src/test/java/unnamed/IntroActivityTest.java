/*
 * Robolectric tests for IntroActivity's apply button and blurred background. Without the keyboard
 * package installed, the button shows the failure text with a 25dp left icon and a visible tip,
 * opens a store page with referral parameters, and logs a referral event. Once the package is
 * installed and the activity resumes, the button opens a deep link instead, and that link's path
 * changes when PushManager holds a package. PushManager is a singleton, so clearPush resets it
 * after every test.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.rendalia.ime.skin.R;
import com.rendalia.ime.skin.activities.IntroActivity;
import com.rendalia.ime.skin.view.blurredview.BlurredView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearPush() {
        // Without this reset, a push package set in one test would change the deep link in later
        // ones.
        PushManager.getInstance().setPushPkgInfo(null);
    }

    /**
     * Starts the activity with the app's launcher intent, as the system would.
     */
    IntroActivity launch() {
        return Robolectric.buildActivity(IntroActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    Uri clickApply(IntroActivity activity) {
        activity.findViewById(R.id.shimmer_view_container).performClick();
        // The click must start an activity; otherwise getData is called on a null result and the
        // test throws.
        return shadowOf(app).getNextStartedActivity().getData();
    }

    @Test
    public void withoutTheKeyboardItShowsTheTipAndOpensItsStorePage() {
        IntroActivity activity = launch();
        TextView apply = activity.findViewById(R.id.tv_apply);
        assertEquals(app.getString(R.string.main_apply_fail_text), apply.getText().toString());
        Drawable logo = apply.getCompoundDrawables()[0];
        // dp2px turns 25dp into pixels for the test device's density, so the check does not depend
        // on the screen.
        assertEquals(DisplayUtils.dp2px(app, 25), logo.getBounds().width());
        assertEquals(DisplayUtils.dp2px(app, 25), logo.getBounds().height());
        TextView tip = activity.findViewById(R.id.tv_desc);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(app.getString(R.string.main_apply_fail_tip), tip.getText().toString());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.pop.keyboard"
                + "&referrer=utm_source%3DfromTheme%26utm_campaign%3Dcom.rendalia.ime.skin"), clickApply(activity));
        // Every log line under the tag is scanned because other events may be logged too, and one
        // matching line is enough.
        boolean tracked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            tracked |= item.msg.startsWith("referral_click utm_source=skinpack");
        }
        assertTrue(tracked);
    }

    @Test
    public void withTheKeyboardItOpensTheDetailLink() {
        // Built and set up before the keyboard is installed, so the activity first runs without
        // it.
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        PackageInfo keyboard = new PackageInfo();
        keyboard.packageName = "com.pop.keyboard";
        shadowOf(app.getPackageManager()).installPackage(keyboard);
        // Pausing and resuming make the activity check again and pick up the newly installed
        // package.
        IntroActivity activity = controller.pause().resume().get();
        TextView apply = activity.findViewById(R.id.tv_apply);
        assertEquals(app.getString(R.string.main_apply_suc_text), apply.getText().toString());
        // The failure icon is gone once the keyboard is present.
        assertNull(apply.getCompoundDrawables()[0]);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_desc).getVisibility());
        assertEquals(Uri.parse("pop://skin/skinsDetail?skinName=com.rendalia.ime.skin"), clickApply(activity));

        // A push package replaces the detail path in the link, and a freshly launched activity is
        // used so that it reads the new value.
        PushManager.getInstance().setPushPkgInfo(new PushPackageInfo("com.rendalia.ime.skin.neon"));
        assertEquals(Uri.parse("pop://skin/com.rendalia.ime.skin.neon?skinName=com.rendalia.ime.skin"), clickApply(launch()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blurredLevelChangesWhatIsDrawn() {
        BlurredView view = launch().findViewById(R.id.blurred_view);
        // An exact measure and layout fix the view at 90 by 160 pixels, the same size as both
        // bitmaps.
        view.measure(View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 90, 160);
        Bitmap sharp = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        view.setBlurredLevel(0);
        view.draw(new Canvas(sharp));
        Bitmap blurred = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        view.setBlurredLevel(100);
        view.draw(new Canvas(blurred));
        // Levels 0 and 100 must draw different pixels; equal bitmaps would mean the level has no
        // visible effect.
        assertFalse(sharp.sameAs(blurred));
    }
}
