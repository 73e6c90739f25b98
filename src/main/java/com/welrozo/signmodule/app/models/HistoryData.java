/*
 * Holds one document from history as a Serializable record: strings for ids, name, status, url and
 * owner, a nanoTime, and a position. compareTo looks only at nanoTime. Two entries with equal
 * times therefore compare as equal whatever their other fields hold, and their order stays as a
 * stable sort leaves it.
 */
package com.welrozo.signmodule.app.models;

import java.io.Serializable;

/**
 * One opened document in the saved history. Sorting puts the newest nanoTime first.
 */
public class HistoryData implements Serializable, Comparable<HistoryData> {
    private String id;
    private String shortId;
    private String name;
    private String status;
    private String url;
    private String owner;
    /**
     * This value is the only sort key; a larger value means a newer entry.
     */
    private long nanoTime;
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public long getNanoTime() {
        return nanoTime;
    }

    public void setNanoTime(long nanoTime) {
        this.nanoTime = nanoTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int compareTo(HistoryData other) {
        // The arguments are swapped so larger times come first. With times 5 and 9, the entry with
        // 5 calls Long.compare(9, 5), which gives 1 and puts the entry with 9 ahead. Long.compare
        // avoids the overflow a subtraction of two longs could hit.
        return Long.compare(other.nanoTime, nanoTime);
    }
}
