/*
 * Holds one operator's delay-repay row as trimmed strings: four tiers, each with a start delay, a
 * single-ticket amount and a return-ticket amount, plus a URL. Values are parsed only when
 * queried, so a malformed value shows up as -1 or {-1, -1} from the getters rather than at load
 * time.
 */
package uk.co.bridetix.dravato.objects;

public class DelayRepayCondition {
    private String operator;
    private String tier1Start, tier2Start, tier3Start, tier4Start, tier1Single,
            tier2Single, tier3Single, tier4Single, tier1Return, tier2Return,
            tier3Return, tier4Return;
    private String url;

    /**
     * Column order is operator, then start, single and return for tiers 1 to 4 in turn, then the
     * URL at index 13; fewer than 14 fields throws ArrayIndexOutOfBoundsException.
     */
    public DelayRepayCondition(String[] fields) {
        this.operator = fields[0].trim();
        this.tier1Start = fields[1].trim();
        this.tier1Single = fields[2].trim();
        this.tier1Return = fields[3].trim();
        this.tier2Start = fields[4].trim();
        this.tier2Single = fields[5].trim();
        this.tier2Return = fields[6].trim();
        this.tier3Start = fields[7].trim();
        this.tier3Single = fields[8].trim();
        this.tier3Return = fields[9].trim();
        this.tier4Start = fields[10].trim();
        this.tier4Single = fields[11].trim();
        this.tier4Return = fields[12].trim();
        this.url = fields[13].trim();
    }

    public String getOperator() {return operator; }

    @Override
    public String toString() {
        return "DelayRepayCondition{" +
                "operator='" + operator + '\'' +
                ", tier1Start=" + tier1Start +
                ", tier2Start=" + tier2Start +
                ", tier3Start=" + tier3Start +
                ", tier4Start=" + tier4Start +
                ", tier1Single=" + tier1Single +
                ", tier2Single=" + tier2Single +
                ", tier3Single=" + tier3Single +
                ", tier4Single=" + tier4Single +
                ", tier1Return=" + tier1Return +
                ", tier2Return=" + tier2Return +
                ", tier3Return=" + tier3Return +
                ", tier4Return=" + tier4Return +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * Parses as an integer, so a start written as "15.0" gives -1 here even though
     * getCompensationForThisLevel accepts it.
     */
    public int getMinimumDelay() {
        try {
            return Integer.parseInt(this.tier1Start);
        }
        catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns a two-element array holding the single and return amounts, in that order, for the
     * tier the delay falls in.
     */
    public double[] getCompensationForThisLevel(int delay) {
        double tier1 = -1;
        double tier2 = -1;
        double tier3 = -1;
        double tier4 = -1;
        try {
            tier1 = Double.parseDouble(this.tier1Start);
            tier2 = Double.parseDouble(this.tier2Start);
            tier3 = Double.parseDouble(this.tier3Start);
            tier4 = Double.parseDouble(this.tier4Start);
        } catch (Exception e) {
            // Tiers from the first unparseable one onwards stay at -1
        }

        double[] empty = {-1.0, -1.0};

        try {
            // A tier runs from its start up to the next tier's start. With tier 1 at 15 and tier 2
            // at 30, delays of 15 to 29 get tier 1 amounts and 30 gets tier 2's. A tier start of
            // -1 leaves the tier below it open-ended.
            if (delay >= tier1 && (delay < tier2 || tier2 == -1)) {
                return new double[]{Double.parseDouble(this.tier1Single), Double.parseDouble(this.tier1Return)};
            } else if (delay >= tier2 && (delay < tier3 || tier3 == -1)) {
                return new double[]{Double.parseDouble(this.tier2Single), Double.parseDouble(this.tier2Return)};
            } else if (delay >= tier3 && (delay < tier4 || tier4 == -1)) {
                return new double[]{Double.parseDouble(this.tier3Single), Double.parseDouble(this.tier3Return)};
            } else if (delay >= tier4 && tier4 > 0) {
                return new double[]{Double.parseDouble(this.tier4Single), Double.parseDouble(this.tier4Return)};
            }
            return empty;
        } catch (NumberFormatException e) {
            System.out.println("Caught an error");
            return empty;
        }
    }

    public String getUrl() {
        return url;
    }
}
