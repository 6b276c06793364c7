/*
 * Stands for IndexBar's BaseIndexPinyinBean (com.mcxtzhang:indexlib, which no registry serves): a list item that
 * can be grouped under an index letter. A subclass names the text it is indexed by (getTarget); the letter is the
 * first letter of that text in Latin script (Chinese characters by their pinyin), or "#".
 */
package com.mcxtzhang.indexlib.IndexBar.bean;

import android.icu.text.Transliterator;

import java.util.Locale;

public abstract class BaseIndexPinyinBean {
    /** Letter shown for items whose text does not start with a Latin letter. */
    public static final String OTHER_TAG = "#";

    private static Transliterator toLatin;

    /** Worked out from getTarget(); not stored (transient). */
    private transient String baseIndexPinyin;
    private transient String baseIndexTag;

    /** The text this item is indexed by. */
    public abstract String getTarget();

    /** The item's text in Latin script, upper case. */
    public String getBaseIndexPinyin() {
        if (baseIndexPinyin == null) {
            updateIndex();
        }
        return baseIndexPinyin;
    }

    /** The index letter A to Z, or "#". */
    public String getBaseIndexTag() {
        if (baseIndexTag == null) {
            updateIndex();
        }
        return baseIndexTag;
    }

    /** Works out the Latin text and the index letter again from getTarget(). */
    public void updateIndex() {
        String target = getTarget();
        baseIndexPinyin = target == null ? "" : toLatin(target).toUpperCase(Locale.ROOT);
        char first = baseIndexPinyin.isEmpty() ? ' ' : baseIndexPinyin.charAt(0);
        baseIndexTag = first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHER_TAG;
    }

    private static synchronized String toLatin(String text) {
        try {
            if (toLatin == null) {
                toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return toLatin.transliterate(text).trim();
        } catch (RuntimeException | LinkageError e) {
            // Without ICU's transliteration data the text is indexed as written.
            return text.trim();
        }
    }
}
