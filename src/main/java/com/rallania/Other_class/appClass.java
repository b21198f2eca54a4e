package com.rallania.Other_class;

import com.rallania.Model.Model_List_Values;

import java.util.ArrayList;

/**
 * Values shared by the screens: the portal's API credentials, the signed-in school's code, the
 * entries that the picker shows and the flags between screens.
 */
public class appClass {

    public static final String KEY = "rallania-android";
    public static final String PASS = "r4ll4n14-p0rt4l";
    // Set from the signed-in school code when Home_Online starts.
    public static String UBEB = "";
    public static ArrayList<Model_List_Values> rows_item = new ArrayList<>();
    public static boolean REFRESH_RESULT = false;
    public static final int REQUEST_IMAGE_CODE = 300;
}
