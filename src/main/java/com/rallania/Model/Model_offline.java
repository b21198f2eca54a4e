package com.rallania.Model;

/**
 * One student as kept in the offline table; its arm is the arm label it was listed under.
 */
public class Model_offline extends Model_Student {

    public Model_offline(String app_id, String school, String fpsn, String first_name,
                         String last_name, String class_name, String arm, String image) {
        super(app_id, school, fpsn, first_name, last_name, class_name, arm, image);
    }
}
