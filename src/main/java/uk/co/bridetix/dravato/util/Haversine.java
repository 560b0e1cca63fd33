/*
 * Computes great-circle distance with the haversine formula on a sphere of radius 6371 km.
 */
package uk.co.bridetix.dravato.util;

/**
 * Computes the great-circle distance in kilometres between two latitude/longitude points.
 */

public class Haversine {

    private static final int EARTH_RADIUS = 6371; // Approx Earth radius in KM


    /**
     * Takes degrees and returns kilometres: (0, 0) to (0, 1) gives a = 7.6e-5, c = 0.01745 and
     * about 111.2 km.
     */
    public static double distance(double startLat, double startLong,
                                  double endLat, double endLong) {

        double dLat  = Math.toRadians((endLat - startLat));
        double dLong = Math.toRadians((endLong - startLong));

        startLat = Math.toRadians(startLat);
        endLat   = Math.toRadians(endLat);

        double a = haversin(dLat) + Math.cos(startLat) * Math.cos(endLat) * haversin(dLong);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));

        return EARTH_RADIUS * c;
    }

    public static double haversin(double val) {
        return Math.pow(Math.sin(val / 2), 2);
    }

}
