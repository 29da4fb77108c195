package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's RealmList: Realm's native core does not load on a desktop JVM, so the
 * kernel keeps its records as JSON and a RealmList is a plain, unmanaged list.
 */
public class RealmList<E> extends ArrayList<E> {
}
