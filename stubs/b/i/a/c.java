package b.i.a;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the progress-HUD library's dialog (obfuscated as b.i.a.c; no registry here serves
 * it): a spinner with a label; a() dismisses it.
 */
public class c {
    private final Dialog dialog;
    private final TextView label;

    public c(Context context) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        label = new TextView(context);
        layout.addView(label);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
    }

    public c setLabel(String text) {
        label.setText(text);
        return this;
    }

    public c show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void a() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
