/*
 * Holds a member's level code and name, a balance rate, order and invite figures, and a list of
 * LevelConfInfo rows, each pairing a level with its rates and a total amount. The outer numeric
 * fields are doubles read by double getters, but most of their setters take float. Values written
 * through those setters therefore pass through float precision before being stored. LevelConfInfo
 * is a non-static inner class, so its instances belong to an outer MemberCenterBean.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.ArrayList;
import java.util.List;

public class MemberCenterBean implements DontObfuscateInterface {
    /**
     * Construct it as center.new LevelConfInfo(). Unlike most outer setters, these setters take
     * double, so no float rounding happens here.
     */
    public class LevelConfInfo {
        public double gfBalanceRate;
        public String levelCode;
        public String levelName;
        public double selfBalanceRate;
        public double totalAmount;

        public double getGfBalanceRate() {
            return this.gfBalanceRate;
        }

        public String getLevelCode() {
            return this.levelCode;
        }

        public String getLevelName() {
            return this.levelName;
        }

        public double getSelfBalanceRate() {
            return this.selfBalanceRate;
        }

        public double getTotalAmount() {
            return this.totalAmount;
        }

        public void setGfBalanceRate(double d) {
            this.gfBalanceRate = d;
        }

        public void setLevelCode(String str) {
            this.levelCode = str;
        }

        public void setLevelName(String str) {
            this.levelName = str;
        }

        public void setSelfBalanceRate(double d) {
            this.selfBalanceRate = d;
        }

        public void setTotalAmount(double d) {
            this.totalAmount = d;
        }
    }

    public String CODE;
    public String MSG;
    public double balanceRate;
    public double curMonOrderAmount;
    /**
     * curMonOrderNum, inviteNum, minInviteNum and minMonOrderNum are stored as doubles, so
     * whole-number display needs a cast. For example, (int) 3.0 gives 3, while (int) 2.9 truncates
     * to 2.
     */
    public double curMonOrderNum;
    public double inviteNum;
    public String memLvCode;
    public String memLvName;
    public double minInviteNum;
    public double minMonOrderNum;
    public double upMonOrderAmount;
    /**
     * Starts empty, so getLevelConf is non-null on a fresh bean. setLevelConf stores the given
     * list by reference and may store null.
     */
    public List<LevelConfInfo> levelConf = new ArrayList<>();

    public double getBalanceRate() {
        return this.balanceRate;
    }

    public String getCODE() {
        return this.CODE;
    }

    public double getCurMonOrderAmount() {
        return this.curMonOrderAmount;
    }

    public double getCurMonOrderNum() {
        return this.curMonOrderNum;
    }

    public double getInviteNum() {
        return this.inviteNum;
    }

    public List<LevelConfInfo> getLevelConf() {
        return this.levelConf;
    }

    public String getMSG() {
        return this.MSG;
    }

    public String getMemLvCode() {
        return this.memLvCode;
    }

    public String getMemLvName() {
        return this.memLvName;
    }

    public double getMinInviteNum() {
        return this.minInviteNum;
    }

    public double getMinMonOrderNum() {
        return this.minMonOrderNum;
    }

    public double getUpMonOrderAmount() {
        return this.upMonOrderAmount;
    }

    /**
     * The only numeric setter on the outer class that takes a double, so it stores its argument
     * without rounding.
     */
    public void setBalanceRate(double d) {
        this.balanceRate = d;
    }

    public void setCODE(String str) {
        this.CODE = str;
    }

    /**
     * Takes a float and widens it to double, so 0.1f is stored as 0.10000000149011612 rather than
     * 0.1. Large values lose precision before they reach the field, for example 123456789f stores
     * 123456792.0.
     */
    public void setCurMonOrderAmount(float f) {
        this.curMonOrderAmount = f;
    }

    public void setCurMonOrderNum(float f) {
        this.curMonOrderNum = f;
    }

    public void setInviteNum(float f) {
        this.inviteNum = f;
    }

    public void setLevelConf(List<LevelConfInfo> list) {
        this.levelConf = list;
    }

    public void setMSG(String str) {
        this.MSG = str;
    }

    public void setMemLvCode(String str) {
        this.memLvCode = str;
    }

    public void setMemLvName(String str) {
        this.memLvName = str;
    }

    public void setMinInviteNum(float f) {
        this.minInviteNum = f;
    }

    public void setMinMonOrderNum(float f) {
        this.minMonOrderNum = f;
    }

    /**
     * Uses the same float widening as the other float setters, while a direct write to the public
     * field keeps full double precision.
     */
    public void setUpMonOrderAmount(float f) {
        this.upMonOrderAmount = f;
    }
}
