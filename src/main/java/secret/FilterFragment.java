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

/** The camera's filter panel: the filters in a strip; a pick goes to the listener. */
public class FilterFragment extends Fragment {

    public interface Listener extends FilterVideoAdapter.Listener {
        void setEffectControlsVisible(boolean visible, boolean withReset);
    }

    /**
     * Must be set before the view is created; a later assignment never reaches the adapter.
     */
    public Listener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hd_panel));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        // -1 marks no filter at first. The adapter keeps the list object it gets now, so a later
        // loadFilters, which replaces that list, does not show up in this strip.
        FilterVideoAdapter adapter = new FilterVideoAdapter(requireContext(), FilterRepository.getInstance().filters, -1);
        adapter.listener = listener;
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /** The panel's intensity controls go with it. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) {
            // Hides the controls without the reset option whenever the panel's view goes away.
            listener.setEffectControlsVisible(false, false);
        }
    }
}
