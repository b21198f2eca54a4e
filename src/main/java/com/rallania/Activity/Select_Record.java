/*
 * Lists the entries a caller placed in appClass.rows_item under the "title" extra. It finishes
 * with RESULT_OK, giving the tapped entry's id as "ID" and its label as "Name". The entries are
 * copied at creation, so later changes to rows_item cannot shift the positions that a tap maps
 * back to.
 */
package com.rallania.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rallania.Model.Model_List_Values;
import com.rallania.Other_class.appClass;
import com.rallania.R;

import java.util.ArrayList;

/**
 * Picker: lists appClass.rows_item under the "title" extra and returns the tapped entry's id as
 * "ID" and its label as "Name".
 */
public class Select_Record extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_record);
        setTitle(getIntent().getStringExtra("title"));

        // The labels and the rows come from the same snapshot, so position n in the list view is
        // always rows.get(n).
        final ArrayList<Model_List_Values> rows = new ArrayList<>(appClass.rows_item);
        ArrayList<String> names = new ArrayList<>();
        for (Model_List_Values row : rows) {
            names.add(row.getName());
        }
        ListView list = (ListView) findViewById(R.id.ListRecord);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("ID", rows.get(position).getId());
                data.putExtra("Name", rows.get(position).getName());
                // Leaving without a tap, for example with Back, sets no result, so the caller
                // receives RESULT_CANCELED.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
