package secret;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mironix.hdcamera.activities.PuzzleViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage screen's delayed steps: 0 loads the photos into the pieces, 1 lets save be clicked,
 * 2 moves the tool panels out of sight, 3 makes them opaque again.
 */
public class PuzzleRunnable implements Runnable {
    public final PuzzleViewActivity activity;
    public final int type;

    public PuzzleRunnable(PuzzleViewActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        View[] panels = {activity.layoutControl, activity.stickerLayout, activity.textControl,
                activity.filterLayout, activity.backgroundLayout, activity.pieceControlList};
        switch (type) {
            case 0:
                loadPieces();
                break;
            case 1:
                activity.saveButton.setClickable(true);
                break;
            case 2:
                for (View panel : panels) {
                    activity.slideDown(panel);
                }
                break;
            case 3:
                for (View panel : panels) {
                    panel.setAlpha(1f);
                }
                break;
        }
    }

    /**
     * Loads every photo at most screen-wide; once all loads have ended, the photos that loaded
     * become the pieces, in the order of the paths.
     */
    private void loadPieces() {
        // With no paths no load ever ends, so no piece is added.
        final List<String> paths = activity.selectedPaths;
        // Results are kept by index, so pieces are added in path order however the loads finish.
        final Bitmap[] loaded = new Bitmap[paths.size()];
        // Each load starts with its own target: a cached photo ends its load inside into().
        final List<CustomTarget<Bitmap>> targets = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            final int index = i;
            targets.add(new CustomTarget<Bitmap>(activity.screenWidth, activity.screenWidth) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    loaded[index] = resource;
                    done(this);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    done(this);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                private void done(CustomTarget<Bitmap> target) {
                    // A target leaves the pending set when its load ends. The last one to end adds
                    // all pieces, skipping failed ones, which stay null.
                    activity.pieceTargets.remove(target);
                    if (activity.pieceTargets.isEmpty()) {
                        for (int j = 0; j < loaded.length; j++) {
                            if (loaded[j] != null) {
                                activity.puzzleView.addPiece(loaded[j], paths.get(j));
                            }
                        }
                    }
                }
            });
        }
        // Every target is registered before any load starts. Otherwise a cached photo finishing
        // inside into() would find the set empty and add the pieces early.
        activity.pieceTargets.addAll(targets);
        for (int i = 0; i < paths.size(); i++) {
            Glide.with(activity).asBitmap().load(paths.get(i)).into(targets.get(i));
        }
    }
}
