// Replacement for LitePal's model base class (org.litepal): save() on Android's SQLite.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    /** Row id once saved or loaded; 0 = not stored. Transient, so Gson and the columns skip it. */
    transient long baseObjId;

    /**
     * Inserts the object (a row with the same unique value is replaced) or, once it has an id,
     * updates its own row. Updating a row that no longer exists stores nothing and returns false.
     */
    public boolean save() {
        long id = LitePal.store(this, baseObjId);
        if (id <= 0)
            return false;
        baseObjId = id;
        return true;
    }
}
