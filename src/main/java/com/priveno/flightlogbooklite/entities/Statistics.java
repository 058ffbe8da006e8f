/*
 * Holds logbook totals for one year, or for all events when year is null. The figures cover flight
 * and simulator counts and times, engine and crew splits, day and night takeoffs and landings, and
 * condition and role times. Each add or subtract method shifts one figure by the given amount, so
 * a contribution can be taken back out by subtracting the same amount, while each set method
 * overwrites the figure outright. Total takeoffs, total landings and the average flight time are
 * worked out from the stored counters on every call, and getSummary renders everything as plain
 * text.
 */
package com.priveno.flightlogbooklite.entities;

public class Statistics {
    /**
     * Boxed so that null can stand for the all-time case; toString and getSummary both read it.
     */
    private Long year; //if it is null then computed on all events ever
    /**
     * Every counter starts at 0, so a new object reads as an empty period until figures are added.
     */
    private long flyingTime = 0;
    private long simulatorsTime = 0;
    private int flights = 0;
    private int simulators = 0;
    /**
     * Splits by engine type and by crew count are separate counters, and nothing here keeps their
     * sums equal to flyingTime.
     */
    private long singleEngineTime = 0;
    private long multiEngineTime = 0;
    private long singlePilotTime = 0;
    private long multiPilotTime = 0;
    /**
     * Takeoffs and landings are stored split by day and night; their totals exist only as the sum
     * of the two parts.
     */
    private int takeoffDay = 0;
    private int takeoffNight = 0;
    private int landingDay = 0;
    private int landingNight = 0;
    /**
     * Condition and role times, each an independent counter with its own set, add and subtract
     * methods.
     */
    private long nightTime = 0;
    private long ifrTime = 0;
    private long picTime = 0;
    private long coPilotTime = 0;
    private long dualTime = 0;
    private long instructorTime = 0;

    public Long getYear() {
        return year;
    }

    public void setYear(Long year) {
        this.year = year;
    }

    public long getFlyingTime() {
        return flyingTime;
    }

    public void setFlyingTime(long flyingTime) {
        this.flyingTime = flyingTime;
    }

    public void addFlyingTime(long count) {
        this.flyingTime = this.flyingTime + count;
    }

    public void subtractFlyingTime(long count) {
        // No lower bound applies: subtracting more than was added leaves a negative value, e.g.
        // 100 minus 150 gives -50.
        this.flyingTime = this.flyingTime - count;
    }

    public long getSimulatorsTime() {
        return simulatorsTime;
    }

    public void setSimulatorsTime(long simulatorsTime) {
        this.simulatorsTime = simulatorsTime;
    }

    public void addSimulatorsTime(long count) {
        this.simulatorsTime = this.simulatorsTime + count;
    }

    public void subtractSimulatorsTime(long count) {
        this.simulatorsTime = this.simulatorsTime - count;
    }

    public int getFlights() {
        return flights;
    }

    public void setFlights(int flights) {
        this.flights = flights;
    }

    public void addFlights(int count) {
        this.flights = this.flights + count;
    }

    public void subtractFlights(int count) {
        // Lowering flights without lowering flyingTime by the matching amount shifts
        // getAvgFlightTime. For example, 300 over 3 flights averages 100, but after subtracting
        // one flight alone the average becomes 150.
        this.flights = this.flights - count;
    }

    public int getSimulators() {
        return simulators;
    }

    public void setSimulators(int simulators) {
        this.simulators = simulators;
    }

    public void addSimulators(int count) {
        this.simulators = this.simulators + count;
    }

    public void subtractSimulators(int count) {
        this.simulators = this.simulators - count;
    }

    public long getSingleEngineTime() {
        return singleEngineTime;
    }

    public void setSingleEngineTime(long singleEngineTime) {
        this.singleEngineTime = singleEngineTime;
    }

    public void addSingleEngineTime(long count) {
        this.singleEngineTime = this.singleEngineTime + count;
    }

    public void subtractSingleEngineTime(long count) {
        this.singleEngineTime = this.singleEngineTime - count;
    }

    public long getMultiEngineTime() {
        return multiEngineTime;
    }

    public void setMultiEngineTime(long multiEngineTime) {
        this.multiEngineTime = multiEngineTime;
    }

    public void addMultiEngineTime(long count) {
        this.multiEngineTime = this.multiEngineTime + count;
    }

    public void subtractMultiEngineTime(long count) {
        this.multiEngineTime = this.multiEngineTime - count;
    }

    public long getSinglePilotTime() {
        return singlePilotTime;
    }

    public void setSinglePilotTime(long singlePilotTime) {
        this.singlePilotTime = singlePilotTime;
    }

    public void addSinglePilotTime(long count) {
        this.singlePilotTime = this.singlePilotTime + count;
    }

    public void subtractSinglePilotTime(long count) {
        this.singlePilotTime = this.singlePilotTime - count;
    }

    public long getMultiPilotTime() {
        return multiPilotTime;
    }

    public void setMultiPilotTime(long multiPilotTime) {
        this.multiPilotTime = multiPilotTime;
    }

    public void addMultiPilotTime(long count) {
        this.multiPilotTime = this.multiPilotTime + count;
    }

    public void subtractMultiPilotTime(long count) {
        this.multiPilotTime = this.multiPilotTime - count;
    }

    public int getTakeoffDay() {
        return takeoffDay;
    }

    public void setTakeoffDay(int takeoffDay) {
        this.takeoffDay = takeoffDay;
    }

    public void addTakeoffDay(int count) {
        this.takeoffDay = this.takeoffDay + count;
    }

    public void subtractTakeoffDay(int count) {
        this.takeoffDay = this.takeoffDay - count;
    }

    public int getTakeoffNight() {
        return takeoffNight;
    }

    public void setTakeoffNight(int takeoffNight) {
        this.takeoffNight = takeoffNight;
    }

    public void addTakeoffNight(int count) {
        this.takeoffNight = this.takeoffNight + count;
    }

    public void subtractTakeoffNight(int count) {
        this.takeoffNight = this.takeoffNight - count;
    }

    public int getTotalTakeoffs() {
        // Recomputed on each call, so it always agrees with the two stored parts; 5 day and 2
        // night takeoffs give 7.
        return this.takeoffDay + this.takeoffNight;
    }

    public int getLandingNight() {
        return landingNight;
    }

    public void setLandingNight(int landingNight) {
        this.landingNight = landingNight;
    }

    public void addLandingNight(int count) {
        this.landingNight = this.landingNight + count;
    }

    public void subtractLandingNight(int count) {
        this.landingNight = this.landingNight - count;
    }

    public int getLandingDay() {
        return landingDay;
    }

    public void setLandingDay(int landingDay) {
        this.landingDay = landingDay;
    }

    public void addLandingDay(int count) {
        this.landingDay = this.landingDay + count;
    }

    public void subtractLandingDay(int count) {
        this.landingDay = this.landingDay - count;
    }

    public int getTotalLandings() {
        // Same sum for landings: 4 day plus 3 night landings give 7.
        return this.landingDay + this.landingNight;
    }

    public long getNightTime() {
        return nightTime;
    }

    public void setNightTime(long nightTime) {
        this.nightTime = nightTime;
    }

    public void addNightTime(long count) {
        this.nightTime = this.nightTime + count;
    }

    public void subtractNightTime(long count) {
        this.nightTime = this.nightTime - count;
    }

    public long getPicTime() {
        return picTime;
    }

    public void setPicTime(long picTime) {
        this.picTime = picTime;
    }

    public void addPicTime(long count) {
        this.picTime = this.picTime + count;
    }

    public void subtractPicTime(long count) {
        this.picTime = this.picTime - count;
    }

    public long getIfrTime() {
        return ifrTime;
    }

    public void setIfrTime(long ifrTime) {
        this.ifrTime = ifrTime;
    }

    public void addIfrTime(long count) {
        this.ifrTime = this.ifrTime + count;
    }

    public void subtractIfrTime(long count) {
        this.ifrTime = this.ifrTime - count;
    }

    public long getDualTime() {
        return dualTime;
    }

    public void setDualTime(long dualTime) {
        this.dualTime = dualTime;
    }

    public void addDualTime(long count) {
        this.dualTime = this.dualTime + count;
    }

    public void subtractDualTime(long count) {
        this.dualTime = this.dualTime - count;
    }

    public long getCoPilotTime() {
        return coPilotTime;
    }

    public void setCoPilotTime(long coPilotTime) {
        this.coPilotTime = coPilotTime;
    }

    public void addCoPilotTime(long count) {
        this.coPilotTime = this.coPilotTime + count;
    }

    public void subtractCoPilotTime(long count) {
        this.coPilotTime = this.coPilotTime - count;
    }

    public long getInstructorTime() {
        return instructorTime;
    }

    public void setInstructorTime(long instructorTime) {
        this.instructorTime = instructorTime;
    }

    public void addInstructorTime(long count) {
        this.instructorTime = this.instructorTime + count;
    }

    public void subtractInstructorTime(long count) {
        this.instructorTime = this.instructorTime - count;
    }

    public long getAvgFlightTime() {
        // Guards the division below against zero flights, so a period without flights averages 0.
        if (this.flights == 0) {
            return 0;
        }

        try {
            // Integer division truncates: 250 flying time over 3 flights gives 83, not 83.33.
            return this.flyingTime / this.flights;
        }

        catch (Exception e) {
            return 0;
        }
    }
    
    @Override
    public String toString() {
        // Concatenation turns a null year into the text "null", so global statistics print as null
        // here, unlike getSummary.
        return "" + this.year;
    }

    public String getSummary() {
        String stats = "";

        if (this.year == null) {
            // A null year gets the label GLOBAL in the header instead of a number.
            stats = stats + "Statistics Summary: " + "GLOBAL" + "\n";
        }

        else {
            stats = stats + "Statistics Summary: " + year + "\n";
        }

        // Values are written exactly as stored, one per line, with no unit conversion or
        // formatting.
        stats = stats + "Flying time: " + this.flyingTime + "\n";
        stats = stats + "Flights number: " + this.flights + "\n";
        stats = stats + "Sim time: " + this.simulatorsTime + "\n";
        stats = stats + "Sim number: " + this.simulators + "\n";

        // Blank lines split the summary into groups: totals, engine type, crew count, takeoffs and
        // landings, then condition and role times.
        stats = stats + "\n";

        stats = stats + "Single Engine Time: " + this.singleEngineTime + "\n";
        stats = stats + "Multi Engine Time: " + this.multiEngineTime + "\n";

        stats = stats + "\n";

        stats = stats + "Single Pilot Time: " + this.singlePilotTime + "\n";
        stats = stats + "Multi Pilot Time: " + this.multiPilotTime + "\n";

        stats = stats + "\n";

        stats = stats + "Takeoffs Day: " + this.takeoffDay + "\n";
        stats = stats + "Takeoffs Night: " + this.takeoffNight + "\n";
        stats = stats + "Landings Day: " + this.landingDay + "\n";
        stats = stats + "Landings Night: " + this.landingNight + "\n";

        stats = stats + "\n";

        stats = stats + "Night Time: " + this.nightTime + "\n";
        stats = stats + "Ifr Time: " + this.ifrTime + "\n";
        stats = stats + "Pic Time: " + this.picTime + "\n";
        stats = stats + "CoPilot: " + this.coPilotTime + "\n";
        stats = stats + "Dual Time: " + this.dualTime + "\n";
        stats = stats + "Instructor Time: " + this.instructorTime + "\n";

        return stats;
    }
}
