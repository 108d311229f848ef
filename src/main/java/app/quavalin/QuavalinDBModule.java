package app.quavalin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;

import app.quavalin.specs.NativeQuavalinDBSpec;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's SQLite database. Parameters arrive as a JSON array bound in order; rows leave as a
 * JSON array of objects keyed by column. A statement that fails reads as -1 (run) or null (query).
 */
public final class QuavalinDBModule extends NativeQuavalinDBSpec {

  private static final String FILE = "quavalin.db";

  private SQLiteDatabase db;

  public QuavalinDBModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  // serializedRows is a JSON array of SQL statements (the schema), run in order in one transaction.
  @Override
  public void open(String serializedRows, Promise promise) {
    try {
      db = getReactApplicationContext().openOrCreateDatabase(FILE, Context.MODE_PRIVATE, null);
      JSONArray statements = new JSONArray(serializedRows);
      db.beginTransaction();
      try {
        for (int i = 0; i < statements.length(); i++) db.execSQL(statements.getString(i));
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
      promise.resolve(null);
    } catch (Exception e) {
      promise.reject("quavalin_db", e.getMessage(), e);
    }
  }

  @Override
  public String query(String sql, String parametersJSON) throws JSONException {
    Object[] values = values(parametersJSON);
    // The factory binds the values with their JSON types; rawQuery would bind them all as text.
    try (Cursor cursor = db.rawQueryWithFactory(
        (database, driver, table, query) -> {
          bind(query, values);
          return new SQLiteCursor(driver, table, query);
        },
        sql, null, null)) {
      JSONArray rows = new JSONArray();
      while (cursor.moveToNext()) {
        JSONObject row = new JSONObject();
        for (int i = 0; i < cursor.getColumnCount(); i++) row.put(cursor.getColumnName(i), value(cursor, i));
        rows.put(row);
      }
      return rows.toString();
    } catch (RuntimeException e) {
      return null;
    }
  }

  // Returns the number of rows the statement changed.
  @Override
  public double run(String sql, String parametersJSON) {
    try (SQLiteStatement statement = db.compileStatement(sql)) {
      bind(statement, values(parametersJSON));
      return statement.executeUpdateDelete();
    } catch (RuntimeException | JSONException e) {
      return -1;
    }
  }

  // Transactions do not nest: begin fails inside one, commit and rollback fail outside one.
  @Override
  public boolean begin() {
    if (db.inTransaction()) return false;
    db.beginTransaction();
    return true;
  }

  @Override
  public boolean commit() {
    return end(true);
  }

  @Override
  public boolean rollback() {
    return end(false);
  }

  private boolean end(boolean keep) {
    if (!db.inTransaction()) return false;
    try {
      if (keep) db.setTransactionSuccessful();
      db.endTransaction();
      return true;
    } catch (RuntimeException e) {
      return false;
    }
  }

  private static Object[] values(String json) throws JSONException {
    JSONArray array = new JSONArray(json);
    Object[] values = new Object[array.length()];
    for (int i = 0; i < values.length; i++) values[i] = array.get(i);
    return values;
  }

  // Booleans bind as 1 or 0, whole numbers as integers, other numbers as reals, the rest as text.
  private static void bind(SQLiteProgram program, Object[] values) {
    for (int i = 0; i < values.length; i++) {
      Object v = values[i];
      if (v == JSONObject.NULL) program.bindNull(i + 1);
      else if (v instanceof Boolean) program.bindLong(i + 1, (Boolean) v ? 1 : 0);
      else if (v instanceof Integer || v instanceof Long) program.bindLong(i + 1, ((Number) v).longValue());
      else if (v instanceof Number) program.bindDouble(i + 1, ((Number) v).doubleValue());
      else program.bindString(i + 1, v.toString());
    }
  }

  // Blobs leave as base64.
  private static Object value(Cursor cursor, int i) {
    switch (cursor.getType(i)) {
      case Cursor.FIELD_TYPE_NULL: return JSONObject.NULL;
      case Cursor.FIELD_TYPE_INTEGER: return cursor.getLong(i);
      case Cursor.FIELD_TYPE_FLOAT: return cursor.getDouble(i);
      case Cursor.FIELD_TYPE_BLOB: return Base64.encodeToString(cursor.getBlob(i), Base64.NO_WRAP);
      default: return cursor.getString(i);
    }
  }
}
