package secret;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mironix.hdcamera.Gallery.FolderData_Act;
import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.CameraActivityJd;
import com.mironix.hdcamera.activities.PhotoSliderActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * PhotoPickerActivity's grid of the device's photos, newest first, for picking up to "count" of
 * them ("origin": the ones already picked). Arguments: "column" grid columns, "camera" a first
 * cell that opens the camera, "gif" whether GIFs are listed, "PREVIEW_ENABLED" a tap on a photo
 * opens it in the viewer (its check mark picks it) rather than picking it. Done returns the picked
 * paths to the activity's caller as the "SELECTED_PHOTOS" string list.
 */
public class PhotoPickerFragment extends Fragment {
    /**
     * Made with the fragment, so onCreate can set its options before the view exists.
     */
    public final PhotoAdapter photoAdapter = new PhotoAdapter();
    public int column = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, the field defaults hold: camera cell on, GIFs off, preview on, at
        // most 9 picks, 3 columns.
        if (arguments != null) {
            photoAdapter.showCamera = arguments.getBoolean("camera", true);
            photoAdapter.showGif = arguments.getBoolean("gif", false);
            photoAdapter.previewEnabled = arguments.getBoolean("PREVIEW_ENABLED", true);
            photoAdapter.maxCount = arguments.getInt("count", 9);
            column = arguments.getInt("column", 3);
            ArrayList<String> origin = arguments.getStringArrayList("origin");
            if (origin != null) {
                // Already-picked paths start out selected. There may be more of them than count.
                // The limit only refuses new picks, so they can still be unpicked.
                photoAdapter.selected.addAll(origin);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picker_fragment_photo_picker, container, false);
        RecyclerView recycler = view.findViewById(R.id.picker_photos);
        // column must be at least 1, since GridLayoutManager rejects a span count below that.
        recycler.setLayoutManager(new GridLayoutManager(getContext(), column));
        recycler.setAdapter(photoAdapter);
        view.findViewById(R.id.picker_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Sends the selection list itself, in the order the photos were picked.
                data.putStringArrayListExtra("SELECTED_PHOTOS", photoAdapter.selected);
                requireActivity().setResult(Activity.RESULT_OK, data);
                requireActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each return, so a photo just taken with the camera cell shows up.
        ArrayList<MediaItem> photos = FolderData_Act.loadPhotos(requireContext(), null);
        // Decided by file extension only, case-insensitive: "a.GIF" is dropped, but a GIF saved
        // under another extension stays.
        if (!photoAdapter.showGif) {
            for (Iterator<MediaItem> it = photos.iterator(); it.hasNext(); ) {
                if (it.next().path.toLowerCase().endsWith(".gif")) {
                    it.remove();
                }
            }
        }
        // The selection is kept by path, so picks survive the reload, including picks of photos no
        // longer listed.
        photoAdapter.photos = photos;
        photoAdapter.notifyDataSetChanged();
    }

    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
        public PickerCallback callback;
        public ArrayList<MediaItem> photos = new ArrayList<>();
        public ArrayList<String> selected = new ArrayList<>();
        public boolean showCamera = true, showGif, previewEnabled = true;
        public int maxCount = 9;

        public class PhotoHolder extends RecyclerView.ViewHolder {
            public ImageView photo, check;
            public TextView camera;

            public PhotoHolder(View view) {
                super(view);
                photo = view.findViewById(R.id.picker_photo);
                check = view.findViewById(R.id.picker_check);
                camera = view.findViewById(R.id.picker_camera);
            }
        }

        @Override
        public int getItemCount() {
            // The camera cell adds one: 10 photos with showCamera give 11 cells.
            return photos.size() + (showCamera ? 1 : 0);
        }

        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final PhotoHolder holder, int position) {
            // Cell 0 is the camera only when showCamera is on. Otherwise it is the first photo.
            boolean cameraCell = showCamera && position == 0;
            holder.camera.setVisibility(cameraCell ? View.VISIBLE : View.GONE);
            holder.check.setVisibility(cameraCell ? View.GONE : View.VISIBLE);
            if (cameraCell) {
                // Clears a photo left from the holder's last use.
                holder.photo.setImageDrawable(null);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result is not awaited. onResume reloads the photos when the picker
                        // comes back.
                        startActivity(new Intent(requireActivity(), CameraActivityJd.class));
                    }
                });
                return;
            }
            // Takes off the camera cell: with showCamera, cell 1 is photos[0].
            final int index = position - (showCamera ? 1 : 0);
            final String path = photos.get(index).path;
            Glide.with(holder.photo).load(path).into(holder.photo);
            // Set on every bind, because reused holders would keep another photo's check state.
            holder.check.setSelected(selected.contains(path));
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(path, holder.check);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (previewEnabled) {
                        // Hands over this same list, not a copy, so index means the same photo in
                        // the viewer.
                        MediaLoader.items = photos;
                        startActivity(new Intent(requireActivity(), PhotoSliderActivity.class).putExtra("position", index));
                    } else {
                        toggle(path, holder.check);
                    }
                }
            });
        }

        /** Picks or unpicks one photo; a pick past maxCount is refused with a toast. */
        public void toggle(String path, View check) {
            boolean checked = !selected.contains(path);
            // The limit is checked before the callback. With maxCount 9, the tenth pick is
            // refused, and unpicking is always allowed.
            if (checked && selected.size() >= maxCount) {
                Toast.makeText(requireContext(), "Limit " + maxCount + " images", Toast.LENGTH_SHORT).show();
                return;
            }
            // The callback may veto a change. It gets the count from before the change. With no
            // callback, every change within the limit goes through.
            if (callback != null && !callback.onItemCheck(path, checked, selected.size())) {
                return;
            }
            if (checked) {
                selected.add(path);
            } else {
                selected.remove(path);
            }
            // Only the tapped check mark is updated; no row is rebound.
            check.setSelected(checked);
        }
    }
}
