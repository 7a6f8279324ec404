/*
 * Small stand-in for the LitePal ORM's model base class (org.litepal.crud.LitePalSupport), written
 * for this project because no registry here serves LitePal. The storing itself is in
 * org.litepal.LitePal.
 */
package org.litepal.crud;

import org.litepal.LitePal;

/**
 * Unlike LitePal's, offers only save().
 */
public class LitePalSupport {

    /**
     * Inserts this object when its id field is 0 (then sets the id), else updates its row.
     */
    public boolean save() {
        return LitePal.save(this);
    }
}
