/*
 * Holds one saved journey as an origin code, a destination code and a local flag; only the flag
 * can change after construction.
 */
package uk.co.bridetix.dravato.database;

import androidx.annotation.NonNull;

/**
 * Model for storing the CRS codes and local status of "Favourite" journeys
 */
public class FavouritesItem {
    private String originCode;
    private String destCode;
    private boolean local;

    //Instantiate member variables
    public FavouritesItem(String originCode, String destCode, boolean local){
        this.originCode = originCode;
        this.destCode = destCode;
        this.local = local;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints both codes but leaves out the local flag, so two items that differ only in that
        // flag log the same text.
        return "FavouritesItem{" +
                "originCode='" + originCode + '\'' +
                ", destCode='" + destCode + '\'' +
                '}';
    }

    public String getDestCode() {
        return destCode;
    }

    public String getOriginCode() {
        return originCode;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
