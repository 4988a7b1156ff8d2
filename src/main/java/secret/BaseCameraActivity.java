package secret;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;

/**
 * The camera screen's base: shows the screen's layout, lets it bind its views, and shows its
 * panels one at a time on the back stack, so that popBackStack closes the open one.
 */
public abstract class BaseCameraActivity extends AppCompatActivity implements MediaLoadCallback {
    /** Effect position to the intensity picked for it, -1 when none was. */
    public HashMap<Integer, Integer> effectValues = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before bindViews so that the views can be looked up there.
        setContentView(getLayoutId());
        bindViews();
    }

    public void showFragment(Fragment fragment, int containerId, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        // Only one panel is kept in the container: the open one is popped first. The pop and the
        // new transaction are queued and run in that order.
        if (manager.findFragmentById(containerId) != null) {
            manager.popBackStack();
        }
        manager.beginTransaction().replace(containerId, fragment, tag).addToBackStack(tag).commit();
    }

    public abstract int getLayoutId();

    public abstract void bindViews();
}
