package secret;

import android.app.ProgressDialog;
import android.content.Context;

/** The camera's spinner while a filter config is being applied. */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
    }
}
