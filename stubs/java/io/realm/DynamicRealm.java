/*
 * Stand-in for io.realm.DynamicRealm (Realm Java): schema access to a configuration's in-memory
 * store, as a RealmMigration sees it.
 */
package io.realm;

public class DynamicRealm
{
    private final Realm realm;

    DynamicRealm(Realm realm)
    {
        this.realm = realm;
    }

    public RealmSchema getSchema()
    {
        return new RealmSchema(realm);
    }
}
