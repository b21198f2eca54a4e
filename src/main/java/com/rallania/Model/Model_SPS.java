package com.rallania.Model;

/**
 * One SPS row: a class arm, its count and the action, JSON text whose QN is empty until an SPS was
 * generated.
 */
public class Model_SPS {

    private String school, class_name, arm, count, action;

    public Model_SPS(String school, String class_name, String arm, String count, String action) {
        this.school = school;
        this.class_name = class_name;
        this.arm = arm;
        this.count = count;
        this.action = action;
    }

    public String getSchool() {
        return school;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getArm() {
        return arm;
    }

    public String getCount() {
        return count;
    }

    public String getAction() {
        return action;
    }
}
