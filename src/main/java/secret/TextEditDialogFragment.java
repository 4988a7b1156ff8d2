package secret;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.mironix.hdcamera.R;

/**
 * Enters or edits a text and its colour. Done with a text calls onDone with the new properties;
 * done without text, cancel or dismissing the dialog calls onCancel.
 */
public class TextEditDialogFragment extends DialogFragment {
    public interface TextEditor {
        void onDone(TextProperties properties);

        void onCancel();
    }

    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA};
    public TextProperties textProperties;
    public TextEditor listener;

    public static TextEditDialogFragment showDialog(AppCompatActivity activity) {
        TextEditDialogFragment dialog = new TextEditDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "TextEditDialogFragment_hd");
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_edit_dialog_hd, container, false);
        // Works on a copy, so the textProperties passed in stay unchanged until Done. With none
        // given, editing starts from an empty white text.
        final TextProperties properties = new TextProperties();
        if (textProperties != null) {
            properties.text = textProperties.text;
            properties.textColor = textProperties.textColor;
        }
        final EditText editText = view.findViewById(R.id.add_text_edit_text);
        editText.setText(properties.text);
        editText.setTextColor(properties.textColor);
        LinearLayout colors = view.findViewById(R.id.add_text_colors);
        int size = getResources().getDimensionPixelSize(R.dimen.collage_color_swatch);
        for (final int color : COLORS) {
            View swatch = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 4, size / 4, size / 4, size / 4);
            swatch.setLayoutParams(params);
            swatch.setBackgroundColor(color);
            // A swatch only changes the copy and the preview colour; nothing reaches the listener
            // before Done.
            swatch.setOnClickListener(v -> {
                properties.textColor = color;
                editText.setTextColor(color);
            });
            colors.addView(swatch);
        }
        view.findViewById(R.id.add_text_done).setOnClickListener(v -> {
            properties.text = editText.getText().toString();
            dismiss();
            // Whitespace-only text counts as no text: the caller gets onCancel, never an empty
            // text.
            if (properties.text.trim().isEmpty()) {
                listener.onCancel();
            } else {
                listener.onDone(properties);
            }
        });
        view.findViewById(R.id.add_text_cancel).setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener.onCancel();
    }
}
