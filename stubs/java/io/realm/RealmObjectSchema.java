/*
 * Stand-in for io.realm.RealmObjectSchema (Realm Java). Model fields come from the Java class, so
 * addField only records the name; transform really runs over the stored rows.
 */
package io.realm;

import java.util.HashSet;
import java.util.Set;

public class RealmObjectSchema
{
    private final Realm realm;
    private final Class<?> clazz;
    private final Set<String> addedFields = new HashSet<>();

    public interface Function
    {
        void apply(DynamicRealmObject obj);
    }

    RealmObjectSchema(Realm realm, Class<?> clazz)
    {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes)
    {
        if (!addedFields.add(fieldName))
        {
            throw new IllegalArgumentException("Field already exists: " + fieldName);
        }
        return this;
    }

    public RealmObjectSchema transform(Function function)
    {
        if (clazz != null)
        {
            for (RealmObject row : realm.table(clazz))
            {
                function.apply(new DynamicRealmObject(row));
            }
        }
        return this;
    }
}
