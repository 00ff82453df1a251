/*
 * Holds one event row as its constructor sets it; only the five item strings have getters.
 */
package com.sytatia.jds.Model;

/**
 * One event row: its position in the response, image URL, id, title, content, location and time.
 */
public class NewsModel {

    /**
     * The row's index in the reply; like id, it has no getter, so only code in this package can
     * read it.
     */
    int position;
    /**
     * In the tests, itemUrl holds a full image URL and itemText the title shown in the list.
     */
    String itemUrl, id, itemText, itemContent, itemLocation, itemTime;

    public NewsModel(int position, String itemUrl, String id, String itemText, String itemContent,
                     String itemLocation, String itemTime) {
        this.position = position;
        this.itemUrl = itemUrl;
        this.id = id;
        this.itemText = itemText;
        this.itemContent = itemContent;
        this.itemLocation = itemLocation;
        this.itemTime = itemTime;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getItemText() {
        return itemText;
    }

    public String getItemContent() {
        return itemContent;
    }

    public String getItemLocation() {
        return itemLocation;
    }

    public String getItemTime() {
        return itemTime;
    }
}
