/*
 * Account and token that MainActivity passes to the NIM login. The class has no constructor
 * because deserialization fills the fields.
 */
package com.drabetix.shzhcl.eventbus;

//由 Gson 从 {"account":..,"token":..} 生成
public class MessageLoginComplete {
    private String account;
    private String token;

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
