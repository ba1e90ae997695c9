/*
 * Holds two strings set once by the constructor; index screens tell headers apart by comparing the
 * two fields.
 */
package com.talvarel.chaozhoudialectdictionary.model;

/**
 * One cell of an index grid. A group header holds its letter in both fields, an entry holds its
 * own name and the letter of its group.
 */
public class IndexBean {
    public String name;
    public String pinyin;

    public IndexBean(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }
}
