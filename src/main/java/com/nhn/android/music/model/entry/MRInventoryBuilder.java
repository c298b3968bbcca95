/*
 * Three chainable string setters feed build, which passes the builder to MRInventory's
 * constructor; the dates stay as given, with no parsing or check.
 */
package com.nhn.android.music.model.entry;

/**
 * Chainable builder for MRInventory; no field is required.
 */
public class MRInventoryBuilder {

    String rightId;
    String possibleEndDate;
    String endDate;

    public MRInventoryBuilder setRightId(String rightId) {
        this.rightId = rightId;
        return this;
    }

    public MRInventoryBuilder setPossibleEndDate(String possibleEndDate) {
        this.possibleEndDate = possibleEndDate;
        return this;
    }

    public MRInventoryBuilder setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    /**
     * Unset fields reach MRInventory as null.
     */
    public MRInventory build() {
        return new MRInventory(this);
    }
}
