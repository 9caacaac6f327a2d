/* Stand-in for LitePal (not served): a small ORM over android.database.sqlite, configured by assets/litepal.xml. */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.Mapping;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePal {

    private static Context appContext;
    private static String dbName;
    private static int dbVersion;
    private static final List<Class<?>> mapped = new ArrayList<>();
    private static SQLiteOpenHelper helper;

    /** Reads assets/litepal.xml (dbname, version, mappings); the database opens on first use. */
    public static synchronized void initialize(Context context) {
        String name = null;
        int version = 1;
        List<Class<?>> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                if ("dbname".equals(parser.getName())) {
                    name = parser.getAttributeValue(null, "value");
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(parser.getName())) {
                    classes.add(Class.forName(parser.getAttributeValue(null, "class").trim(), false, context.getClassLoader()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("LitePal: cannot read assets/litepal.xml", e);
        }
        if (name == null || name.trim().isEmpty()) {
            throw new IllegalStateException("LitePal: litepal.xml names no dbname");
        }
        name = name.trim();
        if (helper != null) helper.close();
        helper = null;
        Mapping.reset();
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        dbName = name.endsWith(".db") ? name : name + ".db";
        dbVersion = version;
        mapped.clear();
        mapped.addAll(classes);
    }

    /** The open database, with a table for every mapped class. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (appContext == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
        if (helper == null) {
            helper = new SQLiteOpenHelper(appContext, dbName, null, dbVersion) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                // This onUpgrade does nothing, unlike LitePal, which alters its tables when the
                // version in litepal.xml rises. Here a higher version leaves the old tables as
                // they are. Mapping also creates tables with CREATE TABLE IF NOT EXISTS, so a
                // field added to a model gets no column in an existing database.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            SQLiteDatabase db = helper.getWritableDatabase();
            for (Class<?> c : mapped) Mapping.table(db, c);
        }
        return helper.getWritableDatabase();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static int count(Class<?> modelClass) {
        SQLiteDatabase db = getDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, Mapping.table(db, modelClass));
    }

    public static int delete(Class<?> modelClass, long id) {
        SQLiteDatabase db = getDatabase();
        return db.delete(Mapping.table(db, modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    /** No conditions deletes every row; otherwise conditions[0] is the where clause and the rest its arguments. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = getDatabase();
        String table = Mapping.table(db, modelClass);
        if (conditions == null || conditions.length == 0) return db.delete(table, null, null);
        return db.delete(table, conditions[0], args(conditions));
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        SQLiteDatabase db = getDatabase();
        return db.update(Mapping.table(db, modelClass), values, "id = ?", new String[]{String.valueOf(id)});
    }

    static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }
}
