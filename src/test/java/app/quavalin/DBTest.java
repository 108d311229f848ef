/*
 * Opens the database module with a list of schema statements, then checks inserts, transactions
 * and query results returned as JSON. run returns the number of changed rows, or -1 when the
 * statement fails. query returns null for invalid SQL.
 */
package app.quavalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBTest {
  @Test
  public void opensRunsQueriesAndKeepsOrDropsTransactions() throws Exception {
    QuavalinDBModule db = TestHost.module("NativeQuavalinDB");
    TestHost.RecordingPromise opened = new TestHost.RecordingPromise();
    db.open("[\"CREATE TABLE notes (id INTEGER PRIMARY KEY, text TEXT, score REAL)\"]", opened);
    opened.await();
    assertTrue(opened.rejected.isEmpty());

    assertEquals(1, db.run("INSERT INTO notes (text, score) VALUES (?, ?)", "[\"a\", 1.5]"), 0);
    assertTrue(db.begin());
    // A second begin while a transaction is open returns false, so transactions do not nest.
    assertFalse(db.begin());
    db.run("INSERT INTO notes (text) VALUES (?)", "[\"gone\"]");
    assertTrue(db.rollback());
    assertTrue(db.begin());
    db.run("INSERT INTO notes (text, score) VALUES (?, ?)", "[\"b\", null]");
    assertTrue(db.commit());
    // commit with no open transaction returns false.
    assertFalse(db.commit());
    // The rolled-back row leaves no trace, so "b" takes id 2, and its null bound value comes back
    // as JSON null.
    assertEquals("[{\"id\":1,\"text\":\"a\",\"score\":1.5},{\"id\":2,\"text\":\"b\",\"score\":null}]",
        db.query("SELECT * FROM notes WHERE id >= ?", "[1]"));

    assertEquals(-1, db.run("INSERT INTO nowhere VALUES (?)", "[1]"), 0);
    assertNull(db.query("SELEC", "[]"));
  }
}
