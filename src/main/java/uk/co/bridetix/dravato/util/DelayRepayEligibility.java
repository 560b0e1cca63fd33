/*
 * Carries the data for judging a delay repay claim on one journey: destination, operator, whether
 * it was delayed or cancelled, train length, arrival, and the eligibility result. It is a plain
 * holder with getters and setters and no logic of its own, and implements Serializable so it can
 * be stored or passed whole.
 */
package uk.co.bridetix.dravato.util;

import java.io.Serializable;

/**
 * This class contains all data required to support delay repay functionality. It contains flags
 * which determine whether the user is eligible for a refund or not.
 */
public class DelayRepayEligibility implements Serializable {

    private String destination, operator, delayedCancelled;
    private boolean eligible, hasArrived;
    private int length;

    /**
     * Only destination and operator are set here; eligible and hasArrived start false, length 0
     * and delayedCancelled null until their setters run.
     */
    public DelayRepayEligibility(String destination, String operator) {
        this.destination= destination;
        this.operator= operator;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination= destination;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator= operator;
    }

    public boolean isEligible() {
        return eligible;
    }

    public void setEligible(boolean eligible) {
        this.eligible= eligible;
    }

    public String getDelayedCancelled() {
        return delayedCancelled;
    }

    public void setDelayedCancelled(String delayedCancelled) {
        this.delayedCancelled= delayedCancelled;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length= length;
    }

    public void setHasArrived(boolean hasArrived) {
        this.hasArrived = hasArrived;
    }

    public boolean hasArrived() {
        return this.hasArrived;
    }
}
