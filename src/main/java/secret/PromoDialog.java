package secret;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mironix.hdcamera.R;

/**
 * Asks the user to rate the app in the Play Store (MainActivity shows it on the second home
 * visit). "Rate" opens the app's store page, with the web page as fallback; "Later" closes it.
 */
public class PromoDialog extends Dialog {
    public final Activity activity;

    public PromoDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_promo);
        findViewById(R.id.promo_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before leaving, so the dialog is not still up on return.
                dismiss();
                String packageName = PromoDialog.this.activity.getPackageName();
                // The market scheme needs a store app. Without one, ActivityNotFoundException
                // sends the user to the web page instead.
                try {
                    PromoDialog.this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    PromoDialog.this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        findViewById(R.id.promo_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
