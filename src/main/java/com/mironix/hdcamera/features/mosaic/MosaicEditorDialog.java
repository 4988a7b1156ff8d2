/*
 * Runs a full-screen mosaic brush editor as a retained dialog fragment. The caller sets
 * sourceBitmap before the view is created. The MosaicView draws that bitmap with the user's
 * strokes, and an ImageView beneath it shows a copy held in backgroundBitmap. The size bar and the
 * undo and redo buttons act directly on MosaicView's paints and on its strokes, undoStack and
 * redoStack. Save runs SaveMosaicTask, which flattens the background and the strokes into one
 * bitmap at the source resolution, passes it to EditImage_HDAct.photoEditorView and closes the
 * dialog; onDestroy recycles both bitmaps.
 */
package com.mironix.hdcamera.features.mosaic;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.EditImage_HDAct;

import secret.BitmapUtils;
import secret.BrushDrawing;
import secret.EditState2;

public class MosaicEditorDialog
        extends DialogFragment
        implements MosaicAdapter.OnMosaicItemClickListener {
    public MosaicSaveListener host;
    /**
     * Must be set by the caller before onCreateView, which reads it; recycled and set to null in
     * onDestroy.
     */
    public Bitmap sourceBitmap;
    /**
     * Copy of sourceBitmap made in onCreateView, shown beneath the MosaicView and drawn first when
     * saving; recycled in onDestroy together with sourceBitmap.
     */
    public Bitmap backgroundBitmap;
    public MosaicView mosaicView;
    public ImageView backgroundView;
    public RecyclerView mosaicList;
    public SeekBar mosaicSizeBar;
    public RelativeLayout loadingView;

    /**
     * Shows or hides the loading overlay. While it is shown, FLAG_NOT_TOUCHABLE on the host
     * activity's window stops touches from reaching it until setLoading(false) clears the flag.
     * The fragment must be attached, since getActivity() is dereferenced without a check.
     */
    public void setLoading(boolean active) {
        if (active) {
            getActivity()
                    .getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    );
            loadingView.setVisibility(View.VISIBLE);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the DialogAnimation style to the dialog window's attributes, so showing and
        // dismissing use that animation.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across activity recreation, so sourceBitmap and the other caller-set
        // fields survive a configuration change.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // requestFeature only takes effect before the window's content is set, which
        // DialogFragment does after onCreateView returns, so the title is removed here and not in
        // onStart.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog()
                .getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
        View inflate = inflater.inflate(R.layout.mosaic_layout_hd, container, false);
        mosaicView = inflate.findViewById(R.id.mosaicView);
        mosaicView.setImageBitmap(sourceBitmap);

        // Selects the starting mosaic pattern before the user picks one from the list.
        mosaicView.setMosaicItem(new MosaicAdapter.MosaicItem(
                R.drawable.blue_mosoic_hd,
                0,
                1
        ));

        loadingView = inflate.findViewById(R.id.loadingView) ;
        loadingView.setVisibility(View.GONE) ;
        backgroundView = inflate.findViewById(R.id.backgroundView);
        // A separate copy, so the background stays independent of the bitmap handed to mosaicView;
        // each is recycled in onDestroy.
        backgroundBitmap = BitmapUtils.copyBitmap(sourceBitmap);
        backgroundView.setImageBitmap(backgroundBitmap);
        // Hides the erase-size control that shares this layout, leaving only the mosaic size bar.
        inflate.findViewById(R.id.eraseSize).setVisibility(View.GONE);
        mosaicSizeBar = inflate.findViewById(R.id.mosaicSize);

        mosaicList = inflate.findViewById(R.id.rvMosaic);
        mosaicList.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,
                false
        ));
        mosaicList.setHasFixedSize(true);
        // This dialog receives item clicks for pattern selection.
        mosaicList.setAdapter(new MosaicAdapter(getContext(), this));


        inflate.findViewById(R.id.imgSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Rendering runs off the UI thread; onPreExecute shows the loading overlay and
                // blocks touches first.
                new SaveMosaicTask().execute(new Void[0]);
            }
        });
        inflate.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        mosaicSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The offset keeps the brush at 25 or more: progress 0 gives 25, progress 50 gives
                // 75.
                mosaicView.setBrushBitmapSize(progress + 25);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Start a new path and rebuild both brush paints with the current brush size
                mosaicView.currentPath = new Path();
                // Clears showCursor now that resizing has ended.
                mosaicView.showCursor = false;
                mosaicView.mosaicPaint.setAntiAlias(true);
                mosaicView.mosaicPaint.setDither(true);
                mosaicView.mosaicPaint.setStyle(Paint.Style.FILL);
                mosaicView.mosaicPaint.setStrokeJoin(Paint.Join.ROUND);
                mosaicView.mosaicPaint.setStrokeCap(Paint.Cap.ROUND);
                // Both paints take their width from mosaicView.brushSize, so strokes begun after
                // this use the size chosen on the bar.
                mosaicView.mosaicPaint.setStrokeWidth(mosaicView.brushSize);
                // mosaicPaint cuts soft-edged holes with DST_OUT and a 15px blur, while brushPaint
                // below paints normally with SRC_OVER.
                mosaicView.mosaicPaint.setMaskFilter(new BlurMaskFilter(15.0F, BlurMaskFilter.Blur.NORMAL));
                mosaicView.mosaicPaint.setStrokeWidth(mosaicView.brushSize);
                mosaicView.mosaicPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                // STROKE replaces the FILL set above, so the path is drawn as a line brushSize
                // wide.
                mosaicView.mosaicPaint.setStyle(Paint.Style.STROKE);
                mosaicView.brushPaint.setAntiAlias(true);
                mosaicView.brushPaint.setDither(true);
                mosaicView.brushPaint.setStyle(Paint.Style.FILL);
                mosaicView.brushPaint.setStrokeJoin(Paint.Join.ROUND);
                mosaicView.brushPaint.setStrokeCap(Paint.Cap.ROUND);
                mosaicView.brushPaint.setStrokeWidth(mosaicView.brushSize);
                mosaicView.brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                mosaicView.brushPaint.setStyle(Paint.Style.STROKE);
                mosaicView.brushPaint.setStrokeWidth(mosaicView.brushSize);
                // Redraws so the new paint settings take effect on screen at once.
                mosaicView.invalidate();
            }
        });
        inflate.findViewById(R.id.undo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Moves the newest stroke from undoStack to redoStack and removes it from strokes,
                // so it is neither drawn nor saved; with an empty undoStack nothing changes.
                if (!mosaicView.undoStack.empty()) {
                    BrushDrawing.LinePath linePath = mosaicView.undoStack.pop();
                    mosaicView.redoStack.push(linePath);
                    mosaicView.strokes.remove(linePath);
                    mosaicView.invalidate();
                }
                mosaicView.undoStack.empty();
            }
        });
        inflate.findViewById(R.id.redo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reverses an undo by putting the stroke back on strokes and undoStack; with an
                // empty redoStack nothing changes.
                if (!mosaicView.redoStack.empty()) {
                    BrushDrawing.LinePath linePath = mosaicView.redoStack.pop();
                    mosaicView.strokes.push(linePath);
                    mosaicView.undoStack.push(linePath);
                    mosaicView.invalidate();
                }
                mosaicView.redoStack.empty();
            }
        });
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees both bitmaps' pixel memory; drawing a recycled bitmap throws, so the dialog cannot
        // be saved or shown again after this.
        sourceBitmap.recycle();
        sourceBitmap = null;
        backgroundBitmap.recycle();
        backgroundBitmap = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, so the window is only
        // resized when one exists.
        if (dialog != null) {
            // Makes the dialog fill the screen over a black backdrop.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface MosaicSaveListener {
    }

    /**
     * Flattens the edit in three steps: onPreExecute blocks input, doInBackground composites, and
     * onPostExecute hands over the result and closes the dialog.
     */
    public class SaveMosaicTask extends AsyncTask<Void, Void, Bitmap> {
        public Bitmap doInBackground(Void... voidArr) {
            MosaicView view = mosaicView;
            Bitmap source = sourceBitmap;
            Bitmap background = backgroundBitmap;
            // The overlay is built at the view's on-screen size and the strokes are drawn onto it
            // at that scale. A view not yet laid out has a width or height of 0, and
            // Bitmap.createBitmap throws for that.
            int width = view.getWidth();
            int height = view.getHeight();
            // Source image with the brush strokes applied, at view size
            Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(overlay);
            // A null source rect stretches the whole source to fill the view rectangle, ignoring
            // aspect ratio.
            canvas.drawBitmap(source, null, new RectF(0.0F, 0.0F, width, height), null);
            for (BrushDrawing.LinePath linePath : view.strokes) {
                canvas.drawPath(linePath.path, linePath.paint);
            }
            // Background first, then the overlay, both scaled to the source size
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas resultCanvas = new Canvas(result);
            resultCanvas.drawBitmap(background, null, new RectF(0.0F, 0.0F, source.getWidth(), source.getHeight()), null);
            resultCanvas.drawBitmap(overlay, null, new RectF(0.0F, 0.0F, source.getWidth(), source.getHeight()), null);
            return result;
        }

        public void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread: it restores touches, replaces the editor's image with the
            // result and resets its edit state to NONE before closing.
            setLoading(false);
            EditImage_HDAct.photoEditorView.setImageSource(bitmap);
            EditImage_HDAct.currentEditState = EditState2.NONE;
            dismiss();
        }

        public void onPreExecute() {
            setLoading(true);
        }
    }


}
