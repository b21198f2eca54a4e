/*
 * Binds a list of students to rows of the c_student layout, showing the full name and labelled
 * FPSN, class and arm. Rows are recycled: a row is inflated only when the list view has none to
 * reuse. The row's four text views are stored in its tag, so later binds skip findViewById. Item
 * ids are just positions.
 */
package com.rallania.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallania.Model.Model_Student;
import com.rallania.R;

import java.util.List;

/**
 * One row per student of the chosen arm: name, FPSN, class and arm.
 */
public class Adapter_Student extends BaseAdapter {

    /**
     * The adapter keeps the caller's list itself, not a copy; changes to that list appear after
     * notifyDataSetChanged.
     */
    private List<Model_Student> students;
    private LayoutInflater inflater;

    public Adapter_Student(Context context, List<Model_Student> students, Activity activity) {
        this.students = students;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return students.size();
    }

    @Override
    public Object getItem(int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Because the position doubles as the id, an id stays stable only while the list order
        // does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder in its tag, so only freshly inflated rows
        // look their views up.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.c_student, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.TextName);
            holder.fpsnText = (TextView) convertView.findViewById(R.id.TextFPSN);
            holder.classText = (TextView) convertView.findViewById(R.id.TextClass);
            holder.armText = (TextView) convertView.findViewById(R.id.TextArm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Model_Student student = students.get(position);
        // First and last name are joined with one space; a null part prints as "null" through
        // string concatenation.
        holder.nameText.setText(student.getFirst_name() + " " + student.getLast_name());
        holder.fpsnText.setText("FPSN: " + student.getFpsn());
        holder.classText.setText("Class: " + student.getClass_name());
        holder.armText.setText("Arm: " + student.getArm());
        return convertView;
    }

    private class ViewHolder {
        TextView nameText, fpsnText, classText, armText;
    }
}
