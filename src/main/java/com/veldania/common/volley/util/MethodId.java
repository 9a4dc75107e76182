/*
 * Holds integer request-method codes as interface constants, so each is implicitly public, static
 * and final and is copied into callers as a compile-time constant.
 */
package com.veldania.common.volley.util;

// Numeric identifiers for request methods.
public interface MethodId {

    /**
     * Each value equals the digits in its name, and no two constants share a value, so all of them
     * can appear together as case labels in one switch.
     */
    int ID_10301 = 10301;
    int ID_20008 = 20008;

    int ID_10302 = 10302;
    int ID_20009 = 20009;

    int ID_10200 = 10200;
    int ID_20010 = 20010;

    int ID_10201 = 10201;
    int ID_20100 = 20100;

    int ID_10202 = 10202;
    int ID_20101 = 20101;

    int ID_10203 = 10203;
    int ID_20102 = 20102;

    int ID_10204 = 10204;
    int ID_20103 = 20103;

    int ID_10205 = 10205;
    int ID_20104 = 20104;

    int ID_10206 = 10206;
    int ID_20105 = 20105;

    int ID_10207 = 10207;
    int ID_20106 = 20106;

    /**
     * From 10208 the codes rise in steps of one up to 10221.
     */
    int ID_10208 = 10208;
    int ID_10209 = 10209;
    int ID_10210 = 10210;
    int ID_10211 = 10211;
    int ID_10212 = 10212;
    int ID_10213 = 10213;
    int ID_10214 = 10214;
    int ID_10215 = 10215;
    int ID_10216 = 10216;
    int ID_10217 = 10217;
    int ID_10218 = 10218;
    int ID_10219 = 10219;
    int ID_10220 = 10220;
    int ID_10221 = 10221;

    int ID_10400 = 10400;
    int ID_10401 = 10401;
    int ID_10000 = 10000;

    /**
     * Declaration order is not numeric: 10519 sits between 10010 and 10011. Check a new code
     * against the whole list for clashes, not just its neighbours.
     */
    int ID_10402 = 10402;
    int ID_10001 = 10001;
    int ID_10500 = 10500;
    int ID_10002 = 10002;
    int ID_10501 = 10501;
    int ID_10003 = 10003;
    int ID_10502 = 10502;
    int ID_10041 = 10041;
    int ID_10503 = 10503;
    int ID_10042 = 10042;
    int ID_10504 = 10504;
    int ID_10005 = 10005;
    int ID_10505 = 10505;
    int ID_10006 = 10006;
    int ID_10506 = 10506;
    int ID_10007 = 10007;
    int ID_10507 = 10507;
    int ID_10008 = 10008;
    int ID_10508 = 10508;
    int ID_10009 = 10009;
    int ID_10509 = 10509;
    int ID_10010 = 10010;
    int ID_10519 = 10519;
    int ID_10011 = 10011;
    int ID_10510 = 10510;
    int ID_10012 = 10012;
    int ID_10511 = 10511;
    int ID_10013 = 10013;
    int ID_10512 = 10512;
    int ID_10100 = 10100;
    int ID_10513 = 10513;
    int ID_10101 = 10101;
    int ID_10514 = 10514;
    int ID_10102 = 10102;
    int ID_10515 = 10515;
    int ID_10103 = 10103;
    int ID_20000 = 20000;
    int ID_10104 = 10104;
    int ID_20001 = 20001;
    int ID_10105 = 10105;
    int ID_20002 = 20002;
    int ID_10106 = 10106;
    int ID_20003 = 20003;
    int ID_10107 = 10107;
    int ID_20004 = 20004;
    int ID_10108 = 10108;
    int ID_20005 = 20005;
    int ID_10109 = 10109;
    int ID_20006 = 20006;
    /**
     * 10300 is listed here, far from 10301 and 10302 at the top.
     */
    int ID_10300 = 10300;
    int ID_20007 = 20007;
}
