package secret;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The camera's effect panel. Each effect has its own slot in the camera's config (1 to 4 and 7),
 * so effects add up. An intensity of -1 means the effect is not applied; a pick applies the
 * effect at its last intensity, else at the one the screen remembered, else at its default.
 */
public class EffectFragment extends Fragment {

    public interface Listener {
        void selectFilter(FilterItem filter, int position);

        void setEffectControlsVisible(boolean visible, boolean withReset);
    }

    private static final String THUMB = "file:///android_asset/filterlist/%s.png";
    /**
     * Default intensity by list position: sharpen starts at 5, the others at 50.
     */
    private static final int[] DEFAULT_INTENSITIES = {50, 50, 50, 5, 50};

    public Listener listener;
    public EffectResetListener callback;
    public int selectedIndex;
    /** Effect position to intensity, as the screen remembered them (-1 for none). */
    public HashMap<Integer, Integer> selectedValues = new HashMap<>();
    public EffectAdapter effectAdapter = new EffectAdapter();

    /**
     * The list position (0 to 4) keys every map here; the slot (1 to 4, 7) is a separate value
     * handed to FilterItem.
     */
    private final List<FilterItem> effects = Arrays.asList(
            effect(1, "@beautify bilateral %d 3.5 2", "smooth", "Smooth", 0),
            effect(2, "@adjust shadowhighlight %d 0", "shadow", "Shadow", 1),
            effect(3, "@adjust shadowhighlight 0 %d", "highlight", "Highlight", 2),
            effect(4, "@adjust sharpen %d", "sharpen", "Sharpen", 3),
            effect(7, "@adjust exposure %f", "exposure", "Exposure", 4));

    private static FilterItem effect(int slot, String config, String thumb, String name, int position) {
        FilterItem item = new FilterItem(slot, config, String.format(THUMB, thumb), name);
        // This default is replaced when pick finds no intensity for the effect in this panel.
        item.intensity = DEFAULT_INTENSITIES[position];
        return item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt every time the view is made; intensities start at -1, so only remembered values
        // mark an effect as applied.
        for (int i = 0; i < effects.size(); i++) {
            Integer remembered = selectedValues.get(i);
            // A missing value and a remembered -1 both give -1.
            effectAdapter.defaults.put(i, remembered != null ? remembered : -1);
            effectAdapter.intensities.put(i, -1);
        }
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hd_panel));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(effectAdapter);
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the effect controls once the panel's view is gone; skipped when no listener is
        // set.
        if (listener != null) {
            listener.setEffectControlsVisible(false, false);
        }
    }

    public class EffectAdapter extends RecyclerView.Adapter<FilterVideoAdapter.Holder> {
        /** Effect position to the intensity picked in this panel (-1 for none). */
        public HashMap<Integer, Integer> intensities = new HashMap<>();
        /** Effect position to the intensity the panel opened with (-1 for none). */
        public HashMap<Integer, Integer> defaults = new HashMap<>();

        @Override
        public FilterVideoAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterVideoAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_camera, parent, false));
        }

        @Override
        public void onBindViewHolder(final FilterVideoAdapter.Holder holder, int position) {
            FilterItem effect = effects.get(position);
            holder.bind(requireContext(), effect, position == selectedIndex);
            // applied effects show at full strength
            holder.thumb.setAlpha(valueAt(intensities, position) != -1 || valueAt(defaults, position) != -1 ? 1f : 0.5f);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not the one captured at bind.
                    pick(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return effects.size();
        }

        private void pick(int position) {
            FilterItem effect = effects.get(position);
            // First pick in this panel: the remembered intensity, else the default; later picks
            // keep the effect's current intensity.
            if (valueAt(intensities, position) == -1) {
                int remembered = valueAt(defaults, position);
                effect.intensity = remembered != -1 ? remembered : DEFAULT_INTENSITIES[position];
            }
            selectedIndex = position;
            // The intensity goes to three maps: this panel's, the fragment's remembered values and
            // the camera activity's effectValues.
            intensities.put(position, effect.intensity);
            selectedValues.put(position, effect.intensity);
            if (getActivity() instanceof BaseCameraActivity) {
                ((BaseCameraActivity) getActivity()).effectValues.put(position, effect.intensity);
            }
            // The whole list is refreshed, so the item picked before also loses its highlight.
            notifyDataSetChanged();
            if (listener != null) {
                listener.selectFilter(effect, position);
            }
        }

        /**
         * A missing key reads as -1, meaning not applied.
         */
        private int valueAt(HashMap<Integer, Integer> values, int position) {
            Integer value = values.get(position);
            return value != null ? value : -1;
        }
    }
}
