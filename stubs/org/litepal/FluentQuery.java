/* Stand-in for LitePal's FluentQuery (not served): a chained where/order query that reads rows into model objects. */
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.Mapping;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {

    private String[] conditions;
    private String orderBy;

    FluentQuery() {
    }

    /** conditions[0] is the where clause with ? placeholders, the rest are its arguments. */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = Mapping.table(db, modelClass);
        String selection = null;
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            selection = conditions[0];
            args = LitePal.args(conditions);
        }
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(table, null, selection, args, null, null, orderBy)) {
            while (cursor.moveToNext()) list.add(Mapping.read(cursor, modelClass));
        }
        return list;
    }
}
