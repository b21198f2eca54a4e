/*
 * Holds one general-search record as nineteen String values, set together through the constructor
 * and read or replaced one at a time through getters and setters; nothing is validated or derived,
 * so null or empty values pass through unchanged.
 */
package com.rallania.Fragment.GeneralSearch;

/**
 * Plain mutable holder with no equals, hashCode or toString of its own, so two instances holding
 * the same values are still unequal under equals.
 */
public class model_GS {

    /**
     * The fields have package access, so classes in this package can read and write them directly
     * without the accessors below.
     */
    String app_id, app_date,
            app_ayear, app_loc, app_school,
            app_fpsn, app_code, app_surname, app_other_name,
            app_class, app_arm, app_img, app_result, app_noa,
            app_letter, app_status, balance, arm_list, status;


    /**
     * The parameters are positional and all Strings, so two swapped arguments still compile; the
     * assignments follow the parameter order, e.g. the sixth argument becomes app_fpsn and the
     * last becomes status.
     */
    public model_GS(String app_id, String app_date, String app_ayear,
                    String app_loc, String app_school, String app_fpsn,
                    String app_code, String app_surname, String app_other_name,
                    String app_class, String app_arm, String app_img,
                    String app_result, String app_noa, String app_letter, String app_status,
                    String balance, String arm_list, String status) {

        this.app_id = app_id;
        this.app_date = app_date;
        this.app_ayear = app_ayear;
        this.app_loc = app_loc;
        this.app_school = app_school;
        this.app_fpsn = app_fpsn;
        this.app_code = app_code;
        this.app_surname = app_surname;
        this.app_other_name = app_other_name;
        this.app_class = app_class;
        this.app_arm = app_arm;
        this.app_img = app_img;
        this.app_result = app_result;
        this.app_noa = app_noa;
        this.app_letter = app_letter;
        this.app_status = app_status;
        this.balance = balance;
        this.arm_list = arm_list;
        this.status = status;
    }

    /**
     * Each getter returns the stored reference as it is, including null when null was passed in.
     */
    public String getApp_arm() {
        return app_arm;
    }

    public String getApp_ayear() {
        return app_ayear;
    }

    public String getApp_class() {
        return app_class;
    }

    public String getApp_code() {
        return app_code;
    }

    public String getApp_date() {
        return app_date;
    }

    public String getApp_fpsn() {
        return app_fpsn;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_img() {
        return app_img;
    }

    public String getApp_letter() {
        return app_letter;
    }

    public String getApp_loc() {
        return app_loc;
    }

    public String getApp_noa() {
        return app_noa;
    }

    public String getApp_other_name() {
        return app_other_name;
    }

    public String getApp_result() {
        return app_result;
    }

    public String getApp_school() {
        return app_school;
    }

    public String getApp_status() {
        return app_status;
    }

    public String getApp_surname() {
        return app_surname;
    }

    /**
     * arm_list and balance are kept as raw strings; no splitting or number parsing happens here.
     */
    public String getArm_list() {
        return arm_list;
    }

    public String getBalance() {
        return balance;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Each setter overwrites exactly one field with no checks and leaves the other fields
     * untouched.
     */
    public void setApp_arm(String app_arm) {
        this.app_arm = app_arm;
    }

    public void setApp_ayear(String app_ayear) {
        this.app_ayear = app_ayear;
    }

    public void setApp_class(String app_class) {
        this.app_class = app_class;
    }

    public void setApp_code(String app_code) {
        this.app_code = app_code;
    }

    public void setApp_date(String app_date) {
        this.app_date = app_date;
    }

    public void setApp_fpsn(String app_fpsn) {
        this.app_fpsn = app_fpsn;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_img(String app_img) {
        this.app_img = app_img;
    }

    public void setApp_letter(String app_letter) {
        this.app_letter = app_letter;
    }

    public void setApp_loc(String app_loc) {
        this.app_loc = app_loc;
    }

    public void setApp_noa(String app_noa) {
        this.app_noa = app_noa;
    }

    public void setApp_other_name(String app_other_name) {
        this.app_other_name = app_other_name;
    }

    public void setApp_result(String app_result) {
        this.app_result = app_result;
    }

    public void setApp_school(String app_school) {
        this.app_school = app_school;
    }

    public void setApp_status(String app_status) {
        this.app_status = app_status;
    }

    public void setApp_surname(String app_surname) {
        this.app_surname = app_surname;
    }

    public void setArm_list(String arm_list) {
        this.arm_list = arm_list;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
