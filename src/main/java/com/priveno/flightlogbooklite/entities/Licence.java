package com.priveno.flightlogbooklite.entities;

/**
 * A licence, rating or medical of the licences table. Dates are epoch milliseconds; a null expiry
 * date means the licence never expires. reminder is the number of days of notice before expiry, 0 for none.
 */
public class Licence {

    private Long id;
    private int type;
    private String name;
    private String notes;
    private String specials;
    private Long achievementDate;
    private Long expiryDate;
    private int reminder;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSpecials() {
        return specials;
    }

    public void setSpecials(String specials) {
        this.specials = specials;
    }

    public Long getAchievementDate() {
        return achievementDate;
    }

    public void setAchievementDate(Long achievementDate) {
        this.achievementDate = achievementDate;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public int getReminder() {
        return reminder;
    }

    public void setReminder(int reminder) {
        this.reminder = reminder;
    }

    public boolean isExpired() {
        return expiryDate != null && expiryDate < System.currentTimeMillis();
    }
}
