package com.pd.plugin.pd.led.event;

/**
 * What the song list or search shows: isTag true lists the songs under tagId, false searches for
 * tagStr.
 */
public class TagSelectEvent {
    public final boolean isTag;
    public final int kind;
    public final int tagId;
    public final String tagStr;

    /**
     * All fields are final; a changed selection needs a new event posted.
     */
    public TagSelectEvent(boolean isTag, int kind, int tagId, String tagStr) {
        this.isTag = isTag;
        this.kind = kind;
        this.tagId = tagId;
        this.tagStr = tagStr;
    }
}
