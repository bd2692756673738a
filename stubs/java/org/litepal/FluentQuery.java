/*
 * Stand-in for LitePal's FluentQuery (org.litepal:core is not served by the registry): carries the
 * caller's order clause to LitePal's SQLite query.
 */
package org.litepal;

import java.util.List;

public class FluentQuery {
    private final String orderBy;

    FluentQuery(String orderBy) {
        this.orderBy = orderBy;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.find(modelClass, orderBy);
    }
}
