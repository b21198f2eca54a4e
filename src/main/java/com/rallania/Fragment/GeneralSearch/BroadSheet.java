/*
 * Shows a list of result broadsheets for one academic year and term, and lets the user ask the
 * server to generate a broadsheet for a listed class. The search button starts GetData, which
 * posts the year and term. Its response is parsed by ReadJson into Model_BS rows in the shared
 * row_item list, which Adapter_ renders. Tapping a row's generate label starts BroadSheetGen with
 * values read from that row's embedded JSON. When that finishes, the list is cleared and the same
 * search is run again. The root view is inflated once and cached, so inView and Reload must run
 * before any request can start.
 */
package com.rallania.Fragment.GeneralSearch;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rallania.Model.Model_BS;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks; onClick reacts only to the search button registered in inView.
 */
public class BroadSheet extends Fragment implements View.OnClickListener{
    private View view = null;
    private String[] coupons_cate = null, coupons_cate_id = null;
    /**
     * Scratch parse state for ReadJson: jsonObject is reassigned to each list element, so after a
     * parse it holds the last row rather than the response root.
     */
    private JSONArray jsonArray;
    private JSONObject jsonObject;

    private FrameLayout list_frame;
    private FloatingActionButton list_framefab;
    private Adapter_ adapter_;
    private ConnectionDetector connectionDetector;
    private EditText EditSarch;
    private Spinner spTerm;
    private Spinner spAyear;
    private RelativeLayout LayoutNoInternet;
    private ProgressBar progressSplash;
    /**
     * pageNum is reset to 0 by each new search and after each generation; LoadMoreItem stops
     * raising it once it equals page_length (100).
     */
    private int pageNum = 0, page_length = 100;
    private ListView list_view_inside_nav_home;
    private RelativeLayout RelSarch;
    private Button BtnSarch;
    private String SELECTED_CATEGORY = "";
    private String SELECTED_SEARCHTYPE;
    private String EPROVIDE_ID;
    /**
     * Filled from the session by GetUserDetails and sent as logged_user_id when a broadsheet is
     * generated.
     */
    private String USER_ID;

    private RelativeLayout NoRecord;
    private TextView text;
    private ImageView ImageScan;
    /**
     * Scroll position applied after each parse; it stays 0 until pageNum is above 0.
     */
    private int pos;
    private String[] tSType = {"APP.Ref", "StudentID (FPSN)", "Child Surname", "Child Phone", "Father Phone", "Mother Phone"};
    private ArrayList<String> mSelectedItems;
    /**
     * The one row list shared by ReadJson (appends), Adapter_ (holds the same reference) and
     * handleResult (empty check); it is cleared before every fresh search.
     */
    private ArrayList<Model_BS> row_item = new ArrayList<>();
    /**
     * The first entry is a placeholder; onClick compares the selected text with it to refuse a
     * search.
     */
    String[] academicYears = new String[]{"-Academic Year-","2017-2018","2018-2019","2019-2020"};
    /**
     * The "TERM " prefix is stripped before sending, so "TERM 2" goes to the server as "2".
     */
    String[] terms = new String[]{"-Select Term-","TERM 1","TERM 2","TERM 3"};
    private String BROAD_SHEET_DATA = "";

    /**
     * Shows the same text twice, as a toast and as a snackbar on the fragment's root view, so it
     * can only be called once onCreateView has returned a view; the empty action label adds no
     * button.
     */
    private void LoadMessage(String msg){
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        Snackbar snackbar = Snackbar.make(getView(), msg, Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
        snackbar.show();
    }

    /**
     * Runs once, from onCreateView, after the root view is inflated; it reads the user id first so
     * USER_ID is set before any row can be tapped.
     */
    private void inView(){
        GetUserDetails();

        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        NoRecord = (RelativeLayout) view.findViewById(R.id.NoRecord);
        text = (TextView) view.findViewById(R.id.text);

        list_view_inside_nav_home = (ListView) view.findViewById(R.id.list_view_inside_nav_home);

        spAyear = (Spinner) view.findViewById(R.id.spAyear);
        // Spinner Drop down elements
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line, academicYears);
        spAyear.setAdapter(adapter);

        spTerm = (Spinner) view.findViewById(R.id.spTerm);
        // Spinner Drop down elements
        ArrayAdapter<String> adapterTerm = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line, terms);
        spTerm.setAdapter(adapterTerm);

        // Lets the list take part in nested scrolling with its scrolling parent.
        ViewCompat.setNestedScrollingEnabled(list_view_inside_nav_home, true);
        progressSplash = (ProgressBar) view.findViewById(R.id.progressSplash);
        // Must exist before GetRecord or onClick run, since both query it.
        connectionDetector = new ConnectionDetector(getActivity());
        RelSarch = (RelativeLayout) view.findViewById(R.id.RelSarch);
        RelSarch.setVisibility(View.VISIBLE);
        BtnSarch = (Button) view.findViewById(R.id.BtnSarch);
        BtnSarch.setOnClickListener(this);
    }

    /**
     * Sends empty year and term values; when offline it only shows the no-internet panel, which
     * Reload has made tappable so a tap calls this method again.
     */
    public void GetRecord() {
        if (connectionDetector.isConnectedToInternet()) {
           new GetData(getActivity()).execute(new String[]{"",""});
        } else {
            LayoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    public void GetUserDetails() {
        SessionManager sessionManager = new SessionManager(getActivity());
        HashMap<String, String> users = sessionManager.getUserDetails();
        // Reads the "user_id" entry of the session map; a missing key leaves USER_ID null.
        USER_ID = users.get("user_id");
    }

    /**
     * Each call raises pageNum by one and runs GetRecord; pageNum is not part of the request body
     * and only affects pos in ReadJson.
     */
    public void LoadMoreItem() {
        if (pageNum != page_length) {
            pageNum++;
            GetRecord();
        }
    }

    /**
     * Expects an object with a "List" array whose elements each carry the six string keys read
     * below. A missing key or non-JSON text throws JSONException, caught at the end. Rows added
     * before the failure stay in row_item, but the adapter is not rebuilt for that batch. An empty
     * string, which handleResult passes after a failed request, also ends in that catch. It
     * returns null on every path.
     */
    public String ReadJson(String s) {
        if (s!=null) {
            try {
                jsonObject = new JSONObject(s);
                jsonArray = jsonObject.getJSONArray("List");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        Model_BS item = new Model_BS(jsonObject.getString("SCHOOL"),
                                jsonObject.getString("CLASS"),
                                jsonObject.getString("ARM"),
                            jsonObject.getString("GEN-RESULT-COUNT"),
                            jsonObject.getString("GEN-BROADSHEET-DATA"),
                            jsonObject.getString("PSRA")
                        );
                        row_item.add(item);
                        // Recomputed for every row, so the last one wins: with 50 rows after a
                        // later load, pos = 50 - 21 = 29.
                        if (pageNum > 0) {
                            pos = row_item.size() - 21;
                        }
                    } else Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                }
                // A new adapter is built over the same row_item list each time; setAdapter resets
                // the scroll, which is why setSelection(pos) follows it.
                adapter_ = new Adapter_(getActivity(), row_item, "active");
                list_view_inside_nav_home.setAdapter(adapter_);
                adapter_.notifyDataSetChanged();
                list_view_inside_nav_home.setSelection(pos);
                list_view_inside_nav_home.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        list_view_inside_nav_home.getCount();
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only makes the no-internet panel act as a retry button; the retry goes through GetRecord
     * with empty filters.
     */
    public void Reload() {
        LayoutNoInternet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GetRecord();
            }
        });
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK  && requestCode == 200) {
            String msg = data.getExtras().getString("result");
            Log.d("Scan Result", msg);
            EditSarch.setText(msg);
        }
    }

    /**
     * The list and paging state are cleared before validation, so even a rejected search empties
     * the list. The checks run year first, then term, then connectivity. For example, "2018-2019"
     * with "TERM 3" posts ["2018-2019", "3"].
     */
    public void onClick(View v) {
        if(v==BtnSarch){
        pageNum = 0;
        row_item.clear();
        list_view_inside_nav_home.setAdapter(null);
        if (spAyear.getSelectedItem().toString().equalsIgnoreCase("-Academic Year-")) {
            Toast.makeText(getActivity(), "Opps! Select Year First ", Toast.LENGTH_SHORT).show();
        } else if (spTerm.getSelectedItem().toString().equalsIgnoreCase("-Select Term-")) {
            Toast.makeText(getActivity(), "Opps! Select Term First ", Toast.LENGTH_SHORT).show();
        } else if (connectionDetector.isConnectedToInternet()) {
            new GetData(getActivity()).execute(new String[]{spAyear.getSelectedItem().toString(),spTerm.getSelectedItem().toString().replace("TERM ","")});
        } else {
            LayoutNoInternet.setVisibility(View.VISIBLE);
        }
        }
    }
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls, so inView and Reload run only once, and a
        // recreated view hierarchy reuses the same widgets and list contents.
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.f_borad_sheet, container, false);
            inView();
            Reload();
        }
        return this.view;
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Renders row_item through the list reference it is given, so appends and clears in the
     * fragment show up after notifyDataSetChanged or a new setAdapter.
     */
    public class Adapter_ extends BaseAdapter {
        private List<Model_BS> r_item;
        private Context con;
        private int selectedIndex;
        private String type = "";
        private LayoutInflater inflater;
        private SessionManager sessionManager;

        private class ViewHolder_ {
            TextView schoolView, classView, armView, countView, gbView;
        }
        public Adapter_(Context con, List<Model_BS> r_item, String type) {
            this.r_item = r_item;
            this.con = con;
            this.type = type;
            // The inflater and session are created only for a non-null context; getView depends on
            // the inflater.
            if (this.con != null) {
                this.inflater = LayoutInflater.from(this.con);
                this.sessionManager = new SessionManager(this.con);
            }
        }
        public int getCount() {
            return this.r_item.size();
        }

        public Object getItem(int i) {
            return this.r_item.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Each position is its own view type, so the ListView only recycles a row view for the
         * same position; labels and colours set for one row never reach another.
         */
        @Override
        public int getItemViewType(int i) {
            return i;
        }

        /**
         * Android requires at least one view type, so an empty list still reports 1.
         */
        @Override
        public int getViewTypeCount() {
            return Math.max(1, getCount());
        }

        /**
         * Inflates a row once and keeps its five TextViews in the view tag, so later calls only
         * rebind text and the click handler.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder_ holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.c_br_sheet, parent, false);
                holder = new ViewHolder_();
                holder.schoolView = (TextView) convertView.findViewById(R.id.TextSchool);
                holder.classView = (TextView) convertView.findViewById(R.id.TextClass);
                holder.armView = (TextView) convertView.findViewById(R.id.TextArm);
                holder.countView = (TextView) convertView.findViewById(R.id.TextCount);
                holder.gbView = (TextView) convertView.findViewById(R.id.TextGB);
                convertView.setTag(holder);
            } else holder = (ViewHolder_) convertView.getTag();

            holder.schoolView.setText(this.r_item.get(position).getSCHOOL());
            holder.classView.setText(this.r_item.get(position).getCLASS());
            holder.armView.setText(this.r_item.get(position).getARM());
            holder.countView.setText(this.r_item.get(position).getGEN_RESULT_COUNT());
            // A non-empty PSRA marks the row as pending: its label and background change. The
            // catch swallows failures such as a null PSRA, where equalsIgnoreCase would throw.
            try{
            if(!this.r_item.get(position).getPSRA().equalsIgnoreCase("")){
                holder.gbView.setText("Pending Server Request");
                holder.gbView.setBackgroundColor(con.getResources().getColor(R.color.color_icon));
            }
            }catch (Exception e){}
            try {
                // Only rows whose PSRA is empty start a generation. GEN-BROADSHEET-DATA must be a
                // JSON string holding ayear, class, arm, count and term. The array order must
                // match BroadSheetGen.postRequest, with USER_ID at index 4.
                holder.gbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    if(r_item.get(position).getPSRA().equalsIgnoreCase("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(r_item.get(position).getGEN_BROADSHEET_DATA());
                            new BroadSheetGen(getActivity()).execute(new String[]{jsonObject.getString("ayear"),jsonObject.getString("class"),jsonObject.getString("arm"),jsonObject.getString("count"),USER_ID,jsonObject.getString("term")});
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    }
                });
            }catch (Exception e){}

            return convertView;
        }
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public void selectedItem(int i) {
            this.selectedIndex = i;
        }
    }

    /**
     * Raw AsyncTask: onPreExecute shows the progress dialog, doInBackground posts off the main
     * thread, and onPostExecute hands the text to handleResult on the main thread.
     */
    public class GetData extends AsyncTask {
        Context context;
        String result = "";

        public GetData(Context context) {
            this.context = context;
        }

        /**
         * Builds a form-encoded body of credentials, school code, year (strings[0]) and term
         * (strings[1]), so at least two values are needed. It reads the whole response line by
         * line, joins it with newlines and trims it. Any IOException yields null.
         */
        protected String postRequest(String... strings) {
            try {
                URL url = new URL("https://www.school-board.example/ci_udirector/apicodespecific/newresultlistforbroadsheet");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                String data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY, "UTF-8") + "&" +
                        URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS, "UTF-8") + "&" +
                        URLEncoder.encode("school_ubeb", "UTF-8") + "=" + URLEncoder.encode(appClass.UBEB, "UTF-8") + "&" +
                        URLEncoder.encode("myayear", "UTF-8") + "=" + URLEncoder.encode(strings[0], "UTF-8") + "&" +
                        URLEncoder.encode("myterm", "UTF-8") + "=" + URLEncoder.encode(strings[1], "UTF-8");
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();
                // HttpURLConnection throws IOException here for error status codes, so those also
                // end as null.
                InputStream IS = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(IS, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line + "\n");
                }
                reader.close();
                IS.close();
                return sb.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e2) {
                e2.printStackTrace();
                return null;
            }
        }

        protected void updateProgress(Void... values) {
            super.onProgressUpdate(values);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        protected void handleResult(String result) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            // a failed request yields no response; treat it as an empty one
            if (result == null) result = "";
            this.result = result;
            // Removes that literal marker text so only the JSON body reaches the parser; the raw
            // response is logged afterwards.
            ReadJson(result.replace("< pre > < /pre>", ""));
            Log.e("JsonResonse: ", result);
            // With no rows the NoRecord panel shows. With rows it hides and the no-internet panel is
            // cleared too.
            if (row_item.size() <= 0) {
                NoRecord.setVisibility(View.VISIBLE);
            } else {
                LayoutNoInternet.setVisibility(View.GONE);
                NoRecord.setVisibility(View.GONE);
            }
        }
        /**
         * The cast works because execute receives a String[] as its varargs array.
         */
        protected Object doInBackground(Object[] objects) {
            return postRequest((String[]) objects);
        }

        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }

        protected void onProgressUpdate(Object[] values) {
            updateProgress((Void[]) values);
        }
    }
    ///generate broup sheet click
    public class BroadSheetGen extends AsyncTask {
        Context context;
        String result = "";

        public BroadSheetGen(Context context) {
            this.context = context;
        }

        /**
         * Expects strings in the order year, class, arm, count, user id, term, matching the array
         * built in Adapter_.getView.
         */
        protected String postRequest(String... strings) {
            try {
                URL url = new URL("https://www.school-board.example/ci_udirector/apicodespecific/dobroadsheet");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                String data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY, "UTF-8") + "&" +
                        URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS, "UTF-8") + "&" +
                        URLEncoder.encode("school_ubeb", "UTF-8") + "=" + URLEncoder.encode(appClass.UBEB, "UTF-8") + "&" +
                        URLEncoder.encode("myayear", "UTF-8") + "=" + URLEncoder.encode(strings[0], "UTF-8") + "&" +
                        URLEncoder.encode("myclass", "UTF-8") + "=" + URLEncoder.encode(strings[1], "UTF-8") + "&" +
                        URLEncoder.encode("myarm", "UTF-8") + "=" + URLEncoder.encode(strings[2], "UTF-8") + "&" +
                        URLEncoder.encode("mycount", "UTF-8") + "=" + URLEncoder.encode(strings[3], "UTF-8") + "&" +
                        URLEncoder.encode("logged_user_id", "UTF-8") + "=" + URLEncoder.encode(strings[4], "UTF-8") + "&" +
                        URLEncoder.encode("myterm", "UTF-8") + "=" + URLEncoder.encode(strings[5], "UTF-8");
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();
                InputStream IS = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(IS, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line + "\n");
                }
                reader.close();
                IS.close();
                return sb.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e2) {
                e2.printStackTrace();
                return null;
            }
        }

        protected void updateProgress(Void... values) {
            super.onProgressUpdate(values);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        /**
         * Shows the server's "msg" as a toast when the response parses. Whether or not it parses,
         * it then clears the list and repeats the search with the spinners' current values, so
         * rows come back with their new PSRA state.
         */
        protected void handleResult(String result) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            // a failed request yields no response; treat it as an empty one
            if (result == null) result = "";
            this.result = result;
            try {
                JSONObject jsonObject = new JSONObject(this.result);
                String msg=jsonObject.getString("msg");
            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {e.printStackTrace();}
                    // Same reset as onClick, so the reloaded rows replace the old ones rather than
                    // being appended to them.
                    pageNum = 0;
                    row_item.clear();
                    list_view_inside_nav_home.setAdapter(null);
                    // The term is sent without its "TERM " prefix, as in onClick.
                    new GetData(getActivity()).execute(new String[]{spAyear.getSelectedItem().toString(),spTerm.getSelectedItem().toString().replace("TERM ","")});
        }
        protected Object doInBackground(Object[] objects) {
            return postRequest((String[]) objects);
        }
        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Void[]) values);
        }
    }

    public void onResume() { super.onResume();}
}
