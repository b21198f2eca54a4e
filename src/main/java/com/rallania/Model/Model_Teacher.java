/*
 * Value holder for one teacher record of eleven strings, filled once by the constructor and read
 * through getters. It holds the teacher's identity and contact details and two PIN pairs. Each PIN
 * travels with its own expiry date as plain text, with no parsing or checks here.
 */
package com.rallania.Model;

/**
 * One teacher of the school, with the login PIN and the device PIN and their expiry dates.
 */
public class Model_Teacher {

    private String reg_id, reg_ubeb, reg_account_id, reg_sname, reg_oname, reg_email, reg_phone1,
            teacher_login_pin, login_expierdate, teacher_devi_pin, devi_expierdate;

    /**
     * Eleven string parameters in a fixed order; since they share one type, a swapped pair
     * compiles and quietly moves a value, for example a PIN into an expiry field.
     */
    public Model_Teacher(String reg_id, String reg_ubeb, String reg_account_id, String reg_sname,
                         String reg_oname, String reg_email, String reg_phone1,
                         String teacher_login_pin, String login_expierdate,
                         String teacher_devi_pin, String devi_expierdate) {
        this.reg_id = reg_id;
        this.reg_ubeb = reg_ubeb;
        this.reg_account_id = reg_account_id;
        this.reg_sname = reg_sname;
        this.reg_oname = reg_oname;
        this.reg_email = reg_email;
        this.reg_phone1 = reg_phone1;
        this.teacher_login_pin = teacher_login_pin;
        this.login_expierdate = login_expierdate;
        this.teacher_devi_pin = teacher_devi_pin;
        this.devi_expierdate = devi_expierdate;
    }

    public String getReg_id() {
        return reg_id;
    }

    public String getReg_account_id() {
        return reg_account_id;
    }

    public String getReg_sname() {
        return reg_sname;
    }

    public String getReg_oname() {
        return reg_oname;
    }

    public String getReg_email() {
        return reg_email;
    }

    public String getReg_phone1() {
        return reg_phone1;
    }

    public String getTeacher_login_pin() {
        return teacher_login_pin;
    }

    public String getLogin_expierdate() {
        return login_expierdate;
    }

    public String getTeacher_devi_pin() {
        return teacher_devi_pin;
    }

    public String getDevi_expierdate() {
        return devi_expierdate;
    }
}
