package secret;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.PuzzleViewActivity;
import com.mironix.hdcamera.features.puzzle.PuzzleView;

/**
 * The collage screen's click handlers: 0 the tool panels' close and apply buttons and tabs, 1 back,
 * 2 add a text, 3 save, 4 show the sticker list again.
 */
public class PuzzleClickListener implements View.OnClickListener {
    public final PuzzleViewActivity activity;
    public final int type;

    public PuzzleClickListener(PuzzleViewActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                onPanelClick(view.getId());
                break;
            case 1:
                activity.onBackPressed();
                break;
            case 2:
                activity.textDialog = TextEditDialogFragment.showDialog(activity);
                activity.textDialog.listener = new AddTextListener(activity);
                break;
            case 3:
                save();
                break;
            case 4:
                activity.slideUp(activity.stickerListWrapper);
                activity.addStickerButton.setVisibility(View.GONE);
                break;
        }
    }

    private void onPanelClick(int id) {
        switch (id) {
            // Closing a tool is the same as going back from it: it undoes the tool's changes
            case R.id.imgCloseLayout:
            case R.id.imgCloseSticker:
            case R.id.imgCloseFilter:
            case R.id.imgCloseBackground:
            case R.id.imgCloseText:
                activity.onBackPressed();
                break;
            // Each save slides its own panel away, then closeTool brings the tool bar back.
            case R.id.imgSaveLayout:
                activity.slideDown(activity.layoutControl);
                closeTool();
                break;
            case R.id.imgSaveFilter:
                activity.slideDown(activity.filterLayout);
                // The next filter starts from the pictures as they are now
                activity.pieceDrawables.clear();
                closeTool();
                break;
            case R.id.imgSaveBackground:
                activity.slideDown(activity.backgroundLayout);
                closeTool();
                break;
            case R.id.imgSaveSticker:
                // The sticker list slides back up for next time, and the add button and opacity
                // bar are hidden again.
                activity.slideUp(activity.stickerListWrapper);
                activity.slideDown(activity.stickerLayout);
                activity.addStickerButton.setVisibility(View.GONE);
                activity.stickerAlphaSeekBar.setVisibility(View.GONE);
                closeTool();
                break;
            case R.id.imgSaveText:
                activity.slideDown(activity.textControl);
                activity.addTextButton.setVisibility(View.GONE);
                closeTool();
                break;
            case R.id.tv_change_layout:
                activity.selectBorderTab();
                break;
            case R.id.tv_change_border:
                activity.selectRadianTab();
                break;
            case R.id.tv_change_ratio:
                activity.selectRatioTab();
                break;
            case R.id.tv_color:
                activity.selectColorTab();
                break;
            case R.id.tv_radian:
                selectBackgroundTab(activity.radianList, activity.radianText);
                break;
            case R.id.tv_blur:
                // The blurred photos are made when the tab is first shown, once the pieces have loaded
                if (activity.backgroundList.getAdapter() == null) {
                    activity.backgroundList.setAdapter(new BackgroundAdapter(activity, activity,
                            activity.puzzleView.getPuzzlePieces()));
                }
                selectBackgroundTab(activity.backgroundList, activity.blurText);
                break;
        }
    }

    /**
     * Keeps the tool's changes and goes back to the tool bar.
     */
    private void closeTool() {
        // Drops the sticker being handled so none stays in edit mode, then turns selection
        // outlines and touch back on and redraws.
        activity.puzzleView.setHandlingSticker(null);
        activity.slideUp(activity.toolsList);
        activity.puzzleView.showSelection = true;
        activity.puzzleView.setTouchEnable(true);
        activity.puzzleView.invalidate();
        // NONE, so a later piece selection slides the piece tools in again.
        activity.mode = EditState2.NONE;
    }

    /**
     * Shows one of the gradient and blur lists with its tab marked, as selectColorTab does for the
     * colours.
     */
    private void selectBackgroundTab(RecyclerView list, TextView tab) {
        // Every list and tab is reset first, so only the requested list shows, whichever tab was
        // marked before.
        int unselected = ResourceHelper.getColor(activity, R.color.hd_unselected_color);
        activity.colorList.setVisibility(View.GONE);
        activity.colorText.setBackgroundResource(0);
        activity.colorText.setTextColor(unselected);
        activity.radianList.setVisibility(View.GONE);
        activity.radianText.setBackgroundResource(0);
        activity.radianText.setTextColor(unselected);
        activity.backgroundList.setVisibility(View.GONE);
        activity.blurText.setBackgroundResource(0);
        activity.blurText.setTextColor(unselected);
        list.setVisibility(View.VISIBLE);
        // Each tab opens scrolled to its start.
        list.scrollToPosition(0);
        tab.setBackgroundResource(R.drawable.border_bottom_hd);
        tab.setTextColor(ResourceHelper.getColor(activity, R.color.hd_selecter));
    }

    /**
     * Saves the collage as its background with the pieces and stickers drawn over it.
     */
    private void save() {
        PuzzleView puzzleView = activity.puzzleView;
        // Sized to the view, the same area the background drawable is bounded to below.
        Bitmap background = Bitmap.createBitmap(puzzleView.getWidth(), puzzleView.getHeight(), Bitmap.Config.ARGB_8888);
        // The collage view must have a background drawable here.
        Drawable drawable = puzzleView.getBackground();
        drawable.setBounds(0, 0, puzzleView.getWidth(), puzzleView.getHeight());
        drawable.draw(new Canvas(background));
        // Passed in this order: the background first, then the view's own bitmap.
        activity.new SaveImageTask().execute(background, puzzleView.createBitmap());
    }
}
