package secret;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.R;

import java.util.Arrays;
import java.util.List;

/**
 * Filters one picture: a tap on a filter preview shows the filtered picture, save hands it to the
 * listener.
 */
public class FilterDialogFragment extends DialogFragment implements FilterListener {
    /**
     * Receives the filtered picture, only when save is tapped after a pick.
     */
    public interface OnFilterSavedListener {
        void onPieceImageChanged(Bitmap bitmap);
    }

    /**
     * bitmap, thumbnails and listener must be set before the view is created.
     */
    public Bitmap bitmap;
    public OnFilterSavedListener listener;
    public List<Bitmap> thumbnails;
    /**
     * Null until a filter is picked; it holds only the latest pick.
     */
    private Bitmap filteredBitmap;
    private ImageView preview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_dialog_hd, container, false);
        preview = view.findViewById(R.id.filterPreview);
        preview.setImageBitmap(bitmap);
        RecyclerView filterList = view.findViewById(R.id.rvFilterView);
        filterList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Thumbnails must follow filterConfigs order, as getFilterThumbnails builds them, because
        // a tap maps its position to a config.
        filterList.setAdapter(new FilterAdapter(thumbnails, this, getContext(), Arrays.asList(FilterUtils.filterConfigs)));
        view.findViewById(R.id.imgCloseFilter).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.imgSaveFilter).setOnClickListener(v -> {
            // Without a pick, save returns nothing and just closes.
            if (filteredBitmap != null) {
                listener.onPieceImageChanged(filteredBitmap);
            }
            dismiss();
        });
        return view;
    }

    @Override
    public void onFilterSelected(String filter) {
        // Every pick filters the original bitmap, not the last result, so filters never stack.
        filteredBitmap = FilterUtils.applyFilter(bitmap, filter);
        preview.setImageBitmap(filteredBitmap);
    }
}
