/*
 * Growable array of object references that collects items whose final count is unknown and then
 * copies them into an exactly sized array.
 */
package app.core;

public final class ObjectList {
    private Object[] items;
    private int count;

    public ObjectList() {
        this.items = new Object[16];
    }

    private ObjectList(int capacity) {
        this.items = new Object[capacity];
    }

    private ObjectList(ObjectList other) {
        this(other.items.length);
        for (int i = 0; i < other.items.length; i++) {
            this.items[i] = other.items[i];
        }
        this.count = other.count;
    }

    public final int size() {
        return this.count;
    }

    public final void add(Object item) {
        if (this.count >= this.items.length) {
            Object[] old = this.items;
            // Grows by half plus one when full: 16 becomes 25, then 38.
            this.items = new Object[old.length + (old.length >> 1) + 1];
            System.arraycopy(old, 0, this.items, 0, old.length);
        }
        this.items[this.count++] = item;
    }

    /**
     * Copies the first min(target.length, size()) items; slots in target past that are left
     * untouched.
     */
    public final void copyTo(Object[] target) {
        int length = target.length;
        if (length > this.count) {
            length = this.count;
        }
        for (int i = 0; i < length; i++) {
            target[i] = this.items[i];
        }
    }

    /**
     * The copy gets its own backing array but shares the element references, so adding to one list
     * does not change the other.
     */
    @Override
    public final Object clone() {
        return new ObjectList(this);
    }


}
