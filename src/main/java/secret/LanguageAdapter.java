package secret;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.LanguageActivity;
import com.mironix.hdcamera.activities.Splash_Act;

import java.util.ArrayList;

/**
 * Rows of the language screen: flag, native name and a mark on the selected row
 * (LanguageActivity.selectedPositions). A tap goes to selectListener. The language in use
 * (Splash_Act.selectedLanguage) starts out selected.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    /**
     * Static and shared by every adapter instance. While null, taps do nothing.
     */
    public static LanguageSelectListener selectListener;

    public final LanguageActivity activity;
    public final ArrayList<LanguageItem> languages;
    /**
     * icons and names are read by row position, so each needs at least as many entries as
     * languages.
     */
    public final int[] icons;
    public final String[] names;

    public LanguageAdapter(LanguageActivity activity, ArrayList<LanguageItem> languages, int[] icons, String[] names) {
        this.activity = activity;
        this.languages = languages;
        this.icons = icons;
        this.names = names;
        // No match leaves currentPosition and selectedPositions as they were. A null
        // selectedLanguage matches nothing. If two rows share the code, the last one wins. Every
        // row's code must be non-null.
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).code.equals(Splash_Act.selectedLanguage)) {
                activity.currentPosition = i;
                LanguageActivity.selectedPositions.clear();
                LanguageActivity.selectedPositions.add(i);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.icon.setImageResource(icons[position]);
        holder.name.setText(names[position]);
        // Set on every bind, because holders are reused and would otherwise keep another row's
        // mark.
        holder.check.setChecked(LanguageActivity.selectedPositions.contains(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // The position is read at tap time, since rows can move after binding. It is
                    // NO_POSITION (-1) for a row being removed, which the listener drops.
                    selectListener.onLanguageSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final RadioButton check;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.lang_icon);
            name = itemView.findViewById(R.id.lang_name);
            check = itemView.findViewById(R.id.lang_check);
        }
    }
}
