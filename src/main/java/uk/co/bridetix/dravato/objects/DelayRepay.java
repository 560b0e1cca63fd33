/*
 * Builds two lookup tables from bundled assets in the constructor. Rows of delayrepay.csv become
 * DelayRepayCondition objects keyed by their trimmed operator name, and rows of operators.csv map
 * operator names to codes. The query methods hand off to the matching condition and return -1,
 * {-1, -1} or null for an operator with no row. The name list and the code lookups come only from
 * the operators.csv table.
 */
package uk.co.bridetix.dravato.objects;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DelayRepay {
    /**
     * Keys must equal the trimmed first column of delayrepay.csv, and a later row for the same
     * operator replaces the earlier one.
     */
    private HashMap<String, DelayRepayCondition> operators;
    private final ArrayList<String> operatorNames;
    private HashMap<String, String> operatorCodes;

    public DelayRepay(Context context) {
        long start = System.nanoTime();

        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            is = assetManager.open("delayrepay.csv");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Assigning everything to maps of data
        operators = new HashMap<>();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String line = "";
            while ((line = br.readLine()) != null) {
                String[] split = line.split(",");
                // Each row must split into at least 14 fields for the condition constructor.
                DelayRepayCondition condition = new DelayRepayCondition(split);
                operators.put(condition.getOperator(), condition);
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
        System.out.println("Time to process delayrepay csv: " + timeElapsed);

        try {
            is = assetManager.open("operators.csv");
        } catch (IOException e) {
            e.printStackTrace();
        }

        operatorCodes = new HashMap<>();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String line = "";
            while ((line = br.readLine()) != null) {
                String[] split = line.split(",");
                // Names and codes are stored untrimmed, and a repeated name keeps its last code.
                operatorCodes.put(split[0], split[1]);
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

        // Built from a HashMap key set, so the order does not follow the file.
        operatorNames = new ArrayList<>();
        operatorNames.addAll(operatorCodes.keySet());

    }

    /**
     * Returns the first tier's start value. Returns -1 for an unknown operator or
     * an unparseable start.
     */
    public int getMinimumDelay(String operator) {
        if (operators.containsKey(operator)) {
            return operators.get(operator).getMinimumDelay();
        } else {
            return -1;
        }
    }

    /**
     * Returns the {single, return} amounts for the delay; a -1 entry means an unknown operator or
     * no matching tier.
     */
    public double[] getCompensationForThisLevel(String operator, int delay) {
        double[] empty = {-1.0, -1.0};
        if (operators.containsKey(operator)) {
            return operators.get(operator).getCompensationForThisLevel(delay);
        } else {
            return empty;
        }
    }

    public String getUrl(String operator) {
        if (operators.containsKey(operator)) {
            return operators.get(operator).getUrl();
        } else {
            return null;
        }
    }

    public ArrayList<String> getOperators() {
        return operatorNames;
    }

    public String getOperatorCode(String operatorName) {
        return operatorCodes.get(operatorName);
    }

    /**
     * Scans the name-to-code entries one by one; if several names share a code, HashMap order
     * decides which is returned. With no match it returns the four-letter string "null", not a
     * null reference.
     */
    public String getOperatorFromCode(String operatorCode) {
        for(Map.Entry<String, String> entry : operatorCodes.entrySet()){
            if (entry.getValue().equals(operatorCode)) {
                return entry.getKey();
            }
        }
        return "null";
    }


}
