package com.pd.plugin.pd.led.event;

/**
 * A tag or hot entry was tapped in the search screen: type is the tapped position, tagId the tag's
 * id (-1 when none), tagStr its name and kind the sort of entry.
 */
public class SearchClickEvent {
    public final int type;
    public final int tagId;
    public final String tagStr;
    public final int kind;

    /**
     * All fields are final, so no subscriber can change the event other subscribers receive.
     */
    public SearchClickEvent(int type, int tagId, String tagStr, int kind) {
        this.type = type;
        this.tagId = tagId;
        this.tagStr = tagStr;
        this.kind = kind;
    }
}
