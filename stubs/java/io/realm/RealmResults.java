/*
 * Stand-in for io.realm.RealmResults (Realm Java): the rows a query found, in order, able to
 * delete them from the in-memory Realm. Written from the app's calls.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E>
{
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows)
    {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int location)
    {
        return rows.get(location);
    }

    @Override
    public int size()
    {
        return rows.size();
    }

    public boolean deleteAllFromRealm()
    {
        realm.delete(clazz, rows);
        boolean deleted = !rows.isEmpty();
        rows.clear();
        return deleted;
    }
}
