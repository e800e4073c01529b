/*
 * Failure callback that shows a long toast, through the held activity, saying an internet
 * connection is required; the exception itself is not inspected.
 */
package app.data;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.brivovel.comoconquistaraunamujer.R;

public final class InternetRequiredListener implements OnFailureListener {
    public final Activity activity;

    public InternetRequiredListener(Activity activity) {
        this.activity = activity;
    }


    @Override
    public final void onFailure(Exception exception) {
            Toast.makeText(activity, activity.getString(R.string.internet_required), Toast.LENGTH_LONG).show();
    }
}
