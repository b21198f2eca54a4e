package com.rallania.Model;

/**
 * One arm with CA issues: its id and title, the fix request as JSON text and the date of its last
 * fix, empty when none.
 */
public class Model_CA_ARM_LIST {

    private String arm_id, arm_title, fix, last_fix;

    public Model_CA_ARM_LIST(String arm_id, String arm_title, String fix, String last_fix) {
        this.arm_id = arm_id;
        this.arm_title = arm_title;
        this.fix = fix;
        this.last_fix = last_fix;
    }

    public String getArm_title() {
        return arm_title;
    }

    public String getFix() {
        return fix;
    }

    public String getLast_fix() {
        return last_fix;
    }
}
