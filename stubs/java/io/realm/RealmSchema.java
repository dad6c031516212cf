/*
 * Stand-in for io.realm.RealmSchema (Realm Java): the classes of an in-memory store, by simple
 * class name. A class is known once it has a table or was created here.
 */
package io.realm;

public class RealmSchema
{
    private final Realm realm;

    RealmSchema(Realm realm)
    {
        this.realm = realm;
    }

    public RealmObjectSchema get(String className)
    {
        return realm.schemas.get(className);
    }

    public boolean contains(String className)
    {
        return realm.schemas.containsKey(className);
    }

    public RealmObjectSchema create(String className)
    {
        if (contains(className))
        {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(realm, null);
        realm.schemas.put(className, schema);
        return schema;
    }
}
