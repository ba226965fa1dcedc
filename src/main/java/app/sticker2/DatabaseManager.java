/*
 * Reference-counts one shared SQLite connection taken from a single SQLiteOpenHelper. Each open
 * call increments the count and each closeDatabase call decrements it, and the connection is
 * closed when the count falls to zero. The first getInstance or initialize call fixes the helper,
 * and later calls with another helper keep the first one.
 */
package app.sticker2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

    /**
     * Number of callers currently holding the connection; each open must be paired with exactly
     * one closeDatabase.
     */
    private final AtomicInteger openCount = new AtomicInteger();

    private volatile SQLiteDatabase database;

    private static DatabaseManager instance;
    private static SQLiteOpenHelper helper;

    public static synchronized DatabaseManager getInstance(SQLiteOpenHelper openHelper) {
        if (instance == null) {
            initialize(openHelper);
        }

        return instance;
    }

    public static synchronized void initialize(SQLiteOpenHelper openHelper) {
        if (instance == null) {
            instance = new DatabaseManager();
            helper = openHelper;
        }
    }

    public synchronized void closeDatabase() {
        // Only the release by the last holder closes the connection; earlier releases just lower
        // the count.
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    public synchronized SQLiteDatabase openReadableDatabase() {
        // A new connection is fetched when this caller is the first holder or none was ever
        // opened; otherwise the connection already held is returned as is.
        if (openCount.incrementAndGet() == 1 || database == null) {
            database = helper.getReadableDatabase();
        }

        return database;
    }


    public synchronized SQLiteDatabase openWritableDatabase() {
        if (openCount.incrementAndGet() == 1 || database == null) {
            database = helper.getWritableDatabase();
            // Write-ahead logging is turned on only when a new connection is fetched here.
            database.enableWriteAheadLogging();
        }

        return database;
    }

}
