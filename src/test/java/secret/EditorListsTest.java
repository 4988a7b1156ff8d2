package secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorListsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Lays the adapter out in a list and clicks its item at the given position. */
    private void click(RecyclerView.Adapter<?> adapter, int position) {
        RecyclerView list = new RecyclerView(activity);
        // A fixed 2000 x 300 layout binds the clicked position. findViewHolderForAdapterPosition
        // returns null for an item that was never laid out.
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void discardLeavesTheEditorWhileCancelOnlyClosesTheDialog() {
        Dialog cancelDialog = new Dialog(activity);
        cancelDialog.show();
        new CancelClickListener(activity, cancelDialog).onClick(null);
        assertFalse(cancelDialog.isShowing());
        // Cancel only dismisses the dialog, so the activity must stay open.
        assertFalse(activity.isFinishing());

        Dialog discardDialog = new Dialog(activity);
        discardDialog.show();
        new DiscardClickListener(activity, discardDialog).onClick(null);
        assertFalse(discardDialog.isShowing());
        // Discard both dismisses the dialog and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRatioPickHandsThatRatioToTheListener() {
        RatioAdapter adapter = new RatioAdapter(true);
        List<AspectRatio> picked = new ArrayList<>();
        // The listener has a single method, so a method reference is enough to collect the picks.
        adapter.listener = picked::add;

        // Position 1 of the ratio list is expected to be 4:5.
        click(adapter, 1);

        assertEquals(1, picked.size());
        assertEquals(4, picked.get(0).width);
        assertEquals(5, picked.get(0).height);
    }

    @Test
    public void theBorderListStartsWithNoColour() {
        List<String> picked = new ArrayList<>();
        ColorAdapter adapter = new ColorAdapter(activity, picked::add, true);

        click(adapter, 0);

        // Position 0 is "#00000000", zero alpha, which is the no-colour choice.
        assertEquals("#00000000", picked.get(0));
    }
}
