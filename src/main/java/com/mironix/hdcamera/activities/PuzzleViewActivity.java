/*
 * Runs a photo collage editor: the launching intent supplies image paths, the first layout for
 * that many photos is set on the puzzle view, and a strip of tools switches `mode` between editing
 * panels. Before a panel opens, onToolSelected copies the puzzle's current layout, ratio, radius,
 * padding, background or piece drawables into fields. onBackPressed reads `mode`, closes that
 * panel and writes the saved copies back, so leaving a panel with back undoes its changes. Slow
 * bitmap work runs in AsyncTask subclasses that block touches through setLoading and apply their
 * results on the main thread. Panels are moved on and off screen by animating translationY, not by
 * changing visibility.
 */
package com.mironix.hdcamera.activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.one_page_interads;
import com.mironix.hdcamera.Default.Default_Collage_View;
import com.mironix.hdcamera.R;
import com.mironix.hdcamera.features.puzzle.PuzzleLayout;
import com.mironix.hdcamera.features.puzzle.PuzzleView;
import com.mironix.hdcamera.features.sticker.adapter.RecyclerTabLayout;
import com.mironix.hdcamera.features.sticker.adapter.StickerTabAdapter;
import com.bumptech.glide.request.target.CustomTarget;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.wysaid.nativePort.CGENativeLibrary;

import secret.AddTextListener;
import secret.AlignIconEvent;
import secret.AspectRatio;
import secret.AspectRatioAdapter;
import secret.AssetUtils;
import secret.BackgroundAdapter;
import secret.BaseActivity;
import secret.ContextHolder;
import secret.DeleteIconEvent;
import secret.DrawableSticker;
import secret.EditIconEvent;
import secret.EditState2;
import secret.FileUtils;
import secret.FilterAdapter;
import secret.FilterDialogFragment;
import secret.FilterListener;
import secret.FilterUtils;
import secret.FlipIconEvent;
import secret.ImageDialog;
import secret.PieceSelectionListener;
import secret.PieceToolsAdapter;
import secret.PuzzleAdapter;
import secret.PuzzleClickListener;
import secret.PuzzlePiece;
import secret.PuzzleRunnable;
import secret.PuzzleUtils;
import secret.ResourceHelper;
import secret.Sticker;
import secret.StickerAdapter;
import secret.StickerIcon;
import secret.StickerView;
import secret.TextEditDialogFragment;
import secret.TextProperties;
import secret.TextSticker;
import secret.ToolsAdapter;
import secret.ZoomIconEvent;

/**
 * Implements the callbacks of the tool, ratio, sticker, background, filter, image, filter-dialog,
 * piece-tool and layout adapters, so these adapters and dialogs are given this activity as their
 * listener and call back into the methods below.
 */
@SuppressLint("StaticFieldLeak")
public class PuzzleViewActivity extends BaseActivity implements ToolsAdapter.OnToolSelectedListener, AspectRatioAdapter.OnRatioSelectedListener, StickerAdapter.OnStickerClickListener, BackgroundAdapter.OnBackgroundSelectedListener, FilterListener, ImageDialog.OnImageChangedListener, FilterDialogFragment.OnFilterSavedListener, PieceToolsAdapter.OnPieceToolSelectedListener, PuzzleAdapter.OnLayoutSelectedListener {
    /**
     * Paths read from the "KEY_DATA_RESULT" extra in onCreate. Their count picks the family of
     * layouts offered, and a copy is forwarded when the default_set view is clicked.
     */
    public List<String> selectedPaths;
    public PuzzleView puzzleView;
    public AspectRatio aspectRatio;
    public PuzzleLayout puzzleLayout;
    public TextEditDialogFragment textDialog;
    public ImageView addTextButton;
    public ConstraintLayout layoutControl;
    public RecyclerView puzzleListView;
    public RecyclerView ratioList;
    public ConstraintLayout filterLayout;
    public RecyclerView filterList;
    public RelativeLayout loadingView;
    public ConstraintLayout textControl;
    public TextView saveButton;
    /**
     * Display width in pixels, set in onCreate and passed to every StickerAdapter page.
     */
    public int screenWidth = 0;
    /**
     * Filter preview bitmaps. LoadThumbnailsTask clears and refills this list, and the same list
     * object is handed to FilterAdapter.
     */
    public List<Bitmap> thumbnails = new ArrayList<>();
    /**
     * Copy of each piece's drawable, taken the first time FILTER is chosen. Nothing in this class
     * empties it, so every later filter run starts from these unfiltered bitmaps, and leaving
     * FILTER with back puts them back by index.
     */
    public List<Drawable> pieceDrawables = new ArrayList<>();
    public ToolsAdapter toolsAdapter = new ToolsAdapter(this, true);
    public ConstraintLayout backgroundLayout;
    public RecyclerView colorList;
    public TextView colorText;
    public TextView borderText;
    public RecyclerView backgroundList;
    public SeekBar borderSeekBar;
    public RecyclerView pieceControlList;
    public LinearLayout stickerListWrapper;
    public SeekBar stickerAlphaSeekBar;
    public SeekBar radiusSeekBar;
    public ConstraintLayout stickerLayout;
    public TextView blurText;
    public RecyclerView radianList;
    public TextView radianText;
    public RecyclerView toolsList;
    /**
     * Radius saved when a layout panel (COLLAGE, BORDER or RATIO) opens; onBackPressed writes it
     * back to the puzzle view.
     */
    public float pieceRadian;
    /**
     * Padding saved alongside pieceRadian and restored the same way.
     */
    public float piecePadding;
    public LinearLayout borderLayout;
    public TextView layoutText;
    public TextView ratioText;
    public ConstraintLayout puzzleWrapper, puzzleContainer;
    public ImageView addStickerButton;
    public RelativeLayout defaultSetView;
    /**
     * Panel currently open. NONE means no panel is open. It is null only after the user chooses
     * discard, which makes the next back press fall straight to the default handling.
     */
    public EditState2 mode;
    /**
     * Snapshot of the puzzle background taken when the BACKGROUND panel opens. It starts as plain
     * white in onCreate, and onBackPressed reapplies it to undo changes made in that panel.
     */
    public BackgroundAdapter.BackgroundItem backgroundState;
    /**
     * Registered with CGENativeLibrary in onCreate. The library calls loadImage with an asset name
     * and receives a decoded bitmap, or null when the asset cannot be opened.
     */
    public CGENativeLibrary.LoadImageCallback imageLoadCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            // Try-with-resources closes the asset stream whether decoding succeeds or throws.
            try (InputStream is = getAssets().open(name)) {
                return BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            // Recycling frees the bitmap's pixel memory, so the bitmap must not be drawn or read
            // after this callback.
            bmp.recycle();
        }
    };

    /**
     * Static handle to the latest created instance, assigned near the end of onCreate.
     */
    public static PuzzleViewActivity instance;
    public PieceToolsAdapter pieceControlAdapter = new PieceToolsAdapter(this);
    public List<CustomTarget<Bitmap>> pieceTargets = new ArrayList<>();
    public View.OnClickListener clickListener = new PuzzleClickListener(this, 0);


    /**
     * Fits the largest box with the given ratio inside the screen width and the wrapper's height.
     * For example, with a getRatio() of 0.75, a width of 1080 and a height of 1500: 1500 × 0.75 =
     * 1125 is not below 1080, so the box becomes 1080 wide and 1080 / 0.75 = 1440 high.
     */
    @Override
    public void updateLayoutSize(AspectRatio aspectRatio) {
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        int containerWidth = outSize.x;

        int[] resultSize = new int[2];
        // getHeight returns 0 until the wrapper has been laid out, so the sizes computed here are
        // only meaningful once layout has happened.
        int containerHeight = puzzleWrapper.getHeight();
        // Portrait ratios first try the full height and narrow the width; if that width would
        // overflow the screen, the else branch switches to full width instead.
        if (aspectRatio.height > aspectRatio.width) {
            int ratioWidth = (int) ((float) containerHeight * aspectRatio.getRatio());
            if (ratioWidth < containerWidth) {
                resultSize[0] = ratioWidth;
                resultSize[1] = containerHeight;
            } else {
                resultSize[0] = containerWidth;
                resultSize[1] = (int) ((float) containerWidth / aspectRatio.getRatio());
            }
        } else {
            // A 16:9 ratio on a width of 1080 gives a height of 1080 / 1.777 = 607.
            int ratioHeight = (int) ((float) containerWidth / aspectRatio.getRatio());
            // Square and landscape ratios first try the full width; if the resulting height is
            // taller than the wrapper, the height is capped and the width is scaled down to match.
            if (ratioHeight > containerHeight) {
                resultSize[0] = (int) ((float) containerHeight * aspectRatio.getRatio());
                resultSize[1] = containerHeight;
            } else {
                resultSize[0] = containerWidth;
                resultSize[1] = ratioHeight;
            }
        }

        // Fresh layout params drop any constraints set earlier, so the ConstraintSet below has to
        // attach the view to the wrapper again.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(resultSize[0], resultSize[1]);
        puzzleView.setLayoutParams(params);
        ConstraintSet set = new ConstraintSet();
        set.clone(puzzleWrapper);
        // Pinning all four sides to the wrapper centres the view in it.
        set.connect(puzzleView.getId(), ConstraintSet.TOP, puzzleWrapper.getId(), ConstraintSet.TOP, 0);
        set.connect(puzzleView.getId(), ConstraintSet.LEFT, puzzleWrapper.getId(), ConstraintSet.LEFT, 0);
        set.connect(puzzleView.getId(), ConstraintSet.BOTTOM, puzzleWrapper.getId(), ConstraintSet.BOTTOM, 0);
        set.connect(puzzleView.getId(), ConstraintSet.RIGHT, puzzleWrapper.getId(), ConstraintSet.RIGHT, 0);
        set.applyTo(puzzleWrapper);
        // The ratio is stored on the puzzle view as well, apart from the size applied above.
        puzzleView.setAspectRatio(aspectRatio);
    }

    @Override
    public void onFilterSelected(String filter) {
        // The chosen filter is applied in the background to every piece; see ApplyFilterTask.
        new ApplyFilterTask().execute(filter);
    }

    @Override
    public void onPieceImageChanged(Bitmap backgroundRes) {
        // Calls puzzleView.replace with the new bitmap and an empty string as its second argument.
        puzzleView.replace(backgroundRes, "");
    }

    @Override
    public void onToolSelected(EditState2 tool) {
        // Stored before the switch so that onBackPressed knows which panel to close and which
        // snapshot to restore.
        mode = tool;
        switch (mode) {
            case STICKER:
                puzzleView.setTouchEnable(false);
                slideDown(toolsList);
                slideUp(stickerLayout);
                puzzleView.showSelection = false;
                puzzleView.invalidate();
                puzzleView.setTouchEnable(false);
                break;
            case FILTER:
                // The snapshot is taken only once. Later visits keep the first copies, so filters
                // are never applied on top of earlier filtered results.
                if (pieceDrawables.isEmpty()) {
                    for (PuzzlePiece p : puzzleView.getPuzzlePieces()) {
                        pieceDrawables.add(p.drawable);
                    }
                }
                // The task also slides the panels and turns off selection when it finishes. Until
                // then, the slide calls below move the panels while the loading overlay blocks
                // touches.
                new LoadThumbnailsTask().execute();
                slideDown(toolsList);
                slideUp(filterLayout);
                break;
            case COLLAGE:
                // Saves the current layout, ratio, radius and padding so that a back press can
                // undo any layout change made in this panel.
                puzzleLayout = puzzleView.getPuzzleLayout();
                aspectRatio = puzzleView.getAspectRatio();
                pieceRadian = puzzleView.getPieceRadian();
                piecePadding = puzzleView.getPiecePadding();
                puzzleListView.scrollToPosition(0);
                ((PuzzleAdapter) puzzleListView.getAdapter()).selectedIndex = -1;
                puzzleListView.getAdapter().notifyDataSetChanged();
                ratioList.scrollToPosition(0);
                ((AspectRatioAdapter) ratioList.getAdapter()).selectedIndex = -1;
                ratioList.getAdapter().notifyDataSetChanged();
                // Opens the shared layout panel on its tab that shows puzzleListView and the
                // default_set view.
                selectBorderTab();

                slideUp(layoutControl);
                slideDown(toolsList);
                puzzleView.showSelection = false;
                puzzleView.invalidate();
                puzzleView.setTouchEnable(false);
                break;
            case BORDER:
                // Takes the same snapshot as COLLAGE, but opens the shared panel on the tab with
                // the radius and padding seek bars.
                puzzleLayout = puzzleView.getPuzzleLayout();
                aspectRatio = puzzleView.getAspectRatio();
                pieceRadian = puzzleView.getPieceRadian();
                piecePadding = puzzleView.getPiecePadding();
                puzzleListView.scrollToPosition(0);
                ((PuzzleAdapter) puzzleListView.getAdapter()).selectedIndex = -1;
                puzzleListView.getAdapter().notifyDataSetChanged();
                ratioList.scrollToPosition(0);
                ((AspectRatioAdapter) ratioList.getAdapter()).selectedIndex = -1;
                ratioList.getAdapter().notifyDataSetChanged();
                selectRadianTab();

                slideUp(layoutControl);
                slideDown(toolsList);
                puzzleView.showSelection = false;
                puzzleView.invalidate();
                puzzleView.setTouchEnable(false);
                break;
            case RATIO:
                // Takes the same snapshot again, but opens the shared panel on the aspect-ratio
                // list.
                puzzleLayout = puzzleView.getPuzzleLayout();
                aspectRatio = puzzleView.getAspectRatio();
                pieceRadian = puzzleView.getPieceRadian();
                piecePadding = puzzleView.getPiecePadding();
                puzzleListView.scrollToPosition(0);
                ((PuzzleAdapter) puzzleListView.getAdapter()).selectedIndex = -1;
                puzzleListView.getAdapter().notifyDataSetChanged();
                ratioList.scrollToPosition(0);
                ((AspectRatioAdapter) ratioList.getAdapter()).selectedIndex = -1;
                ratioList.getAdapter().notifyDataSetChanged();
                selectRatioTab();

                slideUp(layoutControl);
                slideDown(toolsList);
                puzzleView.showSelection = false;
                puzzleView.invalidate();
                puzzleView.setTouchEnable(false);
                break;
            case BACKGROUND:
                puzzleView.showSelection = false;
                puzzleView.invalidate();
                puzzleView.setTouchEnable(false);
                selectColorTab();
                slideDown(toolsList);
                slideUp(backgroundLayout);

                // In background mode 0, the background is read as a ColorDrawable and only its
                // colour int is stored.
                if (puzzleView.getBackgroundResourceMode() == 0) {
                    backgroundState.isColor = true;
                    backgroundState.isImage = false;
                    backgroundState.colorOrDrawableId = ((ColorDrawable) puzzleView.getBackground()).getColor();
                } else if ((puzzleView.getBackgroundResourceMode() == 2) || (puzzleView.getBackground() instanceof ColorDrawable)) {
                    backgroundState.isImage = true;
                    backgroundState.isColor = false;
                    backgroundState.drawable = puzzleView.getBackground();
                } else if (puzzleView.getBackground() instanceof GradientDrawable) {
                    backgroundState.isImage = false;
                    backgroundState.isColor = false;
                    backgroundState.drawable = puzzleView.getBackground();
                }
                break;
            case TEXT:
                puzzleView.setTouchEnable(false);
                puzzleView.showSelection = false;
                puzzleView.invalidate();
                // The text dialog opens at once, and AddTextListener receives what the user
                // enters.
                textDialog = TextEditDialogFragment.showDialog(PuzzleViewActivity.this);
                textDialog.listener = new AddTextListener(this);
                slideDown(toolsList);
                slideUp(textControl);
                addTextButton.setVisibility(View.VISIBLE);
                break;
            case NONE:
            default:
                break;
        }
    }

    @Override
    public void onStickerSelected(Bitmap sticker) {
        // Wraps the picked bitmap as a sticker, then hides the sticker list and shows the add
        // button so the user can open the list again.
        puzzleView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), sticker)));
        slideDown(stickerListWrapper);
        addStickerButton.setVisibility(View.VISIBLE);
    }

    /**
     * Selects the colour tab of the background panel. Its list is shown and reset to an
     * unhighlighted first row, and the radian and background lists are hidden with their labels
     * greyed.
     */
    public void selectColorTab() {
        colorList.setVisibility(View.VISIBLE);
        colorText.setBackgroundResource(R.drawable.border_bottom_hd);
        colorText.setTextColor(ResourceHelper.getColor(this, R.color.hd_selecter));
        colorList.scrollToPosition(0);
        ((BackgroundAdapter) colorList.getAdapter()).selectedIndex = -1;
        colorList.getAdapter().notifyDataSetChanged();
        radianList.setVisibility(View.GONE);
        radianText.setBackgroundResource(0);
        radianText.setTextColor(ResourceHelper.getColor(this, R.color.hd_unselected_color));
        backgroundList.setVisibility(View.GONE);
        blurText.setBackgroundResource(0);
        blurText.setTextColor(ResourceHelper.getColor(this, R.color.hd_unselected_color));
    }

    /**
     * Selects the tab with the radius and padding seek bars and hides the layout and ratio lists.
     * The float values are truncated to ints, so a radius of 15.7 shows as 15. Because setProgress
     * fires seekBarListener when the value changes, that 15 can be written back to the view.
     */
    public void selectRadianTab() {
        borderLayout.setVisibility(View.VISIBLE);
        borderText.setBackgroundResource(R.drawable.border_bottom_hd);
        borderText.setTextColor(ResourceHelper.getColor(this, R.color.hd_selecter));
        puzzleListView.setVisibility(View.GONE);
        defaultSetView.setVisibility(View.GONE);

        layoutText.setBackgroundResource(0);
        layoutText.setTextColor(ResourceHelper.getColor(this, R.color.hd_unselected_color));
        ratioList.setVisibility(View.GONE);
        ratioText.setBackgroundResource(0);
        ratioText.setTextColor(ResourceHelper.getColor(this, R.color.hd_unselected_color));
        radiusSeekBar.setProgress((int) puzzleView.getPieceRadian());
        borderSeekBar.setProgress((int) puzzleView.getPiecePadding());
    }

    /**
     * Selects the layout tab: shows the layout list and the default_set view, and hides the border
     * controls and the ratio list.
     */
    public void selectBorderTab() {
        puzzleListView.setVisibility(View.VISIBLE);
        defaultSetView.setVisibility(View.VISIBLE);
        layoutText.setBackgroundResource(R.drawable.border_bottom_hd);
        layoutText.setTextColor(ResourceHelper.getColor(this, R.color.hd_selecter));

        borderLayout.setVisibility(View.GONE);
        borderText.setBackgroundResource(0);
        borderText.setTextColor(ResourceHelper.getColor(this, R.color.hd_unselected_color));
        ratioList.setVisibility(View.GONE);
        ratioText.setBackgroundResource(0);
        ratioText.setTextColor(ResourceHelper.getColor(this, R.color.hd_unselected_color));
    }

    /**
     * Selects the ratio tab: shows the ratio list, and hides the layout list, the default_set view
     * and the border controls.
     */
    public void selectRatioTab() {
        ratioList.setVisibility(View.VISIBLE);
        ratioText.setTextColor(ResourceHelper.getColor(this, R.color.hd_selecter));
        ratioText.setBackgroundResource(R.drawable.border_bottom_hd);
        puzzleListView.setVisibility(View.GONE);
        defaultSetView.setVisibility(View.GONE);

        layoutText.setBackgroundResource(0);
        layoutText.setTextColor(ResourceHelper.getColor(this, R.color.hd_unselected_color));
        borderLayout.setVisibility(View.GONE);
        borderText.setBackgroundResource(0);
        borderText.setTextColor(ResourceHelper.getColor(this, R.color.hd_unselected_color));
    }

    /**
     * Asks the user before leaving. The dialog window background is made transparent so that only
     * the inflated layout is drawn.
     */
    public final void showDiscardDialog() {
        final Dialog dialog = new Dialog(this);
        View view = this.getLayoutInflater().inflate(R.layout.discard_img_dialog_hd, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView discard = view.findViewById(R.id.discard);
        TextView cancel = view.findViewById(R.id.cancel_p);

        dialog.show();
        discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting mode to null before finishing means any later back press goes straight
                // to the default handling. After finishing, one_page_interads.googleinter_show is
                // called with this activity and a label.
                mode = null;
                PuzzleViewActivity.this.finish();
                one_page_interads.googleinter_show(PuzzleViewActivity.this, "PuzzleViewActivity_textView");

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * FLAG_NOT_TOUCHABLE stops the window from receiving any touch while the overlay is shown. The
     * flag is not counted, so with two tasks running, the first one to finish turns touches back
     * on.
     */
    public void setLoading(boolean status) {
        if (status) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Each panel case undoes or closes that panel, sets mode back to NONE and returns. NONE and
     * unlisted values open the discard dialog instead.
     */
    @Override
    public void onBackPressed() {
        EditState2 currentStatus = mode;
        if (currentStatus == null) {
            super.onBackPressed();
            return;
        }
        try {
            switch (currentStatus) {
                case NONE:
                    showDiscardDialog();
                    return;
                case STICKER:
                    // With stickers present and the add button showing (the list is hidden after a
                    // pick), back clears every sticker and closes the panel. With the list still
                    // open, back only hides the list.
                    if (puzzleView.getStickers().size() > 0) {
                        if (addStickerButton.getVisibility() == View.VISIBLE) {
                            puzzleView.getStickers().clear();
                            addStickerButton.setVisibility(View.GONE);

                            puzzleView.setHandlingSticker(null);
                            slideUp(stickerListWrapper);
                            slideDown(stickerLayout);
                            slideUp(toolsList);
                            puzzleView.showSelection = true;
                            puzzleView.invalidate();
                            puzzleView.setTouchEnable(true);
                            mode = EditState2.NONE;

                        } else {
                            slideDown(stickerListWrapper);
                            addStickerButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With no stickers present, this closes the sticker panel without removing
                        // anything.
                        slideUp(stickerListWrapper);
                        slideDown(stickerLayout);
                        addStickerButton.setVisibility(View.GONE);
                        puzzleView.setHandlingSticker(null);
                        slideUp(toolsList);
                        puzzleView.showSelection = true;
                        puzzleView.invalidate();
                        mode = EditState2.NONE;
                    }

                    return;
                case FILTER:
                    slideUp(toolsList);
                    slideDown(filterLayout);
                    puzzleView.showSelection = true;
                    puzzleView.invalidate();
                    puzzleView.setTouchEnable(true);
                    // Puts back the unfiltered drawables by index. This relies on the puzzle still
                    // having at least as many pieces as were recorded.
                    for (int i = 0; i < pieceDrawables.size(); i++) {
                        puzzleView.getPuzzlePieces().get(i).setDrawable(pieceDrawables.get(i));
                    }
                    puzzleView.invalidate();
                    mode = EditState2.NONE;
                    return;
                case COLLAGE:
                case BORDER:
                case RATIO:
                    // Undoes the layout panel by applying the layout, padding, radius and ratio
                    // saved when it opened.
                    slideDown(layoutControl);
                    slideUp(toolsList);
                    puzzleView.updateLayout(puzzleLayout);
                    puzzleView.setPiecePadding(piecePadding);
                    puzzleView.setPieceRadian(pieceRadian);
                    mode = EditState2.NONE;
                    // updateLayoutSize resizes the view for the saved ratio, and the next line
                    // stores that ratio on the view.
                    updateLayoutSize(aspectRatio);
                    puzzleView.setAspectRatio(aspectRatio);
                    puzzleView.showSelection = true;
                    puzzleView.invalidate();
                    puzzleView.setTouchEnable(true);
                    return;
                case BACKGROUND:
                    slideUp(toolsList);
                    slideDown(backgroundLayout);
                    puzzleView.showSelection = true;
                    puzzleView.invalidate();
                    puzzleView.setTouchEnable(true);

                    // Maps the snapshot back to a background. A colour uses mode 0, an image
                    // drawable uses mode 2, and anything else uses mode 1 with its drawable, or
                    // with the resource id held in colorOrDrawableId when there is no drawable.
                    if (backgroundState.isColor) {
                        puzzleView.setBackgroundResourceMode(0);
                        puzzleView.setBackgroundColor(backgroundState.colorOrDrawableId);
                    } else if (backgroundState.isImage) {
                        puzzleView.setBackgroundResourceMode(2);
                        puzzleView.setBackground(backgroundState.drawable);
                    } else {
                        puzzleView.setBackgroundResourceMode(1);
                        if (backgroundState.drawable != null) {
                            puzzleView.setBackground(backgroundState.drawable);
                        } else {
                            puzzleView.setBackgroundResource(backgroundState.colorOrDrawableId);
                        }
                    }
                    mode = EditState2.NONE;
                    return;
                case PIECE:
                    slideDown(pieceControlList);
                    slideUp(toolsList);
                    ConstraintLayout.LayoutParams params;
                    // The piece-tool list's bottom margin is reset to 0 after it is hidden.
                    params = (ConstraintLayout.LayoutParams) pieceControlList.getLayoutParams();
                    params.bottomMargin = 0;
                    pieceControlList.setLayoutParams(params);
                    mode = EditState2.NONE;
                    puzzleView.setHandlingPiece(null);
                    puzzleView.setPreviousHandlingPiece(null);
                    puzzleView.invalidate();
                    mode = EditState2.NONE;
                    return;
                case TEXT:
                    // Leaving text mode with back removes every sticker on the view, not only
                    // those added in this visit.
                    if (puzzleView.getStickers().size() > 0) {
                        puzzleView.getStickers().clear();
                        puzzleView.setHandlingSticker(null);
                    }
                    slideDown(textControl);
                    addTextButton.setVisibility(View.GONE);
                    puzzleView.setHandlingSticker(null);
                    slideUp(toolsList);
                    puzzleView.showSelection = true;
                    puzzleView.invalidate();
                    mode = EditState2.NONE;
                    puzzleView.setTouchEnable(true);
                    return;
                default:
                    showDiscardDialog();
            }


        }catch (Exception e) {
            e.printStackTrace();
        }

        // Only reached for tools without their own handling or after an error
        Log.e("HDCamera", "PuzzleView_Act_onBack");

        // Logs an analytics event named for this screen and this handler.
        Application_C.mfirebaseanalytics.logEvent("PuzzleView_Act_onBack", new Bundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.puzzle_layout_hd);
        // Below API 26, the window is told not to resize or pan when the keyboard opens.
        if (Build.VERSION.SDK_INT < 26) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // ContextHolder is given the application context, not the activity.
        ContextHolder.init(this.getApplicationContext());

        findViewById(R.id.btn_back).setOnClickListener(new PuzzleClickListener(this, 1));
        defaultSetView = findViewById(R.id.default_set);
        loadingView = findViewById(R.id.loadingView);
        puzzleView = findViewById(R.id.puzzle_view);
        puzzleWrapper = findViewById(R.id.wrapPuzzleView);
        filterLayout = findViewById(R.id.filterLayout);
        filterList = findViewById(R.id.rvFilterView);
        toolsList = findViewById(R.id.rvConstraintTools);
        toolsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        toolsList.setAdapter(toolsAdapter);
        pieceControlList = findViewById(R.id.rvPieceControl);
        pieceControlList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pieceControlList.setAdapter(pieceControlAdapter);
        borderSeekBar = findViewById(R.id.sk_border);
        borderSeekBar.setOnSeekBarChangeListener(seekBarListener);
        radiusSeekBar = findViewById(R.id.sk_border_radius);
        radiusSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // The intent must carry the paths under "KEY_DATA_RESULT". The first layout available for
        // that count becomes the starting layout.
        selectedPaths = getIntent().getStringArrayListExtra("KEY_DATA_RESULT");
        puzzleLayout = PuzzleUtils.getPuzzleLayouts(selectedPaths.size()).get(0);
        puzzleView.setPuzzleLayout(puzzleLayout);

        puzzleView.setTouchEnable(true);
        puzzleView.setNeedDrawLine(false);
        puzzleView.setNeedDrawOuterLine(false);
        puzzleView.setLineSize(4);
        // Starting padding is 6 and starting radius is 15. The border seek bars are set to these
        // values when their tab opens.
        puzzleView.setPiecePadding(6);
        puzzleView.setPieceRadian(15);
        puzzleView.setLineColor(ResourceHelper.getColor(this, R.color.hd_white));
        puzzleView.setSelectedLineColor(ResourceHelper.getColor(this, R.color.hd_selecter));
        puzzleView.setHandleBarColor(ResourceHelper.getColor(this, R.color.hd_selecter));
        puzzleView.setAnimateDuration(300);
        // Piece selection and unselection are both routed to PieceSelectionListener, told apart by
        // the second argument.
        puzzleView.setOnPieceSelectedListener(new PieceSelectionListener(this, 0));
        puzzleView.setOnPieceUnSelectedListener(new PieceSelectionListener(this, 1));

        ConstraintLayout saveControl = findViewById(R.id.saveControl);
        // Posted, so PuzzleRunnable 0 runs after the puzzle view has been attached and laid out.
        puzzleView.post(new PuzzleRunnable(this, 0));

        // All panel close and save buttons, and the tab labels below, share the single
        // PuzzleClickListener held in clickListener.
        findViewById(R.id.imgCloseLayout).setOnClickListener(clickListener);
        findViewById(R.id.imgSaveLayout).setOnClickListener(clickListener);
        findViewById(R.id.imgCloseSticker).setOnClickListener(clickListener);
        findViewById(R.id.imgCloseFilter).setOnClickListener(clickListener);
        findViewById(R.id.imgCloseBackground).setOnClickListener(clickListener);
        findViewById(R.id.imgSaveSticker).setOnClickListener(clickListener);
        findViewById(R.id.imgCloseText).setOnClickListener(clickListener);
        findViewById(R.id.imgSaveText).setOnClickListener(clickListener);
        findViewById(R.id.imgSaveFilter).setOnClickListener(clickListener);
        findViewById(R.id.imgSaveBackground).setOnClickListener(clickListener);

        layoutControl = findViewById(R.id.changeLayoutLayout);
        borderLayout = findViewById(R.id.change_border);
        layoutText = findViewById(R.id.tv_change_layout);
        layoutText.setOnClickListener(clickListener);
        borderText = findViewById(R.id.tv_change_border);
        borderText.setOnClickListener(clickListener);
        ratioText = findViewById(R.id.tv_change_ratio);
        ratioText.setOnClickListener(clickListener);

        colorText = findViewById(R.id.tv_color);
        colorText.setOnClickListener(clickListener);
        radianText = findViewById(R.id.tv_radian);
        radianText.setOnClickListener(clickListener);
        blurText = findViewById(R.id.tv_blur);
        blurText.setOnClickListener(clickListener);

        PuzzleAdapter pieceListAdapter = new PuzzleAdapter();
        puzzleListView = findViewById(R.id.puzzleList);
        puzzleListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        puzzleListView.setAdapter(pieceListAdapter);
        // The layout list offers every layout for the same photo count; the panel's row 0 is the
        // layout set above.
        pieceListAdapter.layoutList = PuzzleUtils.getPuzzleLayouts(selectedPaths.size());
        // No themes are given to the layout adapter.
        pieceListAdapter.themes = null;
        pieceListAdapter.notifyDataSetChanged();
        pieceListAdapter.listener = this;

        AspectRatioAdapter ratioAdapter = new AspectRatioAdapter(true);
        ratioAdapter.listener = this;
        ratioList = findViewById(R.id.radioLayout);
        ratioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ratioList.setAdapter(ratioAdapter);

        textControl = findViewById(R.id.textControl);
        addTextButton = findViewById(R.id.addNewText);
        addTextButton.setVisibility(View.GONE);
        addTextButton.setOnClickListener(new PuzzleClickListener(this, 2));

        stickerListWrapper = findViewById(R.id.wrapStickerList);
        ViewPager viewPager = findViewById(R.id.sticker_viewpaper);
        stickerLayout = findViewById(R.id.stickerLayout);

        stickerAlphaSeekBar = findViewById(R.id.stickerAlpha);
        // The alpha bar stays hidden until stickerListener reports that a sticker was touched or
        // added.
        stickerAlphaSeekBar.setVisibility(View.GONE);
        stickerAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Sticker sticker = puzzleView.getCurrentSticker();
                if (sticker != null) {
                    // The bar's progress is passed unchanged as the alpha of the sticker currently
                    // being handled.
                    sticker.setAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        saveButton = findViewById(R.id.save);
        // Save starts unclickable, and PuzzleRunnable 1 is posted to run 2000 ms later.
        saveButton.setClickable(false);
        new Handler().postDelayed(new PuzzleRunnable(this, 1), 2000);
        saveButton.setOnClickListener(new PuzzleClickListener(this, 3));
        addStickerButton = findViewById(R.id.addNewSticker);
        addStickerButton.setVisibility(View.GONE);
        addStickerButton.setOnClickListener(new PuzzleClickListener(this, 4));
        Drawable deleteIcon = ResourceHelper.DrawableLoader.getDrawable(this, R.drawable.ic_close_la);
        // Each StickerIcon pairs a drawable, an integer and a name with the event it runs when
        // touched. Icons reach the view through setIcons in the order of the list below.
        StickerIcon deleteAction = new StickerIcon(deleteIcon, 0, "REMOVE");
        deleteAction.iconEvent = new DeleteIconEvent(4);
        Drawable zoomIcon = ResourceHelper.DrawableLoader.getDrawable(this, R.drawable.ic_zoom_la);
        StickerIcon zoomAction = new StickerIcon(zoomIcon, 3, "ZOOM");
        zoomAction.iconEvent = new ZoomIconEvent();
        Drawable flipIcon = ResourceHelper.DrawableLoader.getDrawable(this, R.drawable.ic_flip_la);
        StickerIcon flipAction = new StickerIcon(flipIcon, 1, "FLIP");
        flipAction.iconEvent = new FlipIconEvent();
        Drawable rotateIcon = ResourceHelper.DrawableLoader.getDrawable(this, R.drawable.ic_rotate_la);
        StickerIcon rotateAction = new StickerIcon(rotateIcon, 3, "ROTATE");
        rotateAction.iconEvent = new ZoomIconEvent();

        Drawable editIcon = ResourceHelper.DrawableLoader.getDrawable(this, R.drawable.ic_edit_black_18dp);
        StickerIcon editAction = new StickerIcon(editIcon, 1, "EDIT");
        editAction.iconEvent = new EditIconEvent(3);

        Drawable alignIcon = ResourceHelper.DrawableLoader.getDrawable(this, R.drawable.ic_rotate_la);
        StickerIcon alignAction = new StickerIcon(alignIcon, 2, "ALIGN_HORIZONTALLY");
        alignAction.iconEvent = new AlignIconEvent(2);
        List<StickerIcon> actions = Arrays.asList(
                deleteAction,
                zoomAction,
                flipAction,
                editAction,
                rotateAction,
                alignAction);
        // showIcons is set and a redraw is posted so the action icons are drawn around the
        // selected sticker.
        puzzleView.setIcons(actions);
        puzzleView.showIcons = true;
        puzzleView.postInvalidate();
        puzzleView.onStickerOperationListener = stickerListener;
        // Thirteen sticker pages are built on demand. Each page's view is also the key returned to
        // the pager, which is why isViewFromObject compares the two directly.
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
                // Pages moved out of range are removed from the container, so only nearby pages
                // stay inflated.
                container.removeView((View) object);
            }


            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // One page per sticker set, each shown as a 4-column grid. Positions must match
                // getCount, which is 13 for cases 0 to 12; any other position would get a grid
                // with no adapter.
                View inflatedView = LayoutInflater.from(getBaseContext()).inflate(R.layout.sticker_items_hd, null, false);
                RecyclerView recyclerView = inflatedView.findViewById(R.id.rv);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
                switch (position) {
                    case 0:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.stickersPage1(), screenWidth, PuzzleViewActivity.this));
                        break;
                    case 1:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.stickersPage2(), screenWidth, PuzzleViewActivity.this));
                        break;
                    case 2:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.stickersPage3(), screenWidth, PuzzleViewActivity.this));
                        break;
                    case 3:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.stickersPage4(), screenWidth, PuzzleViewActivity.this));
                        break;
                    case 4:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.stickersPage5(), screenWidth, PuzzleViewActivity.this));
                        break;
                    case 5:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.stickersPage6(), screenWidth, PuzzleViewActivity.this));
                        break;
                    case 6:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.stickersPage7(), screenWidth, PuzzleViewActivity.this));
                        break;
                    case 7:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.stickersPage8(), screenWidth, PuzzleViewActivity.this));
                        break;
                    case 8:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.stickersPage9(), screenWidth, PuzzleViewActivity.this));
                        break;
                    case 9:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.stickersPage10(), screenWidth, PuzzleViewActivity.this));
                        break;
                    case 10:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.stickersPage11(), screenWidth, PuzzleViewActivity.this));
                        break;
                    case 11:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.stickersPage12(), screenWidth, PuzzleViewActivity.this));
                        break;
                    case 12:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.stickersPage13(), screenWidth, PuzzleViewActivity.this));
                        break;
                }
                container.addView(inflatedView);
                return inflatedView;
            }

            @Override
            public boolean isViewFromObject(View v, Object o) {
                return v.equals(o);
            }

            @Override
            public int getCount() {
                return 13;
            }

        });

        RecyclerTabLayout recyclerTabLayout = findViewById(R.id.recycler_tab_layout);
        // The tab strip is bound to the same ViewPager, so tabs and pages scroll together.
        recyclerTabLayout.setUpWithAdapter(new StickerTabAdapter(viewPager,
                getApplicationContext()));
        recyclerTabLayout.setPositionThreshold(.5F);
        recyclerTabLayout.setBackgroundColor(ResourceHelper.getColor(this, R.color.hd_dark_grey_more));

        backgroundLayout = findViewById(R.id.changeBackgroundLayout);
        puzzleContainer = findViewById(R.id.puzzle_layout);

        // Every panel starts fully transparent.
        layoutControl.setAlpha(0F);
        stickerLayout.setAlpha(0f);
        textControl.setAlpha(0f);
        filterLayout.setAlpha(0f);
        backgroundLayout.setAlpha(0f);
        pieceControlList.setAlpha(0f);
        // PuzzleRunnable 2 is posted to run after the container is laid out, and PuzzleRunnable 3
        // runs after 1000 ms.
        puzzleContainer.post(new PuzzleRunnable(this, 2));
        new Handler().postDelayed(new PuzzleRunnable(this, 3), 1000);
        // The saved keyboard height is reset to 0 in this preferences file on every launch.
        SharedPreferences.Editor heightPref =
                getApplicationContext().getSharedPreferences("PHOTO_EDITOR_PRO_2019", MODE_PRIVATE).edit();
        heightPref.putInt("height_of_keyboard", 0);
        heightPref.apply();
        setLoading(false);
        int initColor = Color.parseColor("#ffffff");
        // The background snapshot starts as a white colour with the colour flag set.
        backgroundState = new BackgroundAdapter.BackgroundItem(initColor, "", true);
        colorList = findViewById(R.id.colorList);
        colorList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        colorList.setHasFixedSize(true);
        colorList.setAdapter(new BackgroundAdapter(getApplicationContext(), this));

        radianList = findViewById(R.id.radianList);
        radianList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        radianList.setHasFixedSize(true);

        // The radian list also uses BackgroundAdapter, built with the extra true argument.
        radianList.setAdapter(new BackgroundAdapter(getApplicationContext(), this, true));

        backgroundList = findViewById(R.id.backgroundList);
        backgroundList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        backgroundList.setHasFixedSize(true);

        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        // The view starts as a square as wide as the screen, matching the 1:1 ratio set just
        // below.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) puzzleView.getLayoutParams();
        params.width = outSize.x;
        params.height = params.width;
        puzzleView.setLayoutParams(params);

        // The field and the view each get their own AspectRatio instance.
        aspectRatio = new AspectRatio(1, 1);
        puzzleView.setAspectRatio(new AspectRatio(1, 1));
        mode = EditState2.NONE;

        // The asset loader must be registered before any native filter runs that need image
        // assets.
        CGENativeLibrary.setLoadImageCallback(imageLoadCallback, null);

        instance = this;
        defaultSetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paths are copied into a new ArrayList for the extra. This activity stays
                // open under the one it starts.
                ArrayList<String> passData = new ArrayList<>(selectedPaths);
                Intent in = new Intent(PuzzleViewActivity.this, Default_Collage_View.class);
                in.putStringArrayListExtra("KEY_DATA_RESULT", passData);
                startActivity(in);

            }
        });
        Log.e("HDCamera", "PuzzleView_Act_onCreate");

        Application_C.mfirebaseanalytics.logEvent("PuzzleView_Act_onCreate", new Bundle());

        one_page_interads.googleinter_show(this,"PuzzleView_Act_onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            puzzleView.clearPieces();
            if (puzzleView.puzzleLayout != null) {
                puzzleView.puzzleLayout.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ads_Glob.Activity_pause is true while this screen is paused and false again on resume.
        Ads_Glob.Activity_pause = true;
        Log.e("HDCamera", "PuzzleView_Act_onPause");

        Application_C.mfirebaseanalytics.logEvent("PuzzleView_Act_onPause", new Bundle());

    }

    @Override
    public void onResume() {
        super.onResume();

        Ads_Glob.Activity_pause = false;
        Log.e("HDCamera", "PuzzleView_Act_onResume");

        Application_C.mfirebaseanalytics.logEvent("PuzzleView_Act_onResume", new Bundle());

    }

    /** The piece tools' photo picker (PieceToolsAdapter): its pick replaces the selected piece's photo. */
    public static final int REPLACE_PHOTO = 110;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REPLACE_PHOTO && resultCode == RESULT_OK && !data.getStringArrayListExtra("SELECTED_PHOTOS").isEmpty()) {
            new LoadImageTask().execute(data.getStringArrayListExtra("SELECTED_PHOTOS").get(0));
        }
    }

    /**
     * Moves the view down by its own height, from translationY 0 to h. A view not yet laid out has
     * a height of 0 and does not move.
     */
    public void slideDown(View view) {
        float h = view.getHeight();


        ObjectAnimator.ofFloat(view, "translationY", 0, h).start();


    }

    /**
     * Runs the reverse of slideDown, animating translationY from the view's height back to 0.
     */
    public void slideUp(View view) {
        ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0).start();

    }
    /**
     * Both border seek bars share this listener, which tells them apart by view id. Progress is
     * used as the padding or radius value without scaling.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.sk_border:
                    puzzleView.setPiecePadding(progress);
                    break;
                case R.id.sk_border_radius:
                    puzzleView.setPieceRadian(progress);
                    break;
            }
            puzzleView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public StickerView.OnStickerOperationListener stickerListener = new StickerView.OnStickerOperationListener() {
        @Override
        public void onStickerEdit(Sticker sticker) {
            if (sticker instanceof TextSticker) {
                sticker.visible = false;
                puzzleView.setHandlingSticker(null);
                TextEditDialogFragment dialog = new TextEditDialogFragment();
                dialog.textProperties = ((TextSticker) sticker).textProperties;
                dialog.show(getSupportFragmentManager(), "TextEditDialogFragment_hd");
                textDialog = dialog;
                textDialog.listener = new TextEditDialogFragment.TextEditor() {
                    @Override
                    public void onDone(TextProperties properties) {
                        puzzleView.getStickers().remove(puzzleView.getLastHandlingSticker());
                        puzzleView.addSticker(new TextSticker(PuzzleViewActivity.this, properties));
                    }

                    @Override
                    public void onCancel() {
                        // Show the sticker again that was hidden while editing
                        Sticker handlingSticker = puzzleView.getLastHandlingSticker();
                        if (handlingSticker != null && !handlingSticker.visible) {
                            handlingSticker.visible = true;
                            puzzleView.invalidate();
                        }
                    }
                };
            }
        }

        @Override
        public void onStickerTouchedDown(Sticker sticker) {
            // The alpha bar appears and shows the alpha of the sticker that was touched or added.
            stickerAlphaSeekBar.setVisibility(View.VISIBLE);
            stickerAlphaSeekBar.setProgress(sticker.getAlpha());
        }

        @Override
        public void onNoStickerSelected() {
            stickerAlphaSeekBar.setVisibility(View.GONE);
        }

        @Override
        public void onStickerDeleted(Sticker sticker) {
            stickerAlphaSeekBar.setVisibility(View.GONE);
        }

        @Override
        public void onStickerAdded(Sticker sticker) {
            stickerAlphaSeekBar.setVisibility(View.VISIBLE);
            stickerAlphaSeekBar.setProgress(sticker.getAlpha());
        }

        @Override
        public void onStickerClicked(Sticker sticker) {
        }

        @Override
        public void onStickerDragFinished(Sticker sticker) {
        }

        @Override
        public void onTouchDown(float x, float y) {
        }

        @Override
        public void onTouchMove(float x, float y) {
        }

        @Override
        public void onTouchUp(float x, float y) {
        }

        @Override
        public void onStickerFlipped(Sticker sticker) {
        }

        @Override
        public void onStickerZoomFinished(Sticker sticker) {
        }
    };

    /**
     * Takes two bitmaps: the background first, then a foreground drawn on top of it, both
     * stretched to the background's size. The result is saved to a file and the file path is
     * returned, or null on failure.
     */
    public class SaveImageTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        public String doInBackground(Bitmap... bitmaps) {
            Bitmap backgroundBitmap = bitmaps[0];
            Bitmap foregroundBitmap = bitmaps[1];
            String outputPath = null;
            // ARGB_8888 keeps an alpha channel, so transparent areas of the foreground let the
            // background show through.
            Bitmap combinedBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(),
                    backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combinedBitmap);
            canvas.drawBitmap(backgroundBitmap, null,
                    new RectF(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()), null);
            canvas.drawBitmap(foregroundBitmap, null,
                    new RectF(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()), null);
            // Both inputs are recycled here, so the caller must not use them after execute.
            backgroundBitmap.recycle();
            foregroundBitmap.recycle();
            File file = FileUtils.saveBitmapAsFile(combinedBitmap);
            if (file != null) {
                try {
                    // The media scan makes the saved file visible to other apps. If starting the
                    // scan throws, outputPath stays null.
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            new String[]{file.getAbsolutePath()},
                            null,
                            new MediaScanCallback(this));
                    outputPath = file.getAbsolutePath();
                } catch (Exception e) {
                    // the path stays null when the scan cannot be started
                } finally {
                    // The combined bitmap is recycled only when a file was written.
                    combinedBitmap.recycle();
                }
            }
            return outputPath;
        }

        @Override
        public void onPostExecute(String path) {
            // A null path means saving failed. Loading ends, and this screen stays open.
            if (path == null) {
                setLoading(false);
                Toast.makeText(PuzzleViewActivity.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(PuzzleViewActivity.this, "Image Save Successfully", Toast.LENGTH_SHORT).show();
            setLoading(false);
            // On success, SaveImg_Act opens with the saved path and this editor closes.
            Intent intent = new Intent(PuzzleViewActivity.this, SaveImg_Act.class);
            intent.putExtra("path", path);
            startActivity(intent);
            PuzzleViewActivity.this.finish();
        }

        @Override
        public void onPreExecute() {
            setLoading(true);
        }
    }

    /**
     * Loads the picked photo, turns it upright using its EXIF orientation, and scales it so that
     * neither side exceeds 1280. For example, 4000×3000 gives ratios of 3.125 and 2.34, so both
     * sides are divided by 3.125, giving 1280×960.
     */
    public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public Bitmap doInBackground(String... strings) {
            Bitmap bitmap = null;
            File imageFile;
            try {
                imageFile = new File(strings[0]);
                Uri uri = Uri.fromFile(imageFile);
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // The file is opened a second time to read EXIF data, because getBitmap does not
                // apply the orientation.
                InputStream exifStream = getContentResolver().openInputStream(uri);
                ExifInterface exif = new ExifInterface(exifStream);
                exifStream.close();
                // A normal EXIF orientation is assumed when the tag is absent.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                bitmap = AssetUtils.rotateByOrientation(bitmap, orientation);
                float ratioWidth = (float) bitmap.getWidth() / 1280;
                float ratioHeight = (float) bitmap.getHeight() / 1280;
                float ratio = Math.max(ratioWidth, ratioHeight);
                // Photos already within 1280 on both sides keep their size, because the ratio is
                // then at most 1.
                if (ratio > 1) {
                    int newWidth = (int) ((float) bitmap.getWidth() / ratio);
                    int newHeight = (int) ((float) bitmap.getHeight() / ratio);
                    bitmap = Bitmap.createScaledBitmap(bitmap,
                            newWidth,
                            newHeight,
                            false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure, null is returned and passed on to puzzleView.replace.
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            setLoading(false);
            puzzleView.replace(bitmap, "");
        }
    }

    /**
     * Applies one filter name to each snapshot in pieceDrawables, which must all be
     * BitmapDrawables. Results are assigned back to the pieces in the same index order.
     */
    public class ApplyFilterTask extends AsyncTask<String, Void, List<Bitmap>> {

        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public List<Bitmap> doInBackground(String... strings) {

            List<Bitmap> result = new ArrayList<>();
            for (Drawable pieceDrawable : pieceDrawables) {
                Bitmap bitmap = ((BitmapDrawable) pieceDrawable).getBitmap();
                Bitmap filteredBitmap = FilterUtils.applyFilter(bitmap, strings[0]);
                result.add(filteredBitmap);
            }

            return result;
        }

        @Override
        public void onPostExecute(List<Bitmap> bitmaps) {
            // The unfiltered drawables stay in pieceDrawables, so a back press can still restore
            // them.
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap bitmap = bitmaps.get(i);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                drawable.setAntiAlias(true);
                drawable.setFilterBitmap(true);
                puzzleView.getPuzzlePieces().get(i).setDrawable(drawable);
            }
            puzzleView.invalidate();
            setLoading(false);
        }
    }

    /**
     * Builds filter previews from a 100×100 crop of the selected piece, then opens
     * FilterDialogFragment with the full bitmap and this activity as its listener.
     */
    public class ShowFilterDialogTask extends AsyncTask<Void, Void, List<Bitmap>> {

        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @SuppressLint("WrongThread")
        @Override
        public List<Bitmap> doInBackground(Void... voids) {
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(((BitmapDrawable) puzzleView.getHandlingPiece().drawable).getBitmap(), 100, 100);
            return FilterUtils.getFilterThumbnails(thumbnail);
        }

        @Override
        public void onPostExecute(List<Bitmap> lists) {
            setLoading(false);
            // The selected piece is checked again, because it may have been deselected while the
            // thumbnails were being made.
            if (puzzleView.getHandlingPiece() != null) {
                Bitmap bmp = ((BitmapDrawable) puzzleView.getHandlingPiece().drawable).getBitmap();
                FilterDialogFragment dialog = new FilterDialogFragment();
                dialog.bitmap = bmp;
                dialog.listener = PuzzleViewActivity.this;
                dialog.thumbnails = lists;
                dialog.show(getSupportFragmentManager(), "FilterDialogFragment_hdHd");
            }
        }
    }

    /**
     * Makes the filter previews from the first piece only. extractThumbnail scales and
     * centre-crops that piece to 100×100, and each filter is applied to the result.
     */
    public class LoadThumbnailsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @SuppressLint("WrongThread")
        @Override
        public Void doInBackground(Void... voids) {
            thumbnails.clear();
            Bitmap croppedImage = ((BitmapDrawable) puzzleView.getPuzzlePieces().get(0).drawable).getBitmap();
            Bitmap thumbnailImage = ThumbnailUtils.extractThumbnail(croppedImage, 100, 100);
            thumbnails.addAll(FilterUtils.getFilterThumbnails(thumbnailImage));
            return null;
        }

        @Override
        public void onPostExecute(Void nothing) {
            // The filter names from FilterUtils.filterConfigs are handed to the adapter alongside
            // the thumbnails.
            filterList.setAdapter(new FilterAdapter(thumbnails,
                    PuzzleViewActivity.this,
                    getApplicationContext(),
                    Arrays.asList(FilterUtils.filterConfigs)));
            slideDown(toolsList);
            slideUp(filterLayout);
            setLoading(false);
            // Piece selection and touch stay off while the filter panel is open, until
            // onBackPressed turns them on again.
            puzzleView.showSelection = false;
            puzzleView.invalidate();
            puzzleView.setTouchEnable(false);
        }
    }
}
