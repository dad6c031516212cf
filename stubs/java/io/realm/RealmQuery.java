/*
 * Stand-in for io.realm.RealmQuery (Realm Java). Filters, groups and sorts the in-memory table of
 * its class; conditions read the model fields by reflection. Written from the app's calls.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject>
{
    private final Realm realm;
    private final Class<E> clazz;
    /** Open groups, innermost first; each group is an OR of AND-ed conditions. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz)
    {
        this.realm = realm;
        this.clazz = clazz;
        beginGroup();
    }

    /**
     * A field of another type never matches here instead of being rejected, and a dotted path
     * through linked objects throws instead of being followed, unlike Realm, which checks the
     * field type and follows links.
     */
    public RealmQuery<E> equalTo(String fieldName, String value)
    {
        Field field = Realm.field(clazz, fieldName);
        return add(row -> Objects.equals(Realm.read(row, field), value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value)
    {
        Field field = Realm.field(clazz, fieldName);
        return add(row -> !Objects.equals(Realm.read(row, field), value));
    }

    public RealmQuery<E> beginGroup()
    {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        groups.push(group);
        return this;
    }

    public RealmQuery<E> or()
    {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup()
    {
        if (groups.size() < 2)
        {
            throw new IllegalStateException("endGroup() without beginGroup()");
        }
        List<List<Predicate<Object>>> group = groups.pop();
        return add(row -> matches(group, row));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder)
    {
        Field field = Realm.field(clazz, fieldName);
        Comparator<Object> comparator = Comparator.comparing(row -> (Comparable) Realm.read(row, field),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll()
    {
        if (groups.size() != 1)
        {
            throw new IllegalStateException("Unbalanced beginGroup()/endGroup()");
        }
        List<E> rows = new ArrayList<>();
        for (RealmObject row : realm.table(clazz))
        {
            if (matches(groups.peek(), row))
            {
                rows.add((E) row);
            }
        }
        if (order != null)
        {
            rows.sort(order);
        }
        return new RealmResults<>(realm, clazz, rows);
    }

    public E findFirst()
    {
        RealmResults<E> rows = findAll();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count()
    {
        return findAll().size();
    }

    private RealmQuery<E> add(Predicate<Object> condition)
    {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private static boolean matches(List<List<Predicate<Object>>> group, Object row)
    {
        for (List<Predicate<Object>> conditions : group)
        {
            if (conditions.stream().allMatch(condition -> condition.test(row)))
            {
                return true;
            }
        }
        return false;
    }
}
