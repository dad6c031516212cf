/*
 * Stand-in for io.realm.DynamicRealmObject (Realm Java): reads and writes a stored row's fields by
 * name.
 */
package io.realm;

public class DynamicRealmObject
{
    private final RealmObject row;

    DynamicRealmObject(RealmObject row)
    {
        this.row = row;
    }

    public String getString(String fieldName)
    {
        return (String) Realm.read(row, Realm.field(row.getClass(), fieldName));
    }

    public void set(String fieldName, Object value)
    {
        Realm.write(row, Realm.field(row.getClass(), fieldName), value);
    }
}
