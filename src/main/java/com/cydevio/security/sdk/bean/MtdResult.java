/*
 * A public-field holder for one device detection result: device identifiers, network facts, a set
 * of boolean environment flags, an error code, a risk score, and nested cell details. toString
 * prints every field.
 */
package com.cydevio.security.sdk.bean;

/**
 * MTD检测结果
 */

public class MtdResult {
    public String android_id;
    public boolean is_flow_control;
    public boolean is_vpn;
    public boolean is_proxy;
    public String wifi_ip;
    public String wifi_mac;
    public String devfp;
    public String devname;
    public boolean is_root;
    public boolean is_emu;
    public boolean is_modify;
    public boolean is_xposed;
    public boolean is_double;
    /**
     * An int, so it reads 0 when never assigned.
     */
    public int error;
    public String model;
    public String os_type;
    public String serial;
    public String fpid;
    public String uuid;
    /**
     * An int, so it reads 0 when never assigned.
     */
    public int risk_score;
    public String imei;
    public boolean is_attack_framework;
    public boolean is_frida;
    /**
     * Can be null; toString then prints null without quotes instead of delegating to
     * MtdCellInfo.toString.
     */
    public MtdCellInfo cell_info;
    public boolean is_lied_apksign;
    public boolean is_ptraced;
    public String devid;
    public String union_id;

    /**
     * Puts error first, then mostly alphabetical order. String fields are single-quoted, while
     * booleans and ints are printed bare.
     */
    @Override
    public String toString() {
        return "MtdResult{" +
                "error=" + error +
                ", android_id='" + android_id + '\'' +
                ", cell_info=" + cell_info +
                ", devfp='" + devfp + '\'' +
                ", devid='" + devid + '\'' +
                ", devname='" + devname + '\'' +
                ", fpid='" + fpid + '\'' +
                ", imei='" + imei + '\'' +
                ", is_attack_framework=" + is_attack_framework +
                ", is_double=" + is_double +
                ", is_emu=" + is_emu +
                ", is_flow_control=" + is_flow_control +
                ", is_frida=" + is_frida +
                ", is_lied_apksign=" + is_lied_apksign +
                ", is_modify=" + is_modify +
                ", is_proxy=" + is_proxy +
                ", is_ptraced=" + is_ptraced +
                ", is_root=" + is_root +
                ", is_vpn=" + is_vpn +
                ", is_xposed=" + is_xposed +
                ", model='" + model + '\'' +
                ", os_type='" + os_type + '\'' +
                ", serial='" + serial + '\'' +
                ", risk_score=" + risk_score +
                ", union_id='" + union_id + '\'' +
                ", uuid='" + uuid + '\'' +
                ", wifi_ip='" + wifi_ip + '\'' +
                ", wifi_mac='" + wifi_mac + '\'' +
                '}';
    }
}
