/*
 * A public-field holder for cellular details: operator, phone type, network type, type and signal
 * strength in dBm, all kept as strings.
 */
package com.cydevio.security.sdk.bean;

public class MtdCellInfo {
    public String op;
    public String phone_type;
    public String network_type;
    public String type;
    public String dBm;

    /**
     * Each field is wrapped in single quotes, so an unset field prints as 'null' inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "MtdCellInfo{" +
                "op='" + op + '\'' +
                ", phone_type='" + phone_type + '\'' +
                ", network_type='" + network_type + '\'' +
                ", type='" + type + '\'' +
                ", dBm='" + dBm + '\'' +
                '}';
    }
}
