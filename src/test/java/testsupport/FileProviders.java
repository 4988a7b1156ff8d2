package testsupport;

import androidx.core.content.FileProvider;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * FileProvider keeps each authority's roots in a static map, but Robolectric gives every test new
 * storage directories: a test that shares a file through the app's provider clears it first.
 */
public final class FileProviders {
    /**
     * Clears every authority's cached roots by reflection on the private field sCache.
     */
    public static void reset() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private FileProviders() {
    }
}
