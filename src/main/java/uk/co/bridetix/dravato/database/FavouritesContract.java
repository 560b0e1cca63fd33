package uk.co.bridetix.dravato.database;

import android.provider.BaseColumns;

/**
 * Contract to define structure of SQLLite Database
 */
public final class FavouritesContract {

    // Make contract class cannot be instantiated
    private FavouritesContract(){}

    /* Inner class that defines the table contents */
    // Class implements BaseColumns, inheriting internal _ID column
    public static class StationEntry implements BaseColumns {
        /**
         * Table and column names are the keys that SQLite statements for saved journeys use.
         * Renaming one renames the stored table or column.
         */
        public static final String TABLE_NAME = "favourites";
        /**
         * Origin and destination hold CRS codes of a saved journey. The _ID key comes from
         * BaseColumns.
         */
        public static final String COLUMN_NAME_ORIGIN = "origin";
        public static final String COLUMN_NAME_DESTINATION = "destination";
    }
}
