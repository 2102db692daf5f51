/*
 * Holds one string, carcode_result, which is set when the object is built and can be read or
 * replaced afterwards through its getter and setter.
 */
package com.drabetix.shzhcl.DsBridgeApi.FhBean;

public class CarCode {
    private String carcode_result;

    public CarCode(String carcode_result) {
        this.carcode_result = carcode_result;
    }

    public String getCarcode_result() {
        return carcode_result;
    }

    public void setCarcode_result(String carcode_result) {
        this.carcode_result = carcode_result;
    }
}
