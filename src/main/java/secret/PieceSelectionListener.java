package secret;

import com.mironix.hdcamera.activities.PuzzleViewActivity;
import com.mironix.hdcamera.features.puzzle.PuzzleView;

/**
 * 0: a piece was selected, the piece tools replace the tool bar; 1: the piece was deselected, the
 * tool bar comes back.
 */
public class PieceSelectionListener implements PuzzleView.OnPieceSelectedListener, PuzzleView.OnPieceUnSelectedListener {
    public final PuzzleViewActivity activity;
    public final int type;

    public PieceSelectionListener(PuzzleViewActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onPieceSelected(PuzzlePiece piece, int position) {
        run();
    }

    @Override
    public void onPieceUnSelected() {
        run();
    }

    private void run() {
        if (type == 0) {
            // Only when not already in PIECE mode, so picking a second piece does not replay the
            // slide.
            if (activity.mode != EditState2.PIECE) {
                activity.slideUp(activity.pieceControlList);
                activity.slideDown(activity.toolsList);
                activity.mode = EditState2.PIECE;
            }
        } else {
            // Deselection always swaps the panels back, whatever the mode was.
            activity.slideDown(activity.pieceControlList);
            activity.slideUp(activity.toolsList);
            activity.mode = EditState2.NONE;
        }
    }
}
