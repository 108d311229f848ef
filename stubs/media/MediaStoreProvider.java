// Stand-in for the device's MediaStore provider (Robolectric's fails to close streams here): rows in memory, bytes in files.
package media;

import static android.provider.MediaStore.MediaColumns.*;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MediaStoreProvider extends ContentProvider {
  private static final String[] COLUMNS = {_ID, DISPLAY_NAME, MIME_TYPE, RELATIVE_PATH, DATE_TAKEN, IS_PENDING};
  private final Map<Long, ContentValues> rows = new LinkedHashMap<>();
  private long last;

  @Override public boolean onCreate() { return true; }

  @Override public synchronized Uri insert(Uri uri, ContentValues values) {
    ContentValues row = new ContentValues(values);
    row.put(_ID, ++last);
    rows.put(last, row);
    return ContentUris.withAppendedId(uri, last);
  }

  @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    File file = new File(getContext().getFilesDir(), "media-" + ContentUris.parseId(uri));
    return new ParcelFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))) {
      // The stream has closed the file by now; Robolectric's descriptor release that follows needs
      // java.io opened to it, which this JVM does not do.
      @Override public void close() throws IOException {
        try { super.close(); } catch (RuntimeException e) {}
      }
    };
  }

  @Override public synchronized int update(Uri uri, ContentValues values, String where, String[] args) {
    ContentValues row = rows.get(ContentUris.parseId(uri));
    if (row == null) return 0;
    row.putAll(values);
    return 1;
  }

  @Override public synchronized int delete(Uri uri, String where, String[] args) {
    return rows.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
  }

  // Every row, in insertion order.
  @Override public synchronized Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
    MatrixCursor cursor = new MatrixCursor(COLUMNS);
    for (ContentValues row : rows.values()) {
      Object[] values = new Object[COLUMNS.length];
      for (int i = 0; i < COLUMNS.length; i++) values[i] = row.get(COLUMNS[i]);
      cursor.addRow(values);
    }
    return cursor;
  }

  @Override public String getType(Uri uri) { return null; }
}
