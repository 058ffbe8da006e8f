/*
 * Keeps eight fields of a flight as primitives and strings; because the class is Serializable, it
 * can be passed through Java serialization. Values come in through the constructor and can be
 * changed later by setters.
 */
package com.priveno.flightlogbooklite.entities;

import java.io.Serializable;

/**
 * <p>
 *     Minimal version of EventFlight for memory optimization
 * </p>
 */

public class EventFlightMini implements Serializable{
    private long id;
    private long logDate;
    private String depIcao;
    private String arrIcao;
    private long length;
    private long acModelId;
    private long aircraftId;
    private String namePic;

    public EventFlightMini(long id, long logDate, String depIcao, String arrIcao, long length, long acModelId, long aircraftId, String namePic) {
        this.id = id;
        this.logDate = logDate;
        this.depIcao = depIcao;
        this.arrIcao = arrIcao;
        this.length = length;
        this.acModelId = acModelId;
        this.aircraftId = aircraftId;
        this.namePic = namePic;
    }

    /**
     * id is stored as a primitive long and boxed on return, so it is never null; setId(null)
     * throws NullPointerException when the value is unboxed.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getLogDate() {
        return logDate;
    }

    public void setLogDate(long logDate) {
        this.logDate = logDate;
    }

    public String getDepIcao() {
        return depIcao;
    }

    public void setDepIcao(String depIcao) {
        this.depIcao = depIcao;
    }

    public String getArrIcao() {
        return arrIcao;
    }

    public void setArrIcao(String arrIcao) {
        this.arrIcao = arrIcao;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * acModelId, unlike aircraftId, uses a primitive long in both its getter and its setter.
     */
    public long getAcModelId() {
        return acModelId;
    }

    public void setAcModelId(long acModelId) {
        this.acModelId = acModelId;
    }

    /**
     * The same boxing applies to aircraftId: it is never null when read, and setAircraftId(null)
     * throws NullPointerException.
     */
    public Long getAircraftId() {
        return aircraftId;
    }

    public void setAircraftId(Long aircraftId) {
        this.aircraftId = aircraftId;
    }

    public String getNamePic() {
        return namePic;
    }

    public void setNamePic(String namePic) {
        this.namePic = namePic;
    }
}
