package com.mironix.hdcamera.features.beauty;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.EditImage_HDAct;
import com.mironix.hdcamera.filters.DegreeSeekBar_hd;

import org.wysaid.nativePort.CGEDeformFilterWrapper;
import org.wysaid.view.ImageGLSurfaceView;

import secret.DrawableSticker;
import secret.EditState2;
import secret.StickerView;

/**
 * Full-screen reshape dialog of the photo editor. The photo sits in the CGE image view under a
 * circle sticker that marks the part to reshape; the dial sets how much. Slim (mode 4), Resize
 * (mode 7) and Stretch (mode 9) pick the deformation, Reset drops it, and Save hands the reshaped
 * picture to the editor, as MosaicEditorDialog does.
 */
public class BeautyShapes extends DialogFragment {
    public static final int MODE_SLIM = 4;
    public static final int MODE_RESIZE = 7;
    public static final int MODE_STRETCH = 9;

    /** The picture to reshape; set before the dialog is shown. */
    public Bitmap sourceBitmap;
    public ImageGLSurfaceView renderView;
    public ImageGLSurfaceView glView;
    public StickerView stickerView;
    public DegreeSeekBar_hd degreeSeekBar;
    public CGEDeformFilterWrapper deformFilter;
    /** Bloat (above 0) or wrinkle (below 0) passes of the Resize mode. */
    public int intensity;
    public int mode = MODE_SLIM;
    private TextView slimButton, resizeButton, stretchButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sourceBitmap is handed over through a field, so the instance is kept across recreation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.beauty_shapes_hd, container, false);
        renderView = view.findViewById(R.id.beauty_render_view);
        glView = renderView;
        renderView.setImageBitmap(sourceBitmap);
        deformFilter = new CGEDeformFilterWrapper();
        stickerView = view.findViewById(R.id.beauty_sticker_view);
        // Added once laid out: the sticker is placed and sized from the view's size.
        stickerView.post(() -> stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(stickerView.getContext(), R.drawable.beauty_shape_circle_hd))));
        degreeSeekBar = view.findViewById(R.id.beauty_degree_bar);
        degreeSeekBar.setScrollingListener(new BeautyShapesListener(this));
        slimButton = view.findViewById(R.id.beauty_slim);
        resizeButton = view.findViewById(R.id.beauty_resize);
        stretchButton = view.findViewById(R.id.beauty_stretch);
        ActionHandler handler = new ActionHandler(this);
        view.findViewById(R.id.beauty_close).setOnClickListener(handler);
        view.findViewById(R.id.beauty_save).setOnClickListener(handler);
        view.findViewById(R.id.beauty_reset).setOnClickListener(handler);
        slimButton.setOnClickListener(handler);
        resizeButton.setOnClickListener(handler);
        stretchButton.setOnClickListener(handler);
        showMode();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void showMode() {
        // Only the button of the current mode gets the selected colour; the other two get the
        // plain text colour.
        int active = ContextCompat.getColor(requireContext(), R.color.hd_selecter);
        int inactive = ContextCompat.getColor(requireContext(), R.color.hd_text);
        slimButton.setTextColor(mode == MODE_SLIM ? active : inactive);
        resizeButton.setTextColor(mode == MODE_RESIZE ? active : inactive);
        stretchButton.setTextColor(mode == MODE_STRETCH ? active : inactive);
    }

    /** Buttons of the dialog. Changing mode or Reset starts again from the undeformed picture. */
    public static class ActionHandler implements View.OnClickListener {
        public final BeautyShapes shapes;

        public ActionHandler(BeautyShapes shapes) {
            this.shapes = shapes;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.beauty_close:
                    shapes.dismiss();
                    return;
                case R.id.beauty_save:
                    Bitmap[] result = new Bitmap[1];
                    final BitmapResultCallback callback = new BitmapResultCallback(this, result);
                    shapes.renderView.getResultBitmap(bitmap -> callback.onBitmap(bitmap));
                    if (result[0] != null) {
                        EditImage_HDAct.photoEditorView.setImageSource(result[0]);
                        EditImage_HDAct.currentEditState = EditState2.NONE;
                    }
                    shapes.dismiss();
                    return;
                case R.id.beauty_slim:
                    shapes.mode = MODE_SLIM;
                    break;
                case R.id.beauty_resize:
                    shapes.mode = MODE_RESIZE;
                    break;
                case R.id.beauty_stretch:
                    shapes.mode = MODE_STRETCH;
                    break;
            }
            // A mode change and Reset both reach here. Intensity and the dial go back to zero
            // before the render is restored, so the new mode starts from the undeformed picture.
            shapes.showMode();
            shapes.intensity = 0;
            shapes.degreeSeekBar.setCurrentDegrees(0);
            shapes.renderView.lazyFlush(true, new RestoreAndRenderTask(this));
        }
    }

    /** The dial's listener: the dial reaches the dialog's views, mode and intensity through it. */
    public static class BeautyShapesListener implements DegreeSeekBar_hd.ScrollingListener {
        public final BeautyShapes shapes;

        public BeautyShapesListener(BeautyShapes shapes) {
            this.shapes = shapes;
        }
    }
}
