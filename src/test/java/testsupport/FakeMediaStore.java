package testsupport;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The device's MediaStore for tests: images and videos in an in-memory SQLite table, so the app's
 * own queries (selection, sort order), inserts, deletes and file opens work as on a device.
 * Rows inserted without {@code _data} get a file under the external storage's relative path.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Images and videos share one table, told apart by is_video; the column names follow
     * MediaStore's, so the app's projections, selections and sort orders resolve.
     */
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY, is_video INTEGER, _data TEXT,"
            + " _display_name TEXT, bucket_display_name TEXT, relative_path TEXT, mime_type TEXT,"
            + " date_modified INTEGER, date_added INTEGER, _size INTEGER, duration INTEGER,"
            + " orientation INTEGER, width INTEGER, height INTEGER";
    private SQLiteDatabase db;
    /** The items of the last MediaStore.createDeleteRequest: what the system asks the user to delete. */
    public final ArrayList<Uri> deleteRequest = new ArrayList<>();

    /** Registers a new, empty MediaStore for the running test. */
    public static FakeMediaStore install() {
        // Registered under MediaStore.AUTHORITY, so the app's ContentResolver calls on MediaStore
        // Uris reach this provider.
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Adds an existing file as a picture (or a video, by its extension), dated now. */
    public static Uri add(android.content.Context context, File file) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        // MediaStore keeps date_modified in seconds, hence the division: 12345 ms becomes 12.
        values.put("date_modified", System.currentTimeMillis() / 1000);
        // Only a lower-case .mp4 name counts as a video; every other name goes to images.
        boolean video = file.getName().endsWith(".mp4");
        return context.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (" + COLUMNS + ")");
        return true;
    }

    private static boolean isVideo(Uri uri) {
        return uri.getPathSegments().contains("video");
    }

    private static String where(Uri uri, String selection) {
        // Every statement is limited to the Uri's kind, and a numeric last segment narrows it to
        // one row: .../images/media/7 gives "is_video=0 AND _id=7". The caller's selection is
        // parenthesised so that an OR in it stays inside those limits.
        String where = "is_video=" + (isVideo(uri) ? 1 : 0);
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) where += " AND _id=" + last;
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("files", projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copy, so the caller's ContentValues is left unchanged.
        ContentValues row = new ContentValues(values);
        row.put("is_video", isVideo(uri) ? 1 : 0);
        if (!row.containsKey("_data")) {
            // Without _data, both relative_path and _display_name must be given, or new File
            // throws NullPointerException.
            File dir = new File(Environment.getExternalStorageDirectory(), row.getAsString("relative_path"));
            // The directory must exist for openFile to create the file on its first open.
            dir.mkdirs();
            row.put("_data", new File(dir, row.getAsString("_display_name")).getAbsolutePath());
        }
        File file = new File(row.getAsString("_data"));
        if (!row.containsKey("_display_name")) row.put("_display_name", file.getName());
        if (!row.containsKey("bucket_display_name")) row.put("bucket_display_name", file.getParentFile().getName());
        // A file not yet written has length 0, so such a row starts with _size 0.
        if (!row.containsKey("_size")) row.put("_size", file.length());
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", where(uri, selection), args);
    }

    /** MediaStore.createDeleteRequest (API 30+): notes the items and answers with the confirmation screen's PendingIntent. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method)) return null;
        ClipData clip = extras.getParcelable("clip_data");
        // Only the latest request is kept. Nothing here deletes the rows; they stay until a test
        // deletes them.
        deleteRequest.clear();
        for (int i = 0; i < clip.getItemCount(); i++) deleteRequest.add(clip.getItemAt(i).getUri());
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                new Intent("android.provider.action.DELETE_REQUEST"), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public String getType(Uri uri) {
        // Judged from the Uri alone, not from the row's mime_type.
        return isVideo(uri) ? "video/mp4" : "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // This goes through where(), so an id of the other kind, or one with no row, gives
        // FileNotFoundException.
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) throw new FileNotFoundException(uri.toString());
            File file = new File(cursor.getString(0));
            try {
                // Creates the file of a row inserted without one, so the app can open it for
                // writing; an existing file is left as it is.
                file.createNewFile();
            } catch (IOException e) {
                // openFile may only throw FileNotFoundException.
                throw new FileNotFoundException(e.getMessage());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }
}
