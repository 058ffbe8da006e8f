/*
 * Holds a flat snapshot of one logged event: its date, type code, length, day and night takeoff
 * and landing counts, and the per-category times. It is filled either field by field through the
 * setters or all at once from an Event, and each accessor only reads or writes its own field, with
 * no checks or derived values.
 */
package com.priveno.flightlogbooklite.entities;

public class LastDaysEvent {
    /**
     * Boxed, so it stays null after the no-argument constructor until setEventId is called.
     */
    private Long eventId;
    /**
     * Primitive, so it reads 0 rather than null when it was never set.
     */
    private long logDate;
    /**
     * Copied as is from the Event; this class gives no meaning to the code's values.
     */
    private int type;
    private long length;

    //Takeoff and landing stuff
    private int takeoffDay;
    /**
     * Day and night counts are kept apart and no total is derived here, so a caller wanting all
     * takeoffs adds takeoffDay and takeoffNight itself, and the same for landings.
     */
    private int takeoffNight;
    private int landingDay;
    private int landingNight;

    //Time categories
    private Long nightTime;
    /**
     * This and the other time categories are Long and may hold null, so any sum over them needs a
     * null check before unboxing.
     */
    private Long ifrTime;
    private Long singleEngineTime;
    private Long multiEngineTime;
    private Long singlePilotTime;
    private Long multiPilotTime;
    private Long picTime;
    private Long coPilotTime;
    private Long dualtTime;
    private Long instructorTime;

    /**
     * Leaves every object field null and every primitive 0, for filling the fields one at a time
     * through the setters.
     */
    public LastDaysEvent() {
    }

    /**
     * Reads each value from the given Event once, so later changes to that Event are not seen in
     * this copy; a null event throws NullPointerException at the first getter.
     */
    public LastDaysEvent(Event event) {
        eventId = event.getId();
        logDate = event.getLogDate();
        type = event.getType();
        length = event.getLength();
        takeoffDay = event.getTakeoffDay();
        takeoffNight = event.getTakeoffNight();
        landingDay = event.getLandingDay();
        landingNight = event.getLandingNight();
        nightTime = event.getNightTime();
        ifrTime = event.getIfrTime();
        singleEngineTime = event.getSingleEngineTime();
        multiEngineTime = event.getMultiEngineTime();
        singlePilotTime = event.getSinglePilotTime();
        multiPilotTime = event.getMultiPilotTime();
        picTime = event.getPicTime();
        coPilotTime = event.getCoPilotTime();
        dualtTime = event.getDualtTime();
        instructorTime = event.getInstructorTime();
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public long getLogDate() {
        return logDate;
    }

    public void setLogDate(long logDate) {
        this.logDate = logDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getTakeoffDay() {
        return takeoffDay;
    }

    public void setTakeoffDay(int takeoffDay) {
        this.takeoffDay = takeoffDay;
    }

    public int getTakeoffNight() {
        return takeoffNight;
    }

    public void setTakeoffNight(int takeoffNight) {
        this.takeoffNight = takeoffNight;
    }

    public int getLandingNight() {
        return landingNight;
    }

    public void setLandingNight(int landingNight) {
        this.landingNight = landingNight;
    }

    public int getLandingDay() {
        return landingDay;
    }

    public void setLandingDay(int landingDay) {
        this.landingDay = landingDay;
    }

    public Long getNightTime() {
        return nightTime;
    }

    public void setNightTime(Long nightTime) {
        this.nightTime = nightTime;
    }

    public Long getIfrTime() {
        return ifrTime;
    }

    public void setIfrTime(Long ifrTime) {
        this.ifrTime = ifrTime;
    }

    public Long getSingleEngineTime() {
        return singleEngineTime;
    }

    public void setSingleEngineTime(Long singleEngineTime) {
        this.singleEngineTime = singleEngineTime;
    }

    public Long getSinglePilotTime() {
        return singlePilotTime;
    }

    public void setSinglePilotTime(Long singlePilotTime) {
        this.singlePilotTime = singlePilotTime;
    }

    public Long getMultiEngineTime() {
        return multiEngineTime;
    }

    public void setMultiEngineTime(Long multiEngineTime) {
        this.multiEngineTime = multiEngineTime;
    }

    public Long getMultiPilotTime() {
        return multiPilotTime;

    }

    public void setMultiPilotTime(Long multiPilotTime) {
        this.multiPilotTime = multiPilotTime;
    }

    public Long getPicTime() {
        return picTime;
    }

    public void setPicTime(Long picTime) {
        this.picTime = picTime;
    }

    public Long getCoPilotTime() {
        return coPilotTime;
    }

    public void setCoPilotTime(Long coPilotTime) {
        this.coPilotTime = coPilotTime;
    }

    public Long getDualtTime() {
        return dualtTime;
    }

    public void setDualtTime(Long dualtTime) {
        this.dualtTime = dualtTime;
    }

    public Long getInstructorTime() {
        return instructorTime;
    }

    public void setInstructorTime(Long instructorTime) {
        this.instructorTime = instructorTime;
    }
}
