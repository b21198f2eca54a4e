/*
 * Shows a screen where the user picks an academic year, class and arm, fetches a list of rows for
 * that choice from a web service, and lets the user trigger generation for one row. When the view
 * is created, a background request loads a JSON table of arms per class into ARM. Picking a class
 * parses that table to fill the arm spinner and the parallel tArm/tArmID arrays, and picking an
 * arm stores its id in SELECTED_ARM. The search button checks the year and class, then GetData
 * posts the three choices, and ReadJson appends the parsed rows to row_item and rebinds the list.
 * Tapping a row's generate text runs GetGenerateSPS, which posts that row's count and the user id,
 * then clears the list and fetches it again.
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
import android.widget.AdapterView;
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

import com.rallania.Model.Model_SPS;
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

public class GenSPS extends Fragment implements View.OnClickListener {
    /**
     * Inflated layout, kept across onCreateView calls so the view tree and its listeners are built
     * once per fragment instance.
     */
    private View view = null;
    private String[] coupons_cate = null;
    private String[] coupons_cate_id = null;
    /**
     * Page counter raised by LoadMoreItem and reset to 0 by every new search and after generation;
     * ReadJson uses it to decide whether to compute a scroll position.
     */
    private int pageNum = 0;
    /**
     * Upper bound for pageNum in LoadMoreItem; once pageNum equals this value, no further page is
     * requested.
     */
    private int page_length = 100;
    /**
     * LayoutNoInternet is shown when the device is offline, NoRecord when row_item is still empty
     * after a list response, and RelSarch holds the search controls.
     */
    private RelativeLayout LayoutNoInternet, NoRecord, RelSarch;
    private FloatingActionButton list_framefab;
    //spinner
    private Spinner spAyear;
    private JSONObject jsonObject;
    private String EPROVIDE_ID;
    private JSONArray jsonArray;
    private String SELECTED_CATEGORY = "";
    private String[] tSType = new String[]{"APP.Ref", "StudentID (FPSN)", "Child Surname"
            , "Child Phone", "Father Phone", "Mother Phone"};
    private ImageView ImageScan;
    private Button BtnSarch;
    private ListView list_view_inside_nav_home;
    private Adapter_ adapter_;
    private EditText EditSarch;
    private TextView text;
    private ProgressBar progressSplash;
    private ConnectionDetector connectionDetector;
    private Spinner spClass, spTerm, spArm;
    /**
     * List position scrolled to after each rebind; it changes only when pageNum > 0, otherwise it
     * keeps its last value (0 at first).
     */
    private int pos;
    private FrameLayout list_frame;
    private ArrayList<String> mSelectedItems;
    /**
     * Read from the session by GetUserDetails and sent as logged_user_id when a row is generated.
     */
    private String USER_ID;
    /**
     * Rows shown in the list; the same list object is handed to every Adapter_, so clearing or
     * appending here changes what the adapter reads.
     */
    private ArrayList<Model_SPS> row_item = new ArrayList<Model_SPS>();
    /**
     * The first entry of each array is a placeholder that onClick rejects; the class strings also
     * serve as keys into the ARM JSON.
     */
    String[] academicYears = {"-Academic Year-", "2017-2018", "2018-2019", "2019-2020"};
    String[] classes = {"-Select Class-", "JSS1", "JSS2", "JSS3"};
    /**
     * Parallel arrays rebuilt on each class selection: the same index gives an arm's title and its
     * id.
     */
    private String[] tArm = null;
    private String[] tArmID = null;
    /**
     * JSON text of an object mapping class names to arrays of arms with arm_id and arm_title;
     * empty until GetArm succeeds.
     */
    private String ARM = "";
    /**
     * Id of the chosen arm, sent as myarm; empty until an arm is selected.
     */
    private String SELECTED_ARM = "";

    /**
     * Shows msg twice, as a toast and as a snackbar with an empty action; getView() must already
     * return the fragment's view, so this works only after onCreateView.
     */
    private void LoadMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        Snackbar snackbar = Snackbar
                .make(getView(), msg, Snackbar.LENGTH_LONG)
                .setAction("", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
        snackbar.show();
    }

    /**
     * Builds the screen once. GetUserDetails runs first so USER_ID is set before any row can be
     * bound, and GetArm is started before the spinner listeners exist; it finishes later, so ARM
     * may still be empty when the first class selection arrives.
     */
    private void inView() {
        GetUserDetails();
        new GetArm(getActivity()).execute(new String[0]);
        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        NoRecord = (RelativeLayout) view.findViewById(R.id.NoRecord);
        text = (TextView) view.findViewById(R.id.text);
        text.setText("Generate SPS");
        list_view_inside_nav_home = (ListView) view.findViewById(R.id.list_view_inside_nav_home);
        spAyear = (Spinner) view.findViewById(R.id.spAyear);
        ArrayAdapter<String> year_adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, academicYears);
        spAyear.setAdapter(year_adapter);
        spClass = (Spinner) view.findViewById(R.id.spClass);
        ArrayAdapter<String> class_adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, classes);
        spClass.setAdapter(class_adapter);
        spArm = (Spinner) view.findViewById(R.id.spArm);
        // Lets the list scroll together with a nested-scrolling parent.
        ViewCompat.setNestedScrollingEnabled(list_view_inside_nav_home, true);
        progressSplash = (ProgressBar) view.findViewById(R.id.progressSplash);
        connectionDetector = new ConnectionDetector(getActivity());
        RelSarch = (RelativeLayout) view.findViewById(R.id.RelSarch);
        RelSarch.setVisibility(View.VISIBLE);
        BtnSarch = (Button) view.findViewById(R.id.BtnSarch);
        BtnSarch.setOnClickListener(this);

        // Rebuilds the arm spinner from ARM whenever the class changes.
        spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                try {
                    Log.e("ARM: ", ARM);
                    // Example: with ARM = {"JSS1":[{"arm_id":"4","arm_title":"A"}]} and JSS1
                    // selected, tArm becomes ["A"] and tArmID ["4"]. The placeholder class has no
                    // key, and an empty ARM is not valid JSON; both throw, the exception is
                    // swallowed, and the arm spinner and tArmID keep their previous contents.
                    JSONObject jsonObject = new JSONObject(ARM);
                    JSONArray jArm = jsonObject.getJSONArray(spClass.getSelectedItem().toString().trim());
                    tArm = new String[jArm.length()];
                    tArmID = new String[jArm.length()];
                    // Filling both arrays at the same index keeps spinner position and arm id
                    // aligned.
                    for (int a = 0; a < jArm.length(); a++) {
                        JSONObject jB = jArm.getJSONObject(a);
                        tArmID[a] = jB.getString("arm_id");
                        tArm[a] = jB.getString("arm_title");
                    }
                    ArrayAdapter<String> arm_adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, tArm);
                    spArm.setAdapter(arm_adapter);
                } catch (Exception ex) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        spArm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // position indexes tArmID, which matches because the arm spinner's adapter is
                // built from tArm of the same length.
                SELECTED_ARM = tArmID[position];
                Log.e("ARM ID ", SELECTED_ARM);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    /**
     * Requests the list with empty year, class and arm rather than the spinner values; when
     * offline, it shows the no-internet layout, which Reload makes tappable for a retry.
     */
    public void GetRecord() {
        if (connectionDetector.isConnectedToInternet()) {
            new GetData(getActivity()).execute(new String[]{"", "", ""});
        } else {
            LayoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the "user_id" entry from the session's user details map.
     */
    public void GetUserDetails() {
        SessionManager sessionManager = new SessionManager(getActivity());
        USER_ID = sessionManager.getUserDetails().get("user_id");
    }

    /**
     * Raises pageNum and fetches again until pageNum equals page_length; for example, at 99 it
     * moves to 100 and fetches, and at 100 it does nothing. pageNum itself is not part of the
     * request built by GetRecord.
     */
    public void LoadMoreItem() {
        if (pageNum != page_length) {
            pageNum++;
            GetRecord();
        }
    }

    /**
     * Parses the "armsList" array and appends one Model_SPS per element, built from five string
     * fields, to row_item without replacing earlier rows, so callers clear the list first for a
     * fresh search. On a JSONException, rows added before the error stay in row_item but the
     * adapter is not rebuilt. It always returns null.
     */
    public String ReadJson(String json) {
        if (json != null) {
            try {
                // The jsonObject field is reused, first for the root and then for each array
                // element.
                jsonObject = new JSONObject(json);
                jsonArray = jsonObject.getJSONArray("armsList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        Model_SPS item = new Model_SPS(jsonObject.getString("school")
                                , jsonObject.getString("class")
                                , jsonObject.getString("arm")
                                , jsonObject.getString("count")
                                , jsonObject.getString("action"));
                        row_item.add(item);
                        // Example: on page 1 with 30 rows after appending, pos = 30 - 21 = 9; it
                        // is recomputed for each row, so the value from the last row appended is
                        // the one used.
                        if (pageNum > 0) {
                            pos = row_item.size() - 21;
                        }
                    } else {
                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }
                // A new adapter is made on every parse, over the same shared row_item list.
                adapter_ = new Adapter_(getActivity(), row_item, "active");
                list_view_inside_nav_home.setAdapter(adapter_);
                adapter_.notifyDataSetChanged();
                list_view_inside_nav_home.setSelection(pos);
                list_view_inside_nav_home.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        list_view_inside_nav_home.getCount();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Makes the no-internet layout retry GetRecord when tapped; it is called once, from
     * onCreateView.
     */
    public void Reload() {
        LayoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetRecord();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Handles request code 200 only: on RESULT_OK, the "result" extra is logged and written into
     * EditSarch; otherwise the default text is not used anywhere.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 200:
                String result = "Scanned Nothing!";
                if (resultCode == getActivity().RESULT_OK) {
                    Bundle extras = intent.getExtras();
                    result = extras.getString("result");
                    Log.d("Scan Result", result);
                    EditSarch.setText(result);
                }
                break;
        }
    }

    /**
     * Reacts only to BtnSarch. The list is emptied before validation, so a rejected search still
     * leaves the list blank.
     */
    @Override
    public void onClick(View view) {
        if (view == BtnSarch) {
            pageNum = 0;
            row_item.clear();
            list_view_inside_nav_home.setAdapter(null);
            // Year is checked before class, so at most one toast appears; the checks compare,
            // ignoring case, against the placeholder entries.
            if (spAyear.getSelectedItem().toString().equalsIgnoreCase("-Academic Year-")) {
                Toast.makeText(getActivity(), "Opps! Select Year First ", Toast.LENGTH_SHORT).show();
            } else if (spClass.getSelectedItem().toString().equalsIgnoreCase("-Select Class-")) {
                Toast.makeText(getActivity(), "Opps! Select Class First ", Toast.LENGTH_SHORT).show();
            } else {
                if (connectionDetector.isConnectedToInternet()) {
                    // SELECTED_ARM may still be empty if no arm was ever selected.
                    new GetData(getActivity()).execute(new String[]{spAyear.getSelectedItem().toString()
                            , spClass.getSelectedItem().toString(), SELECTED_ARM});
                } else {
                    LayoutNoInternet.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view skips inflation and listener setup when the fragment's view is requested
        // again.
        if (view == null) {
            view = inflater.inflate(R.layout.f_generate_cumlative, container, false);
            inView();
            Reload();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts a generate request for one row. execute must get five strings in this order: year,
     * class, arm, count, user id.
     */
    public class GetGenerateSPS extends AsyncTask {
        String response = "";
        Context context;

        public GetGenerateSPS(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown on the UI thread before the request and dismissed in
            // handleGenerated.
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast works because callers pass a String[] to execute, which becomes the params
            // array itself.
            return requestGeneratedSps((String[]) objects);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            reportProgress((Void[]) values);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleGenerated((String) o);
        }

        /**
         * Builds an application/x-www-form-urlencoded body from three appClass constants plus the
         * five params, each URL-encoded (a space becomes "+"). It returns the trimmed response
         * body, or null on an IOException or MalformedURLException.
         */
        protected String requestGeneratedSps(String... params) {
            try {
                String link = "https://www.school-board.example/ci_udirector/apicodespecific/genratingsps";
                URL url = new URL(link);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream outputStream = connection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY, "UTF-8")
                        + "&" + URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS, "UTF-8")
                        + "&" + URLEncoder.encode("school_ubeb", "UTF-8") + "=" + URLEncoder.encode(appClass.UBEB, "UTF-8")
                        + "&" + URLEncoder.encode("myayear", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8")
                        + "&" + URLEncoder.encode("myclass", "UTF-8") + "=" + URLEncoder.encode(params[1], "UTF-8")
                        + "&" + URLEncoder.encode("myarm", "UTF-8") + "=" + URLEncoder.encode(params[2], "UTF-8")
                        + "&" + URLEncoder.encode("mycount", "UTF-8") + "=" + URLEncoder.encode(params[3], "UTF-8")
                        + "&" + URLEncoder.encode("logged_user_id", "UTF-8") + "=" + URLEncoder.encode(params[4], "UTF-8");
                // The body must be written and its streams closed before getInputStream, which
                // completes the request and reads the reply.
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                String line = "";
                // readLine drops line endings, so "\n" is appended to keep lines apart, and the
                // final trim removes the trailing one.
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                reader.close();
                inputStream.close();
                return stringBuilder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Only stores the reply; it then clears the rows and refetches the list using the spinner
         * values at completion time, so spinners changed during the request change what is
         * reloaded.
         */
        protected void handleGenerated(String s) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            response = s;
            pageNum = 0;
            row_item.clear();
            list_view_inside_nav_home.setAdapter(null);
            new GetData(getActivity()).execute(new String[]{spAyear.getSelectedItem().toString()
                    , spClass.getSelectedItem().toString(), SELECTED_ARM});
        }

        protected void reportProgress(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Posts the list request; execute must get three strings: year, class, arm.
     */
    public class GetData extends AsyncTask {
        String response = "";
        Context context;

        public GetData(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return requestSpsList((String[]) objects);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            reportProgress((Void[]) values);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleSpsList((String) o);
        }

        /**
         * Same request pattern as requestGeneratedSps, with only year, class and arm after the
         * constants; it returns null on failure.
         */
        protected String requestSpsList(String... params) {
            try {
                String link = "https://www.school-board.example/ci_udirector/apicodespecific/spslist";
                URL url = new URL(link);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream outputStream = connection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY, "UTF-8")
                        + "&" + URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS, "UTF-8")
                        + "&" + URLEncoder.encode("school_ubeb", "UTF-8") + "=" + URLEncoder.encode(appClass.UBEB, "UTF-8")
                        + "&" + URLEncoder.encode("myayear", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8")
                        + "&" + URLEncoder.encode("myclass", "UTF-8") + "=" + URLEncoder.encode(params[1], "UTF-8")
                        + "&" + URLEncoder.encode("myarm", "UTF-8") + "=" + URLEncoder.encode(params[2], "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                reader.close();
                inputStream.close();
                return stringBuilder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * A null reply gives a null clean string, so ReadJson adds nothing, and NoRecord appears
         * if row_item is empty.
         */
        protected void handleSpsList(String s) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            response = s;
            // a failed request delivers null
            String clean = s != null ? s.replace("< pre > < /pre>", "") : null;
            ReadJson(clean);
            Log.e("JsonResonse: ", String.valueOf(s));
            // NoRecord depends on the total size of row_item, not on how many rows this reply
            // added.
            NoRecord.setVisibility(row_item.size() > 0 ? View.GONE : View.VISIBLE);
            // The no-internet layout is hidden only when rows exist; otherwise it keeps its
            // current visibility.
            if (row_item.size() > 0) {
                LayoutNoInternet.setVisibility(View.GONE);
            }
        }

        protected void reportProgress(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Binds Model_SPS rows to c_cus_sps row views and reads r_item live, so changes to row_item
     * show after notifyDataSetChanged or a rebind.
     */
    public class Adapter_ extends BaseAdapter {
        private Context con;
        private LayoutInflater inflater;
        private int selectedIndex;
        private List<Model_SPS> r_item;
        private SessionManager sessionManager;
        private String type;

        /**
         * The inflater and session manager are created only when the given context is not null.
         */
        public Adapter_(Context context, List<Model_SPS> r_item, String activation_status) {
            this.r_item = r_item;
            con = context;
            type = activation_status;
            if (con != null) {
                this.inflater = LayoutInflater.from(context);
                sessionManager = new SessionManager(con);
            }
        }

        @Override
        public int getCount() {
            //number of items in r_item.
            return r_item.size();
        }

        @Override
        public Object getItem(int index) {
            return r_item.get(index);
        }

        @Override
        public long getItemId(int index) {
            //here we are simply returning position of our item.
            return index;
        }

        @Override
        public int getItemViewType(int position) {
            //here we are simply returning position
            return position;
        }

        @Override
        public int getViewTypeCount() {
            //this count the total layout in listView.
            return 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //getView is the important method of the BaseAdapter
            final ViewHolder_ holder;

            // A new row view gets its child views looked up once and stored as the tag; a recycled
            // view reuses the stored holder.
            if (convertView == null) {
                // we will inflate the layout first.
                convertView = inflater.inflate(R.layout.c_cus_sps, parent, false);
                //we will now find the view of the components present in our layout.
                // create a object of ViewHolder_
                holder = new ViewHolder_();
                holder.classText = (TextView) convertView.findViewById(R.id.TextClass);
                holder.schoolText = (TextView) convertView.findViewById(R.id.TextSchool);
                holder.titleText = (TextView) convertView.findViewById(R.id.TextTitle);
                holder.countText = (TextView) convertView.findViewById(R.id.TextCount);
                holder.spsText = (TextView) convertView.findViewById(R.id.TextSPS);
                holder.qnText = (TextView) convertView.findViewById(R.id.TextQN);
                //we will have the references of the views in the convert view and put it in a tag to share it.
                convertView.setTag(holder);
            } else {
                //we can directly share the components.
                holder = (ViewHolder_) convertView.getTag();
            }
            //Here we will set the text of each of the component referring each item.
            holder.classText.setText(r_item.get(position).getClass_name());
            holder.titleText.setText(r_item.get(position).getArm());
            holder.countText.setText(r_item.get(position).getCount());
            holder.schoolText.setText(r_item.get(position).getSchool());
            try {
                // The row's action field holds JSON text. Example: {"QN":""} shows the generate
                // text and hides QN, while {"QN":"12"} hides it and shows "12". If parsing fails
                // or QN is missing, visibilities stay as the recycled view last had them.
                JSONObject jsonStatus = new JSONObject(r_item.get(position).getAction());
                if (jsonStatus.getString("QN").equalsIgnoreCase("")) {
                    holder.spsText.setVisibility(View.VISIBLE);
                    holder.qnText.setVisibility(View.GONE);
                } else {
                    holder.spsText.setVisibility(View.GONE);
                    holder.qnText.setVisibility(View.VISIBLE);
                    holder.qnText.setText(jsonStatus.getString("QN"));
                }
            } catch (Exception ex) {
            }

            // The listener is set again on every bind, so the captured position matches the row
            // the recycled view now shows.
            holder.spsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Year, class and arm come from the spinners at click time, not from the row's
                    // own fields; only the count and USER_ID are specific to the row.
                    new GetGenerateSPS(getActivity()).execute(new String[]{spAyear.getSelectedItem().toString()
                            , spClass.getSelectedItem().toString(), SELECTED_ARM
                            , r_item.get(position).getCount(), USER_ID});
                }
            });

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public void selectedItem(int position) {
            this.selectedIndex = position;
        }

        private class ViewHolder_ {
            TextView classText;
            TextView schoolText;
            TextView titleText;
            TextView countText;
            TextView spsText;
            TextView qnText;
        }
    }

    /**
     * Loads the per-class arm table into ARM; it takes no parameters and is started with an empty
     * array.
     */
    public class GetArm extends AsyncTask {
        String response = "";
        Context context;

        public GetArm(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return requestArms((String[]) objects);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            reportProgress((Void[]) values);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleArms((String) o);
        }

        /**
         * The body carries only the three appClass constants; it returns the trimmed reply, or
         * null on failure.
         */
        protected String requestArms(String... params) {
            try {
                String link = "https://www.school-board.example/ci_udirector/apicodespecific/classarmbyubeb";
                URL url = new URL(link);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream outputStream = connection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY, "UTF-8")
                        + "&" + URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS, "UTF-8")
                        + "&" + URLEncoder.encode("school_ubeb", "UTF-8") + "=" + URLEncoder.encode(appClass.UBEB, "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                reader.close();
                inputStream.close();
                return stringBuilder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * A null reply returns early and leaves ARM as it was.
         */
        protected void handleArms(String s) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            response = s;
            // a failed request delivers null
            if (s == null) {
                return;
            }
            Log.e("ARM: ", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // "list" is read as text and parsed again; "arm" is kept as text for the class
                // spinner listener to parse.
                JSONObject jList = new JSONObject(jsonObject.getString("list"));
                ARM = jList.getString("arm");
                Log.e("ARM: ", ARM);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        protected void reportProgress(Void... values) {
            super.onProgressUpdate(values);
        }
    }
}
