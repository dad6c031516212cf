/*
 * Stand-in for io.realm.Realm (Realm Java), whose native library runs only on Android devices.
 * Keeps the objects of each RealmConfiguration in memory, one table per model class, and copies
 * model objects field by field through reflection. Written from the app's calls.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm
{
    /**
     * Stores are keyed by the configuration object, and RealmConfiguration keeps Object's equality
     * here, so two configurations built alike get separate stores, unlike Realm, where
     * configurations for the same file share one.
     */
    private static final Map<RealmConfiguration, Realm> instances = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    final Map<String, RealmObjectSchema> schemas = new HashMap<>();
    private boolean inTransaction;
    // Rows of each table, and each row's values, as they were when the transaction began.
    private final Map<Class<?>, List<RealmObject>> rollbackTables = new HashMap<>();
    private final Map<RealmObject, RealmObject> rollbackRows = new IdentityHashMap<>();
    // Instances that each thread got and has not closed yet.
    private final ThreadLocal<int[]> openCount = ThreadLocal.withInitial(() -> new int[1]);

    public interface Transaction
    {
        void execute(Realm realm);
    }

    /**
     * The context is ignored here, unlike Realm, which needs it to find where its files are kept.
     */
    public static synchronized void init(Context context)
    {
        if (defaultConfiguration == null)
        {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration)
    {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance()
    {
        if (defaultConfiguration == null)
        {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        Realm realm = forConfiguration(defaultConfiguration);
        realm.openCount.get()[0]++;
        return realm;
    }

    /** Gives back one instance that this thread got; a close beyond those is ignored. */
    public void close()
    {
        int[] count = openCount.get();
        count[0] = Math.max(0, count[0] - 1);
    }

    private void checkOpen()
    {
        if (openCount.get()[0] == 0)
        {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    static synchronized Realm forConfiguration(RealmConfiguration configuration)
    {
        // One instance per configuration is shared by all threads here, unlike Realm, which gives
        // each thread its own instance and throws when an instance is used from another thread.
        return instances.computeIfAbsent(configuration, c -> new Realm());
    }

    /* Transactions */

    public void beginTransaction()
    {
        checkOpen();
        if (inTransaction)
        {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet())
        {
            rollbackTables.put(table.getKey(), new ArrayList<>(table.getValue()));
            for (RealmObject row : table.getValue())
            {
                rollbackRows.put(row, copy(row));
            }
        }
    }

    public void commitTransaction()
    {
        checkInTransaction();
        endTransaction();
    }

    public boolean isInTransaction()
    {
        return inTransaction;
    }

    /** Puts every table back as it was when the transaction began. */
    public void cancelTransaction()
    {
        checkInTransaction();
        tables.keySet().retainAll(rollbackTables.keySet());
        for (Map.Entry<Class<?>, List<RealmObject>> table : rollbackTables.entrySet())
        {
            tables.put(table.getKey(), table.getValue());
            for (RealmObject row : table.getValue())
            {
                copyFields(rollbackRows.get(row), row);
            }
        }
        endTransaction();
    }

    private void endTransaction()
    {
        inTransaction = false;
        rollbackTables.clear();
        rollbackRows.clear();
    }

    public void executeTransaction(Transaction transaction)
    {
        beginTransaction();
        try
        {
            transaction.execute(this);
        }
        finally
        {
            // A transaction that throws keeps whatever it had changed here, unlike Realm, which
            // cancels the transaction before rethrowing.
            endTransaction();
        }
    }

    void checkInTransaction()
    {
        if (!inTransaction)
        {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction");
        }
    }

    /* Reads and writes */

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz)
    {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E copyToRealm(E object)
    {
        return store(object, false);
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects)
    {
        List<E> managed = new ArrayList<>();
        for (E object : objects)
        {
            managed.add(store(object, false));
        }
        return managed;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object)
    {
        // A class without a @PrimaryKey field simply gets a new row here, unlike Realm, which
        // throws IllegalArgumentException when asked to update such a class.
        return store(object, true);
    }

    public void insert(RealmObject object)
    {
        store(object, false);
    }

    public <E extends RealmObject> E copyFromRealm(E object)
    {
        return copy(object);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects)
    {
        List<E> copies = new ArrayList<>();
        for (E object : objects)
        {
            copies.add(copy(object));
        }
        return copies;
    }

    /**
     * A stored copy replaces nothing unless update is set; then the row with the same primary key
     * takes the new values in place.
     */
    private <E extends RealmObject> E store(E object, boolean update)
    {
        checkInTransaction();
        E copy = copy(object);
        List<RealmObject> table = table(object.getClass());
        for (Field field : fields(object.getClass()))
        {
            if (!field.isAnnotationPresent(PrimaryKey.class))
            {
                continue;
            }
            Object key = read(copy, field);
            for (RealmObject row : table)
            {
                if (Objects.equals(key, read(row, field)))
                {
                    if (!update)
                    {
                        throw new IllegalArgumentException("Primary key value already exists: " + key);
                    }
                    copyFields(copy, row);
                    @SuppressWarnings("unchecked") E existing = (E) row;
                    return existing;
                }
            }
        }
        // Linked objects and list items live only as copies inside this row, not as rows of their
        // own tables, so a query on their class finds none of them here, unlike Realm, which
        // copies them into their own tables too.
        table.add(copy);
        return copy;
    }

    List<RealmObject> table(Class<?> clazz)
    {
        return tables.computeIfAbsent(clazz, c ->
        {
            schemas.put(c.getSimpleName(), new RealmObjectSchema(this, c));
            return new ArrayList<>();
        });
    }

    void delete(Class<?> clazz, Collection<? extends RealmObject> objects)
    {
        checkInTransaction();
        table(clazz).removeIf(row -> objects.stream().anyMatch(object -> object == row));
    }

    /* Reflection on model fields */

    static List<Field> fields(Class<?> clazz)
    {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass())
        {
            for (Field field : c.getDeclaredFields())
            {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers()) && !field.isSynthetic())
                {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name)
    {
        for (Field field : fields(clazz))
        {
            if (field.getName().equals(name))
            {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object read(Object object, Field field)
    {
        try
        {
            return field.get(object);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    static void write(Object object, Field field, Object value)
    {
        try
        {
            field.set(object, value);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <E> E copy(E object)
    {
        try
        {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            copyFields(object, copy);
            return copy;
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalArgumentException("Model classes need a no-argument constructor", e);
        }
    }

    private static void copyFields(Object from, Object to)
    {
        for (Field field : fields(from.getClass()))
        {
            write(to, field, copyValue(read(from, field)));
        }
    }

    private static Object copyValue(Object value)
    {
        if (value instanceof RealmObject)
        {
            return copy(value);
        }
        if (value instanceof RealmList)
        {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value)
            {
                list.add(copyValue(item));
            }
            return list;
        }
        if (value instanceof byte[])
        {
            return ((byte[]) value).clone();
        }
        return value;
    }
}
