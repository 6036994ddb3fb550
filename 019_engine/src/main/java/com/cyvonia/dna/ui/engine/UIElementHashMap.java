/*
 * Maps element ids to UIElements with a chained hash table whose chains run through each element's
 * own elementNext link, so no separate entry objects are allocated. An element's key is read from
 * getEid at every operation, so its eid must stay unchanged while it is in the table. put prepends
 * to a bucket without checking for an existing key; get and containsKey walk a bucket's chain
 * comparing eids; remove unlinks the first match. The table length is a power of two and doubles
 * once size reaches threshold.
 */
package com.cyvonia.dna.ui.engine;

public class UIElementHashMap {

    private final static int initsize = 500;
	
    UIElement[] table;

    int currentStep = 0;
    /**
     * The maximum capacity, used if a higher value is implicitly specified by either of the constructors with arguments. MUST be a power of two <=
     * 1<<30.
     */
    final static int MAXIMUM_CAPACITY = 1 << 30;

    /**
     * The next size value at which to resize (capacity * load factor).
     */
    int threshold;

    /**
     * The load factor for the hash table.
     */
    final float loadFactor;

    /**
     * The number of elements contained in this map.
     */
    int size;

    public UIElementHashMap() {
        this(initsize, 0.75f);
    }

    public UIElementHashMap(int initialCapacity, float loadFactor) {
        if (initialCapacity < 0)
            throw new IllegalArgumentException("Illegal initial capacity: " + initialCapacity);
        if (initialCapacity > MAXIMUM_CAPACITY)
            initialCapacity = MAXIMUM_CAPACITY;
        if (loadFactor <= 0 || Float.isNaN(loadFactor))
            throw new IllegalArgumentException("Illegal load factor: " + loadFactor);

        // Rounds the capacity up to a power of two, which the masking in indexFor relies on. The
        // default of 500 becomes 512, with threshold 384.
        int capacity = 1;
        while (capacity < initialCapacity)
            capacity <<= 1;

        this.loadFactor = loadFactor;
        threshold = (int) (capacity * loadFactor);
        table = new UIElement[capacity];
    }

    /**
     * Only the bucket heads are nulled; the elements' elementNext links are left as they were.
     */
    public void clear() {
        UIElement[] tab = table;
        for (int i = 0; i < tab.length; i++)
            tab[i] = null;
        size = 0;
    }

    /**
     * key must be non-null, since its hashCode is taken directly.
     */
    public UIElement get(String key) {
        int hash = key.hashCode();
        int i = indexFor(hash, table.length);
        UIElement e = table[i];
        while (true) {
            if (e == null)
                return null;
            String k = e.getEid();
            if (key.equals(k))
                return e;
            e = e.getElementNext();
        }
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        if (size == 0)
            return true;

        return false;
    }

    private void resize(int newCapacity) {
        UIElement[] oldTable = table;
        int oldCapacity = oldTable.length;
        // At the maximum capacity the table stops growing, and threshold is raised so that no
        // further resize is requested.
        if (oldCapacity == MAXIMUM_CAPACITY) {
            threshold = Integer.MAX_VALUE;
            return;
        }
        UIElement[] newTable = new UIElement[newCapacity];
        transfer(newTable);

        table = newTable;
        threshold = (int) (newCapacity * loadFactor);
    }

    void transfer(UIElement[] newTable) {
        UIElement[] src = table;
        int newCapacity = newTable.length;
        for (int j = 0; j < src.length; j++) {
            UIElement e = src[j];
            if (e != null) {
                src[j] = null;
                // Each element is re-hashed against the new length and pushed onto the head of its
                // new bucket, so the order within a chain can change.
                do {
                    UIElement next = e.getElementNext();
                    int i = indexFor(e.getEid().hashCode(), newCapacity);
                    e.setElementNext(newTable[i]);
                    newTable[i] = e;
                    e = next;
                } while (e != null);
            }
        }
    }

    /**
     * A null value is ignored. A second element with an eid already present is chained in front of
     * the first, so get returns the newer one, and both count in size.
     */
    public void put(UIElement value) {
        if (value == null)
            return;

        String eid = value.getEid();
        int hash = eid.hashCode();
        int i = indexFor(hash, table.length);
        addElement(value, i);
    }

    private void addElement(UIElement value, int bucketIndex) {
        UIElement e = table[bucketIndex];
        value.setElementNext(e);
        table[bucketIndex] = value;
        // size is compared before it is incremented. With the default threshold of 384, the 385th
        // put sees 384 and doubles the table to 1024, with threshold 768.
        if (size++ >= threshold)
            resize(2 * table.length);

    }

    /**
     * Returns index for hash code h.
     */
    static int indexFor(int h, int length) {
        // Masks the hash to the table length. For example, hash 1000 with length 512 gives 1000 &
        // 511 = 488.
        return h & (length - 1);
    }

    /**
     * Unlinks the first element in the bucket whose eid matches, fixing either the bucket head or
     * the predecessor's link. Returns null for a null eid or when nothing matches.
     */
    public UIElement remove(String eid) {
        if (eid == null)
            return null;

        int hash = eid.hashCode();
        int i = indexFor(hash, table.length);
        UIElement prev = table[i];
        UIElement e = prev;

        while (e != null) {
            UIElement next = e.getElementNext();
            if (eq(eid, e.getEid())) {
                size--;
                if (prev == e)
                    table[i] = next;
                else
                    prev.setElementNext(next);
                return e;
            }
            prev = e;
            e = next;
        }

        return e;
    }

    static boolean eq(Object x, Object y) {
        // Compares by identity first, then with equals on x, which must therefore be non-null.
        if (x == y || (x.equals(y)))
            return true;
        return false;
    }

    public boolean containsKey(String eid) {
        int hash = eid.hashCode();
        int i = indexFor(hash, table.length);
        UIElement e = table[i];
        while (true) {
            if (e == null)
                return false;
            if (eq(eid, e.getEid()))
                return true;
            e = e.getElementNext();
        }
    }
}
