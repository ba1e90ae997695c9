/*
 * Gson fills these public fields by matching JSON names; a key absent from the answer leaves its
 * field at null, 0 or false. Each word carries its lists of Chaozhou and Mandarin readings.
 */
package com.talvarel.chaozhoudialectdictionary.model;

import java.util.List;

/**
 * One page of the dictionary API's answer, read by Gson: the field names are the JSON names.
 */
public class DictBean {
    public String message;
    /**
     * Page count of the whole result, as the API reports it.
     */
    public int totalpage;
    public List<Word> data;

    public static class Word {
        public String word;
        public String traditional_word;
        public String meaning;
        public List<Chaopin> chaopins;
        public List<Hanpin> hanpins;
    }

    /**
     * A Chaozhou pronunciation: accent is the place whose reading it is, pinyin carries the tone
     * digit.
     */
    public static class Chaopin {
        public int id;
        public String accent;
        public String pinyin;
        public String homophone;
        public String note;
        public String note2;
        public boolean hasSound;
    }

    /**
     * A Mandarin pronunciation.
     */
    public static class Hanpin {
        public int id;
        public String pinyin;
        public boolean hasSound;
    }
}
