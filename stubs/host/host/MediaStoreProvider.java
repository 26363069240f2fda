/*
 * Host-side stand-in (see README): Robolectric has no MediaStore. This provider answers the app's
 * MediaStore queries with rows for the real files lying in the device's Pictures, Music and
 * Movies folders, and keeps the rows the app inserts. The tests and the start command register it
 * for the "media" authority.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "title", "_display_name", "mime_type", "bucket_id",
            "bucket_display_name", "date_added", "duration", "is_music"};
    private final List<Map<String, Object>> inserted = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String kind = uri.getPath().contains("/images/") ? "image" : uri.getPath().contains("/audio/") ? "audio" : "video";
        String folder = kind.equals("image") ? Environment.DIRECTORY_PICTURES : kind.equals("audio") ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_MOVIES;
        List<Map<String, Object>> rows = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(folder), kind, rows);
        List<Object> listed = new ArrayList<>();
        rows.forEach(row -> listed.add(row.get("_data")));
        for (Map<String, Object> row : inserted) {
            if (String.valueOf(row.get("mime_type")).startsWith(kind) && !listed.contains(row.get("_data"))) {
                rows.add(row);
            }
        }
        // Unlike the platform MediaStore, which applies the SQL selection, this stub acts only on
        // a selection mentioning mime_type, keeping rows whose MIME type is among the arguments,
        // and ignores any other selection.
        if (selection != null && selection.contains("mime_type") && args != null) {
            List<String> mimes = Arrays.asList(args);
            rows.removeIf(row -> !mimes.contains(row.get("mime_type")));
        }
        if (sortOrder != null) {
            String[] order = sortOrder.trim().split("\\s+");
            Comparator<Map<String, Object>> byColumn = Comparator.comparing(row -> String.valueOf(row.get(order[0])));
            if (order[0].equals("date_added")) {
                byColumn = Comparator.comparingLong(row -> ((Number) row.get("date_added")).longValue());
            }
            rows.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? byColumn.reversed() : byColumn);
        }
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private void collect(File dir, String kind, List<Map<String, Object>> rows) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, kind, rows);
                continue;
            }
            String mime = mimeOf(file.getName());
            if (kind.equals("audio") && "video/mp4".equals(mime)) {
                mime = "audio/mp4";
            }
            if (mime == null || !mime.startsWith(kind)) {
                continue;
            }
            String name = file.getName();
            Map<String, Object> row = new HashMap<>();
            row.put("_id", (long) (rows.size() + 1));
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", name);
            row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            row.put("mime_type", mime);
            row.put("bucket_id", String.valueOf(file.getParentFile().getAbsolutePath().hashCode()));
            row.put("bucket_display_name", file.getParentFile().getName());
            row.put("date_added", file.lastModified() / 1000);
            row.put("is_music", kind.equals("audio") ? 1 : 0);
            if (!kind.equals("image")) {
                try {
                    row.put("duration", MediaHost.durationMillis(file.getAbsolutePath()));
                } catch (Exception unreadable) {
                    row.put("duration", 0L);
                }
            }
            rows.add(row);
        }
    }

    static String mimeOf(String name) {
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            case "mp4": return "video/mp4";
            default: return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Map<String, Object> row = new HashMap<>();
        for (String key : values.keySet()) {
            row.put(key, values.get(key));
        }
        long id = 1000 + inserted.size();
        row.put("_id", id);
        row.put("date_added", System.currentTimeMillis() / 1000);
        inserted.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, whereas the platform provider reports a type for its media
        // URIs.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes nothing and reports 0 rows, unlike the platform provider, which removes the
        // matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Changes nothing and reports 0 rows, unlike the platform provider, which updates the
        // matching rows.
        return 0;
    }
}
