/*
 * Carries ten string fields that describe one record keyed by carcode. The record is filled either
 * all at once through the ten-argument constructor, or field by field through the setters after
 * the empty constructor. No field is checked or converted: registerdate and createdate stay plain
 * strings, and any field that is never set reads back as null.
 */
package com.drabetix.shzhcl.DsBridgeApi.FhBean;

public class CarRunRead {

    private String carcode;
    private String type;
    private String clientname;
    private String addr;
    private String cartype;
    private String vin;
    private String engineerno;
    private String registerdate;
    private String createdate;
    private String usetype;

    /**
     * Leaves every field null, for code that fills the record afterwards through the setters.
     */
    public CarRunRead() {
    }

    /**
     * Arguments are stored in declaration order. Because all ten are strings, swapping two
     * positions still compiles, so callers must pass the values in exactly this order.
     */
    public CarRunRead(String carcode, String type, String clientname, String addr, String cartype, String vin, String engineerno, String registerdate, String createdate, String usetype) {
        this.carcode = carcode;
        this.type = type;
        this.clientname = clientname;
        this.addr = addr;
        this.cartype = cartype;
        this.vin = vin;
        this.engineerno = engineerno;
        this.registerdate = registerdate;
        this.createdate = createdate;
        this.usetype = usetype;
    }

    public String getCarcode() {
        return carcode;
    }

    public void setCarcode(String carcode) {
        this.carcode = carcode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClientname() {
        return clientname;
    }

    public void setClientname(String clientname) {
        this.clientname = clientname;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Unlike the other accessors, the engineerno pair uses the capitalised form EngineerNo, so
     * JavaBeans-style property lookup sees this field as engineerNo.
     */
    public String getEngineerNo() {
        return engineerno;
    }

    public void setEngineerNo(String engineerno) {
        this.engineerno = engineerno;
    }

    public String getRegisterdate() {
        return registerdate;
    }

    public void setRegisterdate(String registerdate) {
        this.registerdate = registerdate;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getUsetype() {
        return usetype;
    }

    public void setUsetype(String usetype) {
        this.usetype = usetype;
    }
}
