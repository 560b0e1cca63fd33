package uk.co.bridetix.dravato.util;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Puts an announcement into DELAY, CANCELLATIONS or GENERAL by counting keyword matches.
 */
public class AnnouncementSemanticAnalyser {


    public static final int DELAY= 0, CANCELLATIONS= 1, GENERAL= 2;
    /**
     * Rows are indexed by the constants above, so the row order must match DELAY, CANCELLATIONS,
     * GENERAL.
     */
    private String[][] terms= new String[][]{
            {"delayed", "by up to", "disrupted", "disrupt", "delay", "affecting", "adverse", "weather"},
            {"cancelled", "subject to", "disrupted", "disrupt", "delay", "no trains", "cancellation", "cancel"},
            {"out of order", "ticket", "machines", "toilet", "lifts", "station"}
    };

    public AnnouncementSemanticAnalyser() {
    }

    public AnnouncementObject getSentiment(String message) {
        // Cuts from the last "<A", then back to the last full stop. With no full stop left,
        // lastIndexOf gives -1 and the message becomes empty.
        if (message.contains("<A")) {
            // there is a web link to remove
            message= message.substring(0, message.lastIndexOf("<A"));
            message= message.substring(0,message.lastIndexOf(".")+1);
        }
        message= message.replace("<P>", "");
        message= message.replace("</P>", "");
        // Words are matched whole and case-sensitive, split on single spaces; terms of several
        // words are looked for in the message as a phrase. A repeated word counts once because of
        // the set.
        String[] words= message.split(" ");
        HashSet<String> passageWords= new HashSet<>(Arrays.asList(words));

        // [delay, cancellation, general]. General includes station out of order
        int[] occurances= new int[3];

        for (int i= 0; i < terms.length; i++) {
            int counter= 0;
            for (int j= 0; j < terms[i].length; j++) {
                if (terms[i][j].contains(" ") ? message.contains(terms[i][j]) : passageWords.contains(terms[i][j])) {
                    counter++;
                }
            }
            occurances[i]= counter;
        }
        // Finds index of highest item in occurances; GENERAL when no term matches
        int highestIndex= GENERAL, highest= 0;
        for (int i= 0; i < occurances.length; i++) {
            int occurance= occurances[i];
            if (occurance > highest) {
                highest= occurance;
                highestIndex= i;
            }
        }
        return new AnnouncementObject(highestIndex, message);
    }

    /**
     * Holds the chosen type and the cleaned message text.
     */
    public class AnnouncementObject {

        private final int type;
        private final String announcement;

        public AnnouncementObject(int type, String announcement) {
            this.type= type;
            this.announcement= announcement;
        }

        public int getType() {
            return type;
        }

        public String getAnnouncement() {
            return announcement;
        }
    }

}
