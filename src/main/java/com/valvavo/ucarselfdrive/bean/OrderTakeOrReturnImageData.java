/*
 * Wraps four lists of picture strings and reports on them. Each per-list getter returns its stored
 * list itself. The size and has methods treat a null list like an empty one, and getAllPics merges
 * all four lists into a new list.
 */
package com.valvavo.ucarselfdrive.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderTakeOrReturnImageData {

    private List<String> p1;
    private List<String> p2;
    private List<String> p3;
    private List<String> p4;

    public List<String> getTakeCarSolidlyPics() {
        return p1;
    }

    public int getTakeCarSolidlyPicsSize() {
        // A null list yields 0 rather than throwing. The same pattern holds in the other three
        // size getters.
        return p1 != null && !p1.isEmpty() ? p1.size() : 0;
    }

    public List<String> getTakeCarSpeciallyPics() {
        return p2;
    }

    public int getTakeCarSpeciallyPicsSize() {
        return p2 != null && !p2.isEmpty() ? p2.size() : 0;
    }

    public List<String> getReturnCarSolidPics() {
        return p3;
    }

    public int getReturnCarSolidPicsSize() {
        return p3 != null && !p3.isEmpty() ? p3.size() : 0;
    }

    public List<String> getReturnCarSpeciallyPics() {
        return p4;
    }

    public int getReturnCarSpeciallyPicsSize() {
        return p4 != null && !p4.isEmpty() ? p4.size() : 0;
    }

    public List<String> getAllPics() {
        // A new list is built on every call, in the order p1, p2, p3, p4, with null lists skipped
        // and duplicates kept. For example, two, none, one and zero entries give three items.
        // Changing the result does not touch the stored lists.
        List<String> list = new ArrayList<>();
        if (p1 != null) {
            list.addAll(p1);
        }
        if (p2 != null) {
            list.addAll(p2);
        }
        if (p3 != null) {
            list.addAll(p3);
        }
        if (p4 != null) {
            list.addAll(p4);
        }
        return list;
    }

    public boolean hasTakeCarSolidlyPics() {
        return p1 != null && !p1.isEmpty();
    }

    public boolean hasTakeCarSpeciallyPics() {
        return p2 != null && !p2.isEmpty();
    }

    public boolean hasReturnCarSolidlyPics() {
        return p3 != null && !p3.isEmpty();
    }

    public boolean hasReturnCarSpeciallyPics() {
        return p4 != null && !p4.isEmpty();
    }
}
