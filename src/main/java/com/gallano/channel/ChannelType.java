/*
 * Holds a category id and name for the type map built by ChannelParser. The byte constructor marks
 * a top-level type by clearing isSubType. The parser sets parentId to the top-level id and groupId
 * to the id of its first sub type.
 */
package com.gallano.channel;

public final class ChannelType {
    public int categoryId;
    private int extra;
    private boolean isSubType;
    int groupId;
    public String name;
    public int parentId;

    public ChannelType(int categoryId, String name) {
        this.extra = 0;
        this.isSubType = true;
        this.groupId = 0;
        this.parentId = 0;
        this.categoryId = categoryId;
        this.name = name;
    }

    public ChannelType(int categoryId, String name, byte b) {
        this.extra = 0;
        this.isSubType = true;
        this.groupId = 0;
        this.parentId = 0;
        this.categoryId = categoryId;
        this.name = name;
        this.isSubType = false;
    }
}
