/*
 * Loads the station list from the bundled stations.csv asset once, in the constructor, into name
 * and code sets, two lookup maps and a list of Station objects that every later query reads.
 * getNearest filters that list to a box around a point, sorts it by Haversine distance and returns
 * the closest few. codeLookup and getCorrectName resolve loosely typed names by exact match first,
 * then by prefix match in file order. Each row is read as name, code, then two coordinates.
 */
package uk.co.bridetix.dravato.objects;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import uk.co.bridetix.dravato.util.Haversine;

public class AllStations {
    /**
     * The sets keep the first occurrence of a duplicate name or code, while the maps below
     * overwrite the value but keep the key's first position.
     */
    LinkedHashSet<String> codes = new LinkedHashSet<>();
    LinkedHashSet<String> names = new LinkedHashSet<>();
    LinkedHashMap<String, String> namesToCodes = new LinkedHashMap<>();
    LinkedHashMap<String, String> codesToNames = new LinkedHashMap<>();
    ArrayList<Station> all = new ArrayList<>();

    public AllStations(Context context) {
        long start = System.nanoTime();

        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            is = assetManager.open("stations.csv");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String line = "";
            while ((line = br.readLine()) != null) {
                // Each line needs at least four comma-separated fields, because column 3 is passed
                // as latitude and column 2 as longitude.
                String[] split = line.split(",");
                names.add(split[0]);
                codes.add(split[1]);
                namesToCodes.put(split[0], split[1]);
                codesToNames.put(split[1], split[0]);

                all.add(new Station(split[0], split[1], Double.parseDouble(split[3]), Double.parseDouble(split[2])));
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        long finish = System.nanoTime();
        long timeElapsed = finish - start;
        System.out.println("Time to process csv: " + timeElapsed);
    }

    public ArrayList<Station> getNearest(double lat, double lng) {
        ArrayList<Station> surrounding = new ArrayList<>();
        long start = System.nanoTime();
        // Basic square search
        for (Station station : all) {
            // Keeps only stations strictly within 0.5 degrees of the point on both axes, so a
            // station exactly on an edge is left out.
            if (station.getLat() < lat + 0.5 && station.getLat() > lat - 0.5) {
                if (station.getLng() < lng + 0.5 && station.getLng() > lng - 0.5 ) {
                    surrounding.add(station);
                }
            }
        }
        Station[] surroundingArray = new Station[surrounding.size()];
        int i = 0;
        // Adds all the ArrayList values to an array for easier sorting
        for (Station station : surrounding) {
            surroundingArray[i] = station;
            i++;
        }

        // Insertion sort, ordering the stations from closest to furthest
        int n = surroundingArray.length;
        // The strict greater-than keeps stations at equal distance in file order; distances of 3,
        // 1 and 2 km end up ordered 1, 2, 3.
        for (int x = 1; x < n; x++) {
            Station key = surroundingArray[x];
            int y = x - 1;

            // Both distances are recomputed on every comparison, so the cost grows with the square
            // of the number of stations in the box.
            while (y >= 0 && Haversine.distance(surroundingArray[y].getLat(), surroundingArray[y].getLng(), lat, lng)>
                    Haversine.distance(key.getLat(), key.getLng(), lat, lng)) {
                surroundingArray[y + 1] = surroundingArray[y];
                y = y - 1;
            }
            surroundingArray[y + 1] = key;
        }


        long finish = System.nanoTime();
        long timeElapsed = finish - start;
        System.out.println("Time to process nearest: " + timeElapsed / 1000000 + " ms");

        // Only grabs the closest 10 stations
        ArrayList<Station> toReturn = new ArrayList<>();
        int length = surroundingArray.length;
        // Caps the result at 10: with 4 stations in the box all 4 come back, and with none the
        // list is empty.
        if (length >= 10) {
            length = 10;
        }
        for (int x = 0; x < length; x++) {
            toReturn.add(surroundingArray[x]);
        }
        return toReturn;
    }

    public LinkedHashSet<String> getStations() {
        return names;
    }

    public LinkedHashSet<String> getStationCodes() {
        return codes;
    }

    public LinkedHashMap<String, String> getNamesToCodes() { return namesToCodes; }

    /**
     * Tries an exact name match first. Otherwise returns the code of the first name, in file
     * order, that starts with the input or equals the input minus a trailing " Station". Returns
     * the string "error", not null, when nothing matches.
     */
    public String codeLookup(String station) {
        String lookup = this.namesToCodes.get(station);
        if (lookup == null) {
            for(Map.Entry<String, String> entry : namesToCodes.entrySet()) {
                entry.getKey().concat(" Station");
                // Prefix matching means input "Lon" returns the code of the first name in file
                // order that starts with "Lon", even if a longer exact-looking name comes later.
                if (entry.getKey().startsWith(station)) {
                    System.out.println("For " + station + " returning " + entry.getValue());
                    return entry.getValue();
                } else if (station.equals(entry.getKey().concat(" Station"))) {
                    System.out.println("For " + station + " returning " + entry.getValue());
                    return entry.getValue();
                }
            }
            return "error";
        } else {
            return lookup;
        }
    }

    public String nameLookup(String code) {
        return this.codesToNames.get(code);
    }

    /**
     * Resolves a name the same way codeLookup does but returns the stored name. An exact name
     * comes back unchanged, otherwise the first name in file order that starts with the input or
     * equals it minus " Station", and the string "error" when none match.
     */
    public String getCorrectName(String name) {
        if (!this.names.contains(name)) {
            for (String entry : names) {
                if (entry.startsWith(name)) {
                    return entry;
                } else if ((entry + " Station").equals(name)) {
                    return entry;
                }
            }
            return "error";
        } else {
            return name;
        }
    }

    public LinkedHashMap<String, String> getCodesToNames() {return codesToNames;}


}
