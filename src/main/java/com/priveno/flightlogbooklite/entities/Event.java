/*
 * Holds the fields of one logbook line as plain values that are set and read one by one, with no
 * validation or cross-checks between fields. Its type drives how DayEvents.addEvent counts it: 0
 * adds length to flight time, 1 adds it to simulator time, and any other value is dropped. The
 * constructor zeroes length and the ten Long time totals, so they read as 0 rather than null until
 * a setter stores something else. A few getters derive values: the takeoff and landing totals sum
 * their day and night counts, and getDay extracts the day of month from logDate.
 */
package com.priveno.flightlogbooklite.entities;

import java.util.Calendar;

/**
 * A Event represents a single logbook line.
 */
public class Event {

    /**
     * Id of the event
     */
    private Long id;

    /**
     * Date the event was created
     */
    private Long createDate;

    /**
     * Type of event (SimOrFlight)
     */
    private int type;

    /**
     * Date of the event
     */
    private long logDate;

    /**
     * Month of the event
     */
    private int month;

    /**
     * Year of the event
     */
    private int year;

    /**
     * Total time of the event
     */
    private long length;

    /**
     * Departure place
     */
    private String depPlace;

    /**
     * Departure time
     */
    private Long depTime;

    /**
     * Arrival place
     */
    private String arrPlace;

    /**
     * Arrival time
     */
    private Long arrTime;

    /**
     * AcModel id related to the event
     */
    private Long acModelId;

    /**
     * Aircraft id related to the event
     */
    private Long aircraftId;

    /**
     * PIC name
     */
    private String namePic;

    /**
     * Total night time
     */
    private Long nightTime;

    /**
     * Total IFR time
     */
    private Long ifrTime;

    /**
     * Total single engine time
     */
    private Long singleEngineTime;

    /**
     * Total multi engine time
     */
    private Long multiEngineTime;

    /**
     * Total single pilot time
     */
    private Long singlePilotTime;

    /**
     * Total multi pilot time
     */
    private Long multiPilotTime;

    /**
     * Total Pilot in Command time
     */
    private Long picTime;

    /**
     * Total Co-Pilot time
     */
    private Long coPilotTime;

    /**
     * Total Dual time
     */
    private Long dualtTime;

    /**
     * Total Instructor time
     */
    private Long instructorTime;

    /**
     * Number of take offs in day conditions
     */
    private int takeoffDay;

    /**
     * Number of take offs in night conditions
     */
    private int takeoffNight;

    /**
     * Number of landings in day conditions
     */
    private int landingDay;

    /**
     * Number of landings in night conditions
     */
    private int landingNight;

    /**
     * Event synthetic type
     */
    private String syntheticType;

    /**
     * Additional remarks
     */
    private String remarks;

    /**
     * The takeoff and landing counts need no setup because int fields already start at 0; id,
     * createDate, depTime, arrTime, acModelId and aircraftId stay null until set.
     */
    public Event() {

        // initialize values to 0
        this.length = 0;
        nightTime = 0L;
        ifrTime = 0L;
        singleEngineTime = 0L;
        multiEngineTime = 0L;
        singlePilotTime = 0L;
        multiPilotTime = 0L;
        picTime = 0L;
        coPilotTime = 0L;
        dualtTime = 0L;
        instructorTime = 0L;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long newId) {
        id = newId;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long newCreateDate) {
        createDate = newCreateDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int newType) {
        this.type = newType;
    }

    public long getLogDate() {
        return logDate;
    }

    /**
     * Only the timestamp changes; month and year keep whatever was set before, since they are
     * stored separately and never derived from logDate.
     */
    public void setLogDate(long newLogDate) {
        logDate = newLogDate;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int newMonth) {
        this.month = newMonth;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * This is the value DayEvents sums into its daily flight or simulator total.
     */
    public long getLength() {
        return length;
    }

    public void setLength(long newLength) {
        length = newLength;
    }

    public String getDepPlace() {
        return depPlace;
    }

    public void setDepPlace(String newDepPlace) {
        depPlace = newDepPlace;
    }

    public Long getDepTime() {
        return depTime;
    }

    public void setDepTime(Long newDepTime) {
        depTime = newDepTime;
    }

    public String getArrPlace() {
        return arrPlace;
    }

    public void setArrPlace(String newArrPlace) {
        arrPlace = newArrPlace;
    }

    public Long getArrTime() {
        return arrTime;
    }

    public void setArrTime(Long newArrTime) {
        arrTime = newArrTime;
    }

    public Long getAcModelId() {
        return acModelId;
    }

    public void setAcModelId(Long newAcModelId) {
        acModelId = newAcModelId;
    }

    public Long getAircraftId() {
        return aircraftId;
    }

    public void setAircraftId(Long newAircraftId) {
        aircraftId = newAircraftId;
    }

    public String getNamePic() {
        return namePic;
    }

    public void setNamePic(String newNamePic) {
        namePic = newNamePic;
    }

    /**
     * Same sum as getTakeoffs, e.g. 2 day and 1 night takeoffs give 3.
     */
    public int getTotalTakeoffs() {
        return this.takeoffDay + this.takeoffNight;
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

    /**
     * Returns the same value as getTotalTakeoffs.
     */
    public int getTakeoffs() {
        return this.takeoffDay + this.takeoffNight;
    }

    /**
     * Sums day and night landings, the same value getLandings returns; e.g. 1 day and 2 night
     * landings give 3.
     */
    public int getTotalLandings() {
        return this.landingDay + this.landingNight;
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

    public int getLandings() {
        return this.landingDay + this.landingNight;
    }

    public Long getNightTime() {
        return nightTime;
    }

    /**
     * This and the other Long time setters accept null, which replaces the 0 set by the
     * constructor; code that unboxes these times must then handle null or it throws
     * NullPointerException.
     */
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

    public Long getMultiEngineTime() {
        return multiEngineTime;
    }

    public void setMultiEngineTime(Long multiEngineTime) {
        this.multiEngineTime = multiEngineTime;
    }

    public Long getSinglePilotTime() {
        return singlePilotTime;
    }

    public void setSinglePilotTime(Long singlePilotTime) {
        this.singlePilotTime = singlePilotTime;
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

    public Long getInstructorTime() {
        return instructorTime;
    }

    public void setInstructorTime(Long instructorTime) {
        this.instructorTime = instructorTime;
    }

    public Long getDualtTime() {
        return dualtTime;
    }

    public void setDualtTime(Long dualtTime) {
        this.dualtTime = dualtTime;
    }

    public String getSyntheticType() {
        return syntheticType;
    }

    public void setSyntheticType(String syntheticType) {
        this.syntheticType = syntheticType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Converts logDate, read as milliseconds since the epoch, into a day of month in the device's
     * default time zone; e.g. logDate 0 gives 1 in UTC but gives the last day of the previous
     * month in a zone behind UTC.
     */
    public int getDay() {
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(logDate);
            return c.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            // Any exception while building the calendar yields 0, which never occurs as a real day
            // of month because valid days start at 1.
            return 0;
        }
    }

}
