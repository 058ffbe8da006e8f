/*
 * Plain serializable bean for one aircraft, whose getter and setter pairs store values unchecked.
 * It links to its model through modelId, which is kept as text and turned into a number by
 * getModelIdLong; toString gives the registration shown in lists.
 */
package com.priveno.flightlogbooklite.entities;

import java.io.Serializable;

/**
 * A single aircraft (tail number) of the aircrafts table; modelId is the id of its AcModel, stored as text.
 */
public class Aircraft implements Serializable {

    private Long id;
    private Long createDate;
    /**
     * Held as text, not a number, so getModelIdLong must be able to parse it.
     */
    private String modelId;
    private String registration;
    private long totalHours;
    /**
     * Primitive, so a new aircraft starts at 0 uses.
     */
    private int timesUsed;
    private Long lastUsed;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getRegistration() {
        return registration;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }

    public long getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(long totalHours) {
        this.totalHours = totalHours;
    }

    public int getTimesUsed() {
        return timesUsed;
    }

    public void setTimesUsed(int timesUsed) {
        this.timesUsed = timesUsed;
    }

    public Long getLastUsed() {
        return lastUsed;
    }

    public void setLastUsed(Long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Parses modelId on each call, e.g. "12" gives 12; a null, empty or non-numeric modelId throws
     * NumberFormatException.
     */
    public long getModelIdLong() {
        return Long.parseLong(modelId);
    }

    /**
     * Spinners show the aircraft through an ArrayAdapter, which uses this text.
     */
    @Override
    public String toString() {
        // Returns null if the registration was never set.
        return registration;
    }
}
