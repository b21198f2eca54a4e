package com.rallania.Model;

/**
 * One picker entry: the id that is handed back and the label that is shown.
 */
public class Model_List_Values {

    private String id, name;

    public Model_List_Values(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
