/* Stand-in for LitePal's LitePalSupport (not served): base of persisted models; save() inserts or updates its row. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    /** Row id, kept here for models that declare no id field of their own. */
    long baseObjId;

    /** Inserts the row, or updates it when this object was already saved or loaded; false on failure. */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            String table = Mapping.table(db, getClass());
            ContentValues values = Mapping.values(this);
            Field idField = Mapping.idField(getClass());
            Object own = idField != null ? idField.get(this) : null;
            long id = idField != null ? (own == null ? 0 : ((Number) own).longValue()) : baseObjId;
            String[] idArg = {String.valueOf(id)};
            if (id > 0 && db.update(table, values, "id = ?", idArg) > 0) {
                baseObjId = id;
                return true;
            }
            if (id > 0) values.put("id", id);
            long row = db.insertOrThrow(table, "id", values);
            baseObjId = row;
            if (idField != null) {
                Class<?> t = idField.getType();
                idField.set(this, t == int.class || t == Integer.class ? (Object) (int) row : (Object) row);
            }
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "save failed for " + getClass().getName(), e);
            return false;
        }
    }
}
