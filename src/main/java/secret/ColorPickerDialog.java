package secret;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Colour picker: a swatch of the colour and three bars for its hue, saturation and brightness,
 * starting from the given colour. OK hands the listener the colour; Cancel, back or a tap outside
 * reports onCancel.
 */
public class ColorPickerDialog {

    public interface OnColorSelectedListener {
        void onOk(ColorPickerDialog dialog, int color);

        void onCancel(ColorPickerDialog dialog);
    }

    public final AlertDialog dialog;
    private final float[] hsv = new float[3];
    private final View swatch;

    public ColorPickerDialog(Context context, int color, final OnColorSelectedListener listener) {
        // colorToHSV fills hue in degrees 0..360 and saturation and brightness in 0..1.
        Color.colorToHSV(color, hsv);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; e.g. density 2 gives 32 px padding and a 96 px tall swatch.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        swatch = new View(context);
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 3));
        addBar(context, layout, "Hue", 0, 360);
        addBar(context, layout, "Saturation", 1, 100);
        addBar(context, layout, "Brightness", 2, 100);
        // Shows the starting colour; after this the swatch is only redrawn when a bar moves.
        showColor();
        // HSVToColor gives an opaque colour, so any alpha of the starting colour is lost. The
        // Cancel button dismisses rather than cancels, so onCancel is reported once.
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onOk(this, Color.HSVToColor(hsv)))
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel(this))
                .setOnCancelListener(d -> listener.onCancel(this))
                .create();
    }

    /** A bar for hsv[index]; hue runs 0..360 degrees, the others 0..100 percent. */
    private void addBar(Context context, LinearLayout layout, String label, final int index, final int max) {
        TextView text = new TextView(context);
        text.setText(label);
        layout.addView(text);
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        // Hue starts in degrees as it is, the others in percent; e.g. saturation 0.456 starts at
        // 46.
        bar.setProgress(Math.round(index == 0 ? hsv[0] : hsv[index] * 100));
        // The listener is set after setProgress, so the rounded start value is not written back
        // into hsv.
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hsv[index] = index == 0 ? progress : progress / 100f;
                showColor();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        layout.addView(bar);
    }

    private void showColor() {
        swatch.setBackgroundColor(Color.HSVToColor(hsv));
    }
}
