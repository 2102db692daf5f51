/*
 * Wraps a single vin_result string, given at construction and exposed through a getter and setter.
 */
package com.drabetix.shzhcl.DsBridgeApi.FhBean;

public class FanHui {
    private String vin_result;

    public FanHui(String vin_result) {
        this.vin_result = vin_result;
    }

    public String getVin_result() {
        return vin_result;
    }

    public void setVin_result(String vin_result) {
        this.vin_result = vin_result;
    }
}
