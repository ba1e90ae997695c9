/*
 * Gson mapping for a grouped index table; the chaopin screen walks data in order, each letter
 * followed by its content items.
 */
package com.talvarel.chaozhoudialectdictionary.model;

import java.util.List;

/**
 * An index table as the screens' JSON literals give it: groups of a letter and its items.
 */
public class IndexJsonBean {
    public List<Group> data;

    public static class Group {
        public String letter;
        public List<Item> content;
    }

    public static class Item {
        public String item;
    }
}
