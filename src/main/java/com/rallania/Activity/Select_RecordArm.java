package com.rallania.Activity;

/**
 * The same picker, for a class's arms.
 */
public class Select_RecordArm extends Select_Record {
}
