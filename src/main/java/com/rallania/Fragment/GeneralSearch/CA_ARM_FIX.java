/*
 * Shows a list of CA arm entries for the academic year, class and term passed in the fragment's
 * arguments, and lets the user send a fix request for any row. onCreateView builds the view once,
 * then inView binds the widgets, Reload wires the retry tap and GetRecord starts a GetData task.
 * GetData posts the three values as a form, and its response goes to ReadJson, which fills
 * row_item and attaches an Adapter_ over that same list. A row's button parses that row's fix JSON
 * and runs FixArm, which shows the returned message and calls GetRecord again to reload. row_item
 * is shared by the fragment, the adapter and both tasks, so it is cleared before each reload.
 */
package com.rallania.Fragment.GeneralSearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallania.Model.Model_CA_ARM_LIST;
import com.rallania.Other_class.Aleart_Dailog;
import com.rallania.Other_class.ConnectionDetector;
import com.rallania.Other_class.SessionManager;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CA_ARM_FIX extends Fragment implements View.OnClickListener {

    /**
     * Once set, this view is returned as is on later onCreateView calls, so returning to the
     * fragment does not rebind widgets or fetch again.
     */
    private View view = null;
    /**
     * jsonArray and jsonObject are scratch fields for ReadJson; jsonObject is first the whole
     * response and then each array element in turn.
     */
    private JSONArray jsonArray;
    private JSONObject jsonObject;
    private String USER_ID;
    private Adapter_ adapter_;

    private TextView text;
    /**
     * This one list lives as long as the fragment, and each Adapter_ holds this same reference
     * rather than a copy.
     */
    private ArrayList<Model_CA_ARM_LIST> row_item = new ArrayList<>();
    private Bundle arguments = null;

    private ProgressBar progressSplash;
    private FrameLayout list_frame;
    private ListView list_view_inside_nav_home;
    private RelativeLayout RelSarch, LayoutNoInternet, NoRecord;
    private ConnectionDetector connectionDetector;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // inView must run before Reload and GetRecord, because both use fields it assigns, such as
        // LayoutNoInternet, connectionDetector and the list view.
        if (view == null) {
            view = inflater.inflate(R.layout.f_ca_arm_fix, container, false);
            inView();
            Reload();
            GetRecord();
        }
        return view;
    }


    private void inView() {
        GetUserDetails();

        // GetRecord reads ayear, class and term from this Bundle without a null check, so the
        // fragment must be created with arguments holding those three keys.
        arguments = this.getArguments();
        if (arguments != null) {
            Log.e("AYar:", arguments.getString("ayear"));
        }
        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        NoRecord=(RelativeLayout)view.findViewById(R.id.NoRecord) ;
        text = (TextView) view.findViewById(R.id.text);
        list_view_inside_nav_home = (ListView) view.findViewById(R.id.list_view_inside_nav_home);
        ViewCompat.setNestedScrollingEnabled(list_view_inside_nav_home, true);
        progressSplash = (ProgressBar) view.findViewById(R.id.progressSplash);
        connectionDetector = new ConnectionDetector(getActivity());

    }


    public void GetRecord() {
        // When offline, only the no-internet layout is shown and the current rows stay as they
        // are; tapping that layout, set up in Reload, calls this method again.
        if (connectionDetector.isConnectedToInternet()) {
            // The list is cleared and the adapter detached before the request, so ReadJson appends
            // to an empty list and no stale rows show while loading.
            row_item.clear();
            list_view_inside_nav_home.setAdapter(null);
            GetData getData = new GetData(getActivity());
            // The order matters: fetchRecords sends index 0, 1 and 2 as myayear, myclass and
            // myterm.
            getData.execute(new String[]{arguments.getString("ayear"), arguments.getString("class"), arguments.getString("term")});
        } else {
            LayoutNoInternet.setVisibility(View.VISIBLE);

        }
    }

    public void GetUserDetails() {
        SessionManager session = new SessionManager(getActivity());
        USER_ID = session.getUserDetails().get("user_id");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 200 and RESULT_OK is handled; its "result" extra is read
        // and logged.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            String result = data.getExtras().getString("result");
            Log.d("Scan Result", result);
        }
    }

    /**
     * Expects an object with a "caarmlist" array, and each element needs the string keys arm_id,
     * arm_title, fix and last_fix. A missing key throws JSONException, which stops the loop: rows
     * added before it stay in row_item, but no adapter is set. A null result changes nothing. The
     * method always returns null.
     */
    public String ReadJson(String result) {
        if (result != null) {
            try {
                jsonObject = new JSONObject(result);
                jsonArray = jsonObject.getJSONArray("caarmlist");

                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        Model_CA_ARM_LIST item = new Model_CA_ARM_LIST(
                                jsonObject.getString("arm_id"),
                                jsonObject.getString("arm_title"),
                                jsonObject.getString("fix"),
                                jsonObject.getString("last_fix")
                        );
                        row_item.add(item);
                    } else {
                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }
                // A new adapter is built on each load; it wraps row_item directly, so later
                // changes to the list show through it.
                adapter_ = new Adapter_(getActivity(), row_item, "active");
                list_view_inside_nav_home.setAdapter(adapter_);
                adapter_.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Binds each Model_CA_ARM_LIST to a c_ca_arm_list row with a title, a last-fix date and a fix
     * button.
     */
    public class Adapter_ extends BaseAdapter {
        private List<Model_CA_ARM_LIST> r_item;
        private Context con;
        private int selectedIndex;
        private LayoutInflater inflater;
        private SessionManager sessionManager;
        private String type = "";

        public Adapter_(Context con, List<Model_CA_ARM_LIST> r_item, String type) {
            this.r_item = r_item;
            this.con = con;
            this.type = type;
            // The inflater is only created when a context is given, and getView uses it, so the
            // adapter has to be built while getActivity() is non-null.
            if (this.con != null) {
                inflater = LayoutInflater.from(con);
                sessionManager = new SessionManager(this.con);
            }
        }


        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return r_item.size();
        }

        @Override
        public Object getItem(int position) {
            return r_item.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public void selectedItem(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // New rows are inflated once and their child views are cached in the tag; recycled
            // rows reuse that holder and skip findViewById.
            ViewHolder_ viewHolder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.c_ca_arm_list, parent, false);
                viewHolder = new ViewHolder_();
                viewHolder.classTitle = (TextView) view.findViewById(R.id.TextClass);
                viewHolder.dateText = (TextView) view.findViewById(R.id.TextDate);
                viewHolder.fixButton = (Button) view.findViewById(R.id.BtnFix);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder_) view.getTag();
            }

            // For an arm_title of "A", the row reads "A => CA Issues".
            viewHolder.classTitle.setText(r_item.get(position).getArm_title()+" => CA Issues");
            // An empty last_fix clears the date text.
            if (!r_item.get(position).getLast_fix().equalsIgnoreCase("")) {
                viewHolder.dateText.setText("Last-Fix : "+r_item.get(position).getLast_fix());
            } else {
                // A recycled row would otherwise keep the date of the row it last showed.
                viewHolder.dateText.setText("");
            }

            // The listener is set on every bind, so a recycled button acts on the current position
            // rather than the row it was first built for.
            viewHolder.fixButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The fix field holds a JSON string with the keys ayear, class, term,
                        // amr_id and fixkey; if any is missing, the JSONException is logged and no
                        // request is sent.
                        JSONObject object = new JSONObject(r_item.get(position).getFix());
                        FixArm fixArm=new FixArm(getActivity());
                        // The order maps to myayear, myclass, myterm, myarm and myfixkey in
                        // submitFix.
                        fixArm.execute(new String[]{object.getString("ayear"),object.getString("class"),object.getString("term"),object.getString("amr_id"),object.getString("fixkey")});
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            return view;
        }

        private class ViewHolder_ {
            TextView classTitle;
            TextView dateText;
            Button fixButton;
        }
    }


    /**
     * This is a raw AsyncTask. Because execute is handed a String[] directly, that array becomes
     * params, which is why the cast to String[] in doInBackground works.
     */
    public class GetData extends AsyncTask {
        String response = "";
        Context context;

        public GetData(Context con) {
            this.context = con;
        }

        /**
         * Posts an url-encoded form with the api credentials from appClass plus the three filter
         * values, then reads the whole body and trims it. On any IOException the result is null,
         * and that includes HTTP error statuses, where getInputStream throws.
         */
        protected String fetchRecords(String... para) {
            try {
                URL url = new URL("https://www.school-board.example/ci_udirector/apicodespecific/caarmlist");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream OS = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(OS, "UTF-8"));
                // Each name and value is URL-encoded, so an & or = inside a value cannot split the
                // form fields.
                String data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY, "UTF-8")
                        + "&" + URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS, "UTF-8")
                        + "&" + URLEncoder.encode("school_ubeb", "UTF-8") + "=" + URLEncoder.encode(appClass.UBEB, "UTF-8")
                        + "&" + URLEncoder.encode("myayear", "UTF-8") + "=" + URLEncoder.encode(para[0], "UTF-8")
                        + "&" + URLEncoder.encode("myclass", "UTF-8") + "=" + URLEncoder.encode(para[1], "UTF-8")
                        + "&" + URLEncoder.encode("myterm", "UTF-8") + "=" + URLEncoder.encode(para[2], "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                // The request body is fully written and closed before getInputStream, which sends
                // the request and waits for the response.
                bufferedWriter.close();
                OS.close();
                InputStream IS = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(IS, "UTF-8"));
                StringBuilder stringBu = new StringBuilder();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBu.append(line + "\n");
                }
                bufferedReader.close();
                IS.close();
                return stringBu.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;

        }

        protected void reportProgress(Void... values) {
            super.onProgressUpdate(values);
        }

        /**
         * This runs on the UI thread through onPostExecute. It first dismisses the progress dialog
         * that onPreExecute showed.
         */
        protected void showRecords(String res) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            // a failed request yields null
            response = res != null ? res : "";
            // The literal "< pre > < /pre>" text is removed before parsing; any other wrapper
            // leaves the text unparsable, and ReadJson only logs the exception.
            ReadJson(response.replace("< pre > < /pre>", ""));
            Log.e("JsonResonse: ", response);
            // The outcome is judged only by the row count: an empty, failed or unparsable response
            // shows NoRecord and leaves LayoutNoInternet as it was.
            if (row_item.size() > 0) {
                LayoutNoInternet.setVisibility(View.GONE);
                NoRecord.setVisibility(View.GONE);
            } else {
                NoRecord.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRecords((String[]) params);
        }

        protected void onProgressUpdate(Object[] values) {
            reportProgress((Void[]) values);
        }

        protected void onPostExecute(Object result) {
            showRecords((String) result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }
    }

    /**
     * Sends the fix request for one row, and on a usable reply shows the server's message and
     * reloads the list.
     */
    public class FixArm extends AsyncTask {
        String response = "";
        Context context;

        public FixArm(Context con) {
            this.context = con;
        }

        protected String submitFix(String... para) {
            try {
                URL url = new URL("https://www.school-board.example/ci_udirector/apicodespecific/fixcaarmlist");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream OS = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(OS, "UTF-8"));
                // The form is the same as in GetData, with two more fields, myarm and myfixkey,
                // taken from para[3] and para[4].
                String data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY, "UTF-8")
                        + "&" + URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS, "UTF-8")
                        + "&" + URLEncoder.encode("school_ubeb", "UTF-8") + "=" + URLEncoder.encode(appClass.UBEB, "UTF-8")
                        + "&" + URLEncoder.encode("myayear", "UTF-8") + "=" + URLEncoder.encode(para[0], "UTF-8")
                        + "&" + URLEncoder.encode("myclass", "UTF-8") + "=" + URLEncoder.encode(para[1], "UTF-8")
                        + "&" + URLEncoder.encode("myterm", "UTF-8") + "=" + URLEncoder.encode(para[2], "UTF-8")
                        + "&" + URLEncoder.encode("myarm", "UTF-8") + "=" + URLEncoder.encode(para[3], "UTF-8")
                        + "&" + URLEncoder.encode("myfixkey", "UTF-8") + "=" + URLEncoder.encode(para[4], "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                OS.close();
                InputStream IS = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(IS, "UTF-8"));
                StringBuilder stringBu = new StringBuilder();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBu.append(line + "\n");
                }
                bufferedReader.close();
                IS.close();
                return stringBu.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;

        }

        protected void reportProgress(Void... values) {
            super.onProgressUpdate(values);
        }

        /**
         * A null result becomes "", which fails to parse. So the toast and the reload through
         * GetRecord only happen when the reply is a JSON object with a "msg" string.
         */
        protected void showResult(String res) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            // a failed request yields null
            response = res != null ? res : "";
            try {
                JSONObject object = new JSONObject(response);
                // The toast uses the context saved when the task was built, which is getActivity()
                // at the time of the click.
                Toast.makeText(context,object.getString("msg"),Toast.LENGTH_SHORT).show();
                GetRecord();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("LOG: ", response);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return submitFix((String[]) params);
        }

        protected void onProgressUpdate(Object[] values) {
            reportProgress((Void[]) values);
        }

        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Must run after inView, since it sets the tap handler on LayoutNoInternet, the layout that
     * GetRecord shows when there is no connection.
     */
    public void Reload() {
        LayoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetRecord();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
