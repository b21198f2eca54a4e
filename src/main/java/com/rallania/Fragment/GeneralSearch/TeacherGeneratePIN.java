/*
 * Inflates the PIN layout and fills five labelled text views from the fragment arguments: the
 * teacher's reg id, the login PIN with its expiry, and the device PIN with its expiry.
 */
package com.rallania.Fragment.GeneralSearch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallania.R;

/**
 * Shows one teacher's login PIN and device PIN with their expiry dates, as TeacherSA hands them
 * on in the arguments.
 */
public class TeacherGeneratePIN extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_teacher_generate_pin, container, false);
        // The fragment must be given a bundle before it is shown, as FragmentTranBundle does; each
        // lookup below reads from it. A missing key returns null, which prints as "null" after its
        // label.
        Bundle arguments = getArguments();
        ((TextView) view.findViewById(R.id.TextRegId)).setText("Teacher: " + arguments.getString("regid"));
        ((TextView) view.findViewById(R.id.TextLoginPin)).setText("Login PIN: " + arguments.getString("teacher_login_pin"));
        ((TextView) view.findViewById(R.id.TextLoginExpiry)).setText("Expires: " + arguments.getString("login_expierdate"));
        ((TextView) view.findViewById(R.id.TextDevicePin)).setText("Device PIN: " + arguments.getString("teacher_devi_pin"));
        ((TextView) view.findViewById(R.id.TextDeviceExpiry)).setText("Expires: " + arguments.getString("devi_expierdate"));
        return view;
    }
}
