package uk.co.bridetix.dravato.database;

/**
 * A favourite as it is stored in Firestore under users/{uid}.favourites: only the origin and
 * destination codes, which FirestoreManager reads back from the "origin" and "destination" fields.
 */
public class FavouritesBasic {
    private final String origin;
    private final String destination;

    public FavouritesBasic(String origin, String destination) {
        this.origin = origin;
        this.destination = destination;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }
}
