package com.priveno.flightlogbooklite.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Model of Aircraft model, with joined tail numbers
 * </p>
 */

public class AcModelFullJoined implements Serializable {

    private AcModel acModel; // the AC model
    private List<Aircraft> aircrafts; // associated tail numbers
    private List<Aircraft[]> couples; // associated tail numbers (coupled)
    private int totalFlights; // total times used the tail numbers of the model
    private boolean isDisplayed; // whether the model is currently displayed

    /**
     * Constructor.
     *
     * @param acModel   the aircraft model
     * @param airCrafts the aircrafts associated to the model
     */
    public AcModelFullJoined(AcModel acModel, List<Aircraft> airCrafts) {
        this.acModel = acModel;
        this.aircrafts = airCrafts;
        generateCouples();
        calculateTotalFlights();
        isDisplayed = false;
    }

    public AcModel getAcModel() {
        return acModel;
    }

    public void setAcModel(AcModel acModel) {
        this.acModel = acModel;
    }

    public List<Aircraft> getAircraftList() {
        return aircrafts;
    }

    public void setAircraftList(List<Aircraft> aircraftList) {
        this.aircrafts = aircraftList;
        // The pairs and totalFlights are both rebuilt from the new list.
        generateCouples();
        calculateTotalFlights();
    }

    public List<Aircraft[]> getCouples() {
        return couples;
    }

    public int getTotalFlights() {
        return totalFlights;
    }

    public boolean isDisplayed() {
        return isDisplayed;
    }

    public void setDisplayed(boolean displayed) {
        isDisplayed = displayed;
    }

    /**
     * Private routine used only inside the class, to transform the aircrafts
     * list into list of couples.
     */
    private void generateCouples() {
        // Consecutive aircraft are paired: the loop steps by two through the inner i++. Five
        // aircraft give three pairs, the last being [fifth, null]. An empty list gives no pairs.
        couples = new ArrayList<>();
        for (int i = 0; i < aircrafts.size(); i++) {
            Aircraft[] current = new Aircraft[2];
            try {
                current[0] = aircrafts.get(i);
            } catch (Exception e) {
                current[0] = null;
            }
            i++;
            try {
                current[1] = aircrafts.get(i);
            } catch (Exception e) {
                current[1] = null;
            }
            couples.add(current);
        }

    }

    /**
     * Private routine used only inside the class, to calculate the total flights
     * that use the tails.
     */
    private void calculateTotalFlights() {
        // The total is the sum of timesUsed over all tails, e.g. 3 + 5 = 8. An empty list gives 0.
        totalFlights = 0;
        for (Aircraft ac : aircrafts) {
            totalFlights += ac.getTimesUsed();
        }
    }
}
