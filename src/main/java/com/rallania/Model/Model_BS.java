package com.rallania.Model;

/**
 * One broadsheet row: a class arm with its result count, the data that a generate request sends
 * and the pending server request, empty when none.
 */
public class Model_BS {

    private String SCHOOL, CLASS, ARM, GEN_RESULT_COUNT, GEN_BROADSHEET_DATA, PSRA;

    public Model_BS(String SCHOOL, String CLASS, String ARM, String GEN_RESULT_COUNT,
                    String GEN_BROADSHEET_DATA, String PSRA) {
        this.SCHOOL = SCHOOL;
        this.CLASS = CLASS;
        this.ARM = ARM;
        this.GEN_RESULT_COUNT = GEN_RESULT_COUNT;
        this.GEN_BROADSHEET_DATA = GEN_BROADSHEET_DATA;
        this.PSRA = PSRA;
    }

    public String getSCHOOL() {
        return SCHOOL;
    }

    public String getCLASS() {
        return CLASS;
    }

    public String getARM() {
        return ARM;
    }

    public String getGEN_RESULT_COUNT() {
        return GEN_RESULT_COUNT;
    }

    public String getGEN_BROADSHEET_DATA() {
        return GEN_BROADSHEET_DATA;
    }

    public String getPSRA() {
        return PSRA;
    }
}
