/*
 * A fragment that lets the user pick a class and then a class arm, fetches the students for that
 * pair and the stored school code by HTTP POST, and shows them in a ListView while also copying
 * each row into SQLite through SqlHelper. The selection screens get their options through the
 * static appClass.rows_item, which this fragment clears and refills before each launch, and their
 * answers return to onActivityResult keyed by the RE_* request codes. Picking an arm calls
 * GetRecord, whose Background_GetList task hands the reply to ReadList, saves the raw JSON under
 * the "offline" preference and toggles the empty-list label.
 */
package com.rallania.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallania.Activity.Home_Online;
import com.rallania.Activity.Select_Record;
import com.rallania.Activity.Select_RecordArm;
import com.rallania.Adapter.Adapter_Student;
import com.rallania.Model.Model_List_Values;
import com.rallania.Model.Model_Student;
import com.rallania.Model.Model_offline;
import com.rallania.Other_class.Aleart_Dailog;
import com.rallania.Other_class.ConnectionDetector;
import com.rallania.Other_class.SessionManager;
import com.rallania.Other_class.SqlHelper;
import com.rallania.Other_class.appClass;
import com.rallania.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TackPicture extends Fragment implements View.OnClickListener {

    /**
     * Cached root view; onCreateView inflates only while this is null, so inView and its listener
     * wiring run once per fragment instance.
     */
    private View view = null;
    /**
     * Shared with every Adapter_Student made here; GetRecord clears it and ReadList appends to it,
     * so the adapters always see the same list object.
     */
    List<Model_Student> students = new ArrayList<>();
    private ConnectionDetector connectionDetector;

    private CardView RelClass, RelSchool, RelClassTerm;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    /**
     * Two separate SessionManager objects: sess is made in inView, session in GetUserDeails, and
     * onActivityResult writes through session.
     */
    private SessionManager sess, session;
    private TextView TextSchool, TextClass, TextClassArm, TextNoRecord;
    private EditText EditUBEB;
    private ImageView Image_expand;
    private Adapter_Student mAdpter;
    /**
     * Request codes that tell onActivityResult which selection screen has returned.
     */
    private int RE_CLASS = 101;
    private int RE_CLASS_ARM = 102;
    private int RE_CODE_SCHOOL = 103;
    /**
     * LoadMoreItem raises pageNum until it equals page_length; once it is above zero, ReadList
     * moves the list selection back from the end.
     */
    private int pageNum = 0;
    private int page_length = 100;
    private TextView SchoolName;
    private Button btnFilter;
    /**
     * Filled from the selection screens' "ID" extras and empty until chosen; CLASS_ID and
     * CLASS_ARM_ID go into the POST bodies, while SCHOOL_ID is only stored.
     */
    private String CLASS_ID = "", CLASS_ARM_ID = "", SCHOOL_ID = "", OPEROTOR_ID = "";
    private ListView List_complain;
    /**
     * USER_School_CODE is read from the "SCHOOL_CODE" preference and sent as school_ubeb in both
     * the arm request and the student request.
     */
    private String USER_School_CODE = "", User_ID;
    private LinearLayout LineView;
    /**
     * List position to select after a row is added; it stays 0 until pageNum is above zero.
     */
    private int pos;
    private SqlHelper sqlHelper;

    //------This method use for Load All Activity Message----------//
    private void LoadMessage(String msg) {

        // Anchored on the fragment's root view, so this needs onCreateView to have run; the action
        // has an empty label and a handler that does nothing.
        Snackbar snackbar = Snackbar.make(this.getView(), msg, Snackbar.LENGTH_LONG)
                .setAction("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        snackbar.show();
    }

    //This method use for Initialize all View------------//
    private void inView() {

        // Helpers and views are set up before GetUserDeails at the end, which reads sess and
        // writes SchoolName.
        sqlHelper=new SqlHelper(getActivity());
        connectionDetector = new ConnectionDetector(getActivity());
        LineView = (LinearLayout) view.findViewById(R.id.LineView);
        SchoolName = (TextView) view.findViewById(R.id.SchoolName);
        List_complain = (ListView) view.findViewById(R.id.List_complain);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sess = new SessionManager(getActivity());
        // Bound to the empty shared list before any data arrives, so notifyDataSetChanged in
        // GetRecord has an adapter to refresh.
        mAdpter = new Adapter_Student(getActivity(), students, getActivity());
        List_complain.setAdapter(mAdpter);

        Image_expand = (ImageView) view.findViewById(R.id.Image_expand);
        TextNoRecord = (TextView) view.findViewById(R.id.TextNoRecord);
        RelSchool = (CardView) view.findViewById(R.id.RelSchool);
        RelClass = (CardView) view.findViewById(R.id.RelClass);
        // Start state: only the class card shows; the arm card appears once a class comes back in
        // onActivityResult, and no line here shows the school card again.
        RelClass.setVisibility(View.VISIBLE);
        RelSchool.setVisibility(View.GONE);
        RelClassTerm = (CardView) view.findViewById(R.id.RelClassTerm);
        RelClassTerm.setVisibility(View.GONE);
        TextSchool = (TextView) view.findViewById(R.id.TextSchool);
        TextClass = (TextView) view.findViewById(R.id.TextClass);
        TextClassArm = (TextView) view.findViewById(R.id.TextClassArm);
        LineView.setVisibility(View.VISIBLE);
        RelSchool.setOnClickListener(this);
        RelClass.setOnClickListener(this);
        RelClassTerm.setOnClickListener(this);
        Image_expand.setOnClickListener(this);
        // Lets the ListView take part in nested scrolling with a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(List_complain,true);

        // Must stay last, since it uses sess and SchoolName assigned above.
        GetUserDeails();
    }

    //This Method Use For Start Select Record Class Activity For Class-----//
    public void BindClass() {
        // The class choices are fixed: three entries whose id and label are the same text.
        Model_List_Values model_list_values = new Model_List_Values("JSS1", "JSS1");
        Model_List_Values model_list_values2 = new Model_List_Values("JSS2", "JSS2");
        Model_List_Values model_list_values3 = new Model_List_Values("JSS3", "JSS3");

        // onClick clears rows_item before calling this, so the list then holds exactly these three
        // entries.
        appClass.rows_item.add(model_list_values);
        appClass.rows_item.add(model_list_values2);
        appClass.rows_item.add(model_list_values3);

        // Only a title goes in the intent; the options are left in appClass.rows_item.
        Intent Itnt = new Intent(getActivity(), Select_Record.class);
        Itnt.putExtra("title", "Select Class");
        startActivityForResult(Itnt, RE_CLASS);
    }

    //---This method use for get All Records........//
    public void GetRecord() {
        // Offline, an alert is shown and the current list and request state are left as they were.
        if (connectionDetector.isConnectedToInternet()) {
            // Cleared first so ReadList appends to an empty list; the progress bar shown here is
            // dismissed in Background_GetList.onPostExecute.
            students.clear();
            mAdpter.notifyDataSetChanged();
            Aleart_Dailog.Progressbar_Show(getActivity());
            // The empty-string argument is never read by doInBackground.
            new Background_GetList(getActivity()).execute("");
        } else {

            Aleart_Dailog.AlertDialog_Message(getString(R.string.plz_check_in), getActivity());
        }
    }

        //----Get User Information--------//
        public void GetUserDeails() {

        // session is first created here, and onActivityResult writes to it when an arm is chosen,
        // so this runs from inView before any result can arrive.
        session=new SessionManager(getActivity());
        HashMap<String, String> User = session.getUserDetails();
        User_ID = User.get("user_id");

            Log.e("User ID",User_ID);
        // The school code sent with later requests and the school name shown at the top both come
        // from saved preferences.
        USER_School_CODE = sess.getPreferences(getActivity(), "SCHOOL_CODE");
        SchoolName.setText(sess.getPreferences(getActivity(), "SCHOOL"));
    }

    //----This Method use for Load the School List--------------//
    public class BackgroundSchool extends AsyncTask<Void, Void, String> {

        String response = "";
        private JSONObject jobj;
        private JSONArray jarray;

        /**
         * Progress bar shown here is dismissed at the start of onPostExecute.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());

        }

        @Override
        public String doInBackground(Void... params) {

            try {
                // This request carries only the api_key and api_pass form fields.
                URL url = new URL("https://www.school-board.example/ci_udirector/myphoto/loadSchool");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream OS = conn.getOutputStream();
                BufferedWriter Writer = new BufferedWriter(new OutputStreamWriter(OS, "UTF-8"));

                // Form body: names and values are URL-encoded and joined with "&", so a value "a
                // b" is sent as "a+b".
                String data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY, "UTF-8")
                        + "&" + URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS, "UTF-8");
                Writer.write(data);
                Writer.flush();
                Writer.close();
                OS.close();
                // Reading the response sends the request; an I/O failure here falls into the catch
                // blocks below.
                InputStream IS = conn.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(IS, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Lines are joined with "\n" and the trailing whitespace trimmed before returning.
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                reader.close();
                IS.close();
                return sb.toString().trim();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null signals any network failure to onPostExecute.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            response = result;

            try {
                // Inside a try because a null result makes Log.e throw; the exception is only
                // printed.
                Log.e("Term Array List: ", response);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                if (response != null) {

                    // rows_item is replaced only when a reply arrived; each record becomes id
                    // school_code with label "code-area", so code "A1" and area "North" give
                    // "A1-North".
                    appClass.rows_item.clear();
                    jobj = new JSONObject(response);

                    jarray = jobj.getJSONArray("Records");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsonObject = jarray.getJSONObject(i);

                        Model_List_Values scholModel = new Model_List_Values(
                                jsonObject.getString("school_code"), jsonObject.getString("school_code")+ "-" + jsonObject.getString("school_area"));
                        appClass.rows_item.add(scholModel);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // The school list opens whatever the outcome, showing whatever rows_item holds at this
            // point.
            Intent Itnt = new Intent(getActivity(), Select_Record.class);
            Itnt.putExtra("title", "Select School");
            startActivityForResult(Itnt, RE_CODE_SCHOOL);
            super.onPostExecute(result);
        }
    }

    //-------This method use for Load Arm of Class--------//
    public class BackgroundClassARM extends AsyncTask<Void, Void, String> {

        String response = "";
        private JSONObject jobj;
        private JSONArray jarray;

        protected void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());

        }

        @Override
        public String doInBackground(Void... params) {

            try {
                URL url = new URL("https://www.school-board.example/ci_udirector/myphoto/viewArmId");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream OS = conn.getOutputStream();
                BufferedWriter Writer = new BufferedWriter(new OutputStreamWriter(OS, "UTF-8"));

            // Adds the school code and the chosen class id to the credentials.
            String req= URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY, "UTF-8")
                    + "&" + URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS, "UTF-8")
                    + "&" + URLEncoder.encode("school_ubeb", "UTF-8") + "=" + URLEncoder.encode(USER_School_CODE, "UTF-8")
                    + "&" + URLEncoder.encode("school_class", "UTF-8") + "=" + URLEncoder.encode(CLASS_ID, "UTF-8");

                Writer.write(req);
                Writer.flush();
                Writer.close();
                OS.close();
                InputStream IS = conn.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(IS, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                reader.close();
                IS.close();
                return sb.toString().trim();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            response = result;

            try {
                // Same guard as the school task: a null result throws in Log.e and is caught.
                Log.e("ARM Array List: ", response);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                if (response != null) {
                     // onClick already cleared rows_item, so a null or unparsable reply leaves it
                     // empty and the toast branch below runs.
                     appClass.rows_item.clear();
                    jobj = new JSONObject(response);

                    jarray = jobj.getJSONArray("Records");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsonObject = jarray.getJSONObject(i);

                        // Label is "id-title", so class_id "5" with class_title "A" shows as
                        // "5-A".
                        Model_List_Values row_item = new Model_List_Values(
                                jsonObject.getString("class_id"), jsonObject.getString("class_id") + "-" + jsonObject.getString("class_title"));
                        appClass.rows_item.add(row_item);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // The arm screen opens only when at least one row was parsed; otherwise the
            // connection-check message shows.
            if(appClass.rows_item.size()>0) {
                Intent Itnt = new Intent(getActivity(), Select_RecordArm.class);
                Itnt.putExtra("title", "Select Class ARM");
                startActivityForResult(Itnt, RE_CLASS_ARM);
            }
            else {
                Toast.makeText(getActivity(), getString(R.string.plz_check_in), Toast.LENGTH_SHORT).show();

            }
            super.onPostExecute(result);
        }
    }


    //This method Use for Get Student Picture--------------//
    public class Background_GetList extends AsyncTask<String, Void, String> {

        /**
         * Kept for the error toast in onPostExecute.
         */
        Context context;
        JSONObject jsonResult;

        public Background_GetList(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            try {

                URL url = new URL("https://www.school-board.example/ci_udirector/myphoto/viewArm");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream OS = conn.getOutputStream();
                BufferedWriter Writer = new BufferedWriter(new OutputStreamWriter(OS, "UTF-8"));

                // Five fields: the two credentials, the school code, the chosen arm id and the
                // chosen class id.
                String data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY, "UTF-8")
                        + "&" +
                        URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS, "UTF-8")
                        + "&" + URLEncoder.encode("school_ubeb", "UTF-8") + "=" +
                        URLEncoder.encode(USER_School_CODE, "UTF-8")
                        + "&" + URLEncoder.encode("school_arm", "UTF-8") + "=" +
                        URLEncoder.encode(CLASS_ARM_ID, "UTF-8")
                        + "&" + URLEncoder.encode("school_class", "UTF-8") + "=" +
                        URLEncoder.encode(CLASS_ID, "UTF-8");

                Writer.write(data);
                Writer.flush();
                Writer.close();
                OS.close();
                InputStream IS = conn.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(IS, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                reader.close();
                IS.close();
                return sb.toString().trim();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null on failure makes the JSON parse in onPostExecute throw, which sends control to
            // the catch block.
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                // Parsing here rejects a null or non-JSON reply before ReadList, the offline save
                // or the label update run.
                jsonResult = new JSONObject(result);
                ReadList(result);
                  // The raw reply is saved under "offline" only after it parsed and ReadList has
                  // run.
                  sess.setPreferences(getActivity(),"offline",result);

                Log.e("Session Data ",sess.getPreferences(getActivity(),"offline"));
                // The label shows only when ReadList added no students, for example when msg is
                // not "Success".
                if (students.size() > 0) {

                    TextNoRecord.setVisibility(View.GONE);
                } else {
                    TextNoRecord.setVisibility(View.VISIBLE);

                }
            } catch (Exception e) {
                // A failed request or an unreadable reply leaves the cleared list empty.
                TextNoRecord.setVisibility(View.VISIBLE);
                Toast.makeText(context, R.string.plz_check_in, Toast.LENGTH_SHORT).show();
            }

        }
    }

    //This method use for Load All List data to ListView---------//
    public String ReadList(String response) {

        // Offline rows for the current arm label are cleared first, and the same label is stored
        // in each new Model_offline below.
        sqlHelper.DeleteRowOffline(TextClassArm.getText().toString());
        if (response != null) {
            try {
                jsonObject = new JSONObject(response);

                String msg = jsonObject.getString("msg");

                // Records are read only when msg equals "Success" in any letter case; any other
                // msg leaves the list empty.
                if (msg.equalsIgnoreCase("Success")) {
                    jsonArray = jsonObject.getJSONArray("Records");

                    int i;

                    for (i = 0; i < jsonArray.length(); i++) {

                        // The jsonObject field is reused for each element, so after the loop it
                        // holds the last record, not the whole reply.
                        jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            // A missing key throws JSONException, which ends the loop; rows added
                            // before it stay in the list and the table.
                            Model_Student model_student = new Model_Student(jsonObject.getString("app_id"), jsonObject.getString("app_school1")
                                    , jsonObject.getString("app_fpsn"), jsonObject.getString("app_fnam")
                                    , jsonObject.getString("app_lnam"), jsonObject.getString("app_class")
                                    , jsonObject.getString("app_arm")
                                    , jsonObject.getString("app_img"));
                            students.add(model_student);

                            // The offline copy stores the arm label shown on screen where the list
                            // model uses app_arm.
                            Model_offline model_offline = new Model_offline(jsonObject.getString("app_id"),
                                    jsonObject.getString("app_school1")
                            , jsonObject.getString("app_fpsn")
                                    , jsonObject.getString("app_fnam")
                                    , jsonObject.getString("app_lnam"), jsonObject.getString("app_class")
     , TextClassArm.getText().toString()
                                    ,jsonObject.getString("app_img"));

                                  // Only a positive return is logged; a failed insert is passed
                                  // over without a message.
                                  if(sqlHelper.offline_Entry(model_offline)>0) {
                                      Log.e("OfflineData: ", "insert success");
                                  }


                            // Example: pageNum 1 and 30 students give pos 9; on the first page pos
                            // keeps its earlier value.
                            if (pageNum > 0)
                                pos = (students.size() - 21);
                            // A new adapter over the same list is attached after each record, and
                            // the selection is moved to pos.
                            mAdpter = new Adapter_Student(getActivity(), students, getActivity());
                            List_complain.setAdapter(mAdpter);
                            List_complain.setSelection(pos);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.plz_check_in), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // i equals the number of records looped over.
                    Log.e("Row Count:", "" + i);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Always null; the results are left in students, the adapter and SQLite.
        return null;
    }

    //This method use for Load More Item-------------//
    public void LoadMoreItem() {

        // Stops once pageNum reaches page_length (100); each call clears and reloads the list
        // through GetRecord.
        if (pageNum != page_length) {
            pageNum++;
            GetRecord();
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a cancelled screen leaves all selections as they were.
        if (resultCode == getActivity().RESULT_OK) {
            // School result: stores its id, shows its name and makes the class card visible.
            if (requestCode == RE_CODE_SCHOOL) {
                if (data != null) {
                    TextSchool.setText(data.getStringExtra("Name")); //Set the Selected School Name
                    SCHOOL_ID = data.getStringExtra("ID");
                    RelClass.setVisibility(View.VISIBLE);
                }
            }
            // Class result: stores CLASS_ID, which the arm request needs, and reveals the arm
            // card.
            if (requestCode == RE_CLASS) {
                if (data != null) {
                    TextClass.setText(data.getStringExtra("Name")); //Set the Selected Class Name
                    CLASS_ID = data.getStringExtra("ID");
                    RelClassTerm.setVisibility(View.VISIBLE);
                }
            }
            if (requestCode == RE_CLASS_ARM) {
                if (data != null) {

                    // The arm name is saved to the "class" preference through session before the
                    // student fetch starts.
                    session.setPreferences(getActivity(),"class",data.getStringExtra("Name"));
                    TextClassArm.setText(data.getStringExtra("Name")); //Set the Selected Class Arm
                    CLASS_ARM_ID = data.getStringExtra("ID");
                    // Choosing an arm loads its students at once.
                    GetRecord();
                }
            }
            // A result for appClass.REQUEST_IMAGE_CODE reloads the list without reading data.
            if (requestCode == appClass.REQUEST_IMAGE_CODE) {

                    Toast.makeText(getActivity(), "Helll back", Toast.LENGTH_SHORT).show();

                    GetRecord();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == RelSchool) {
            // The school task does not clear rows_item first; its onPostExecute clears it only
            // when a reply arrived.
            new BackgroundSchool().execute();
        }
        if (v == RelClass) {
            // Class and arm choices empty the shared list before it is refilled, so old options
            // don't carry over.
            appClass.rows_item.clear();
            BindClass();
        }
        if (v == RelClassTerm) {
            appClass.rows_item.clear();
            new BackgroundClassARM().execute();
        }
        if (v == Image_expand) {
            // Toggles the filter panel; the icon changes along with it.
            if (LineView.getVisibility() == View.VISIBLE) {
                LineView.setVisibility(View.GONE);
                Image_expand.setBackgroundResource(R.drawable.ic_expand);
            } else {
                LineView.setVisibility(View.VISIBLE);
                Image_expand.setBackgroundResource(R.drawable.ic_minimal);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (view == null) {
            // Inflated only on the first call; later calls return the same cached view.
            view = inflater.inflate(R.layout.f_tack_picture, container, false);
            inView();
        }
        return view;


    }

    //This method is Called Every time when user show the specific tab or fragment
    @Override
    public void onResume() {
        super.onResume();

         ((Home_Online) getActivity()).SetSupoortedActionBar(getString(R.string.title_home));
        // The flag is reset after triggering, so each time it is set causes one reload on the next
        // resume.
        if (appClass.REFRESH_RESULT) {
            GetRecord();
            appClass.REFRESH_RESULT = false;
        }
    }


}
