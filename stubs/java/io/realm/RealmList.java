/*
 * Stand-in for io.realm.RealmList (Realm Java): the list type of model fields. A plain list here;
 * the in-memory Realm copies it element by element.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E>
{
}
