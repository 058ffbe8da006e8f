/*
 * Plain serializable bean for an aircraft model: each field is read and written only through its
 * getter and setter, with no checks, and toString supplies the text shown for it. The boxed Long
 * fields (id, createDate, lastUsed) start as null, while multiEngine starts false and totalHours
 * starts at 0.
 */
package com.priveno.flightlogbooklite.entities;

import java.io.Serializable;

/**
 * An aircraft model (type) of the acmodels table.
 */
public class AcModel implements Serializable {

    /**
     * Boxed, so an unset id is null rather than 0.
     */
    private Long id;
    private Long createDate;
    private String code;
    private String fullName;
    private boolean multiEngine;
    /**
     * Primitive long, so it reads 0 when never set and is never null.
     */
    private long totalHours;
    private Long lastUsed;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isMultiEngine() {
        return multiEngine;
    }

    public void setMultiEngine(boolean multiEngine) {
        this.multiEngine = multiEngine;
    }

    public long getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(long totalHours) {
        this.totalHours = totalHours;
    }

    public Long getLastUsed() {
        return lastUsed;
    }

    public void setLastUsed(Long lastUsed) {
        this.lastUsed = lastUsed;
    }

    /**
     * Spinners show the model through an ArrayAdapter, which uses this text.
     */
    @Override
    public String toString() {
        // Returns null if setCode was never called.
        return code;
    }
}
