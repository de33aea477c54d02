/*
 * Reads totalMileage as an int; a missing key means 0.
 */
package com.dratelor.xunwei.precaution.request.res;

public class PotralMileageResult {
    private int totalMileage;

    public int getTotalMileage() {
        return totalMileage;
    }
}
