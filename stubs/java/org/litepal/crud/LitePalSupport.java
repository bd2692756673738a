/*
 * Stand-in for LitePal's LitePalSupport, the base class of stored models (org.litepal:core is not
 * served by the registry). save() inserts a row through the LitePal stand-in and sets the model's id.
 */
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    public boolean save() {
        return LitePal.insert(this) != -1;
    }
}
