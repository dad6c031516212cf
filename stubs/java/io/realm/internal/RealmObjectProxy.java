/*
 * Stand-in for io.realm.internal.RealmObjectProxy (Realm Java): the interface of the proxies that
 * the real Realm generates. The in-memory Realm makes no proxies, so nothing implements it.
 */
package io.realm.internal;

public interface RealmObjectProxy
{
    void realm$injectObjectContext();
}
