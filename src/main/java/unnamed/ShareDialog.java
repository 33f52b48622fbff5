package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalia.ime.skin.R;

/**
 * Asks whether to share the skin: a title, a description, the skin's preview, and Share and
 * Cancel buttons. A style of -1 takes the dialog's own style.
 */
public class ShareDialog extends Dialog {
    public final TextView titleText;
    public final TextView descText;
    /** Its drawing cache is on, so the preview can be saved as an image. */
    public final ImageView previewView;

    public ShareDialog(Context context, int style) {
        super(context, style == -1 ? R.style.ShareDialog : style);
        // The content must be set before the lookups below, or findViewById finds nothing.
        setContentView(R.layout.dialog_share);
        titleText = findViewById(R.id.share_title);
        descText = findViewById(R.id.share_desc);
        previewView = findViewById(R.id.share_preview);
        previewView.setDrawingCacheEnabled(true);
    }

    /**
     * Only the listener runs on the click; the dialog stays open unless the listener dismisses it.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        findViewById(R.id.share_ok).setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        findViewById(R.id.share_cancel).setOnClickListener(listener);
    }
}
