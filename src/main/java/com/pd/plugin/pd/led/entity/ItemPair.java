/*
 * Pairs an OnlineCatalog with a Classify. Both are set once by the constructor and there are no
 * setters, so a pair cannot be re-pointed later.
 */
package com.pd.plugin.pd.led.entity;

import com.pd.plugin.pd.led.model.Classify;
import com.pd.plugin.pd.led.model.OnlineCatalog;

public class ItemPair {
    private OnlineCatalog first;
    private Classify second;
    public ItemPair(OnlineCatalog catalog, Classify classify) {
        first = catalog;
        second = classify;
    }

    public OnlineCatalog getFirst() {
        return first;
    }

    public Classify getSecond() {
        return second;
    }
}
