/*
 * Stand-in for io.realm.Sort (Realm Java): sort order for RealmQuery.sort.
 */
package io.realm;

public enum Sort
{
    ASCENDING,
    DESCENDING
}
