/*
 * Value holder for one student row: eight strings set once by the constructor and read through
 * getters. Nothing is checked, so any field may be null or empty, just as the caller passed it.
 */
package com.rallania.Model;

/**
 * One student of an arm, as the portal lists it.
 */
public class Model_Student {

    private String app_id, school, fpsn, first_name, last_name, class_name, arm, image;

    /**
     * The order of the parameters matters. All eight are strings, so a swapped pair still compiles
     * but lands in the wrong field. Model_offline passes its values through in this same order.
     */
    public Model_Student(String app_id, String school, String fpsn, String first_name,
                         String last_name, String class_name, String arm, String image) {
        this.app_id = app_id;
        this.school = school;
        this.fpsn = fpsn;
        this.first_name = first_name;
        this.last_name = last_name;
        this.class_name = class_name;
        this.arm = arm;
        this.image = image;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getSchool() {
        return school;
    }

    public String getFpsn() {
        return fpsn;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getArm() {
        return arm;
    }

    public String getImage() {
        return image;
    }
}
