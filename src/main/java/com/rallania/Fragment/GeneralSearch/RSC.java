/*
 * Shows a server-side self-check of results for a chosen academic year, class and term, and lets
 * the user trigger the server's fix for each problem it reports. Pressing the search button
 * validates the three spinners and starts GetData, which posts the selection with the appClass
 * credentials and hands the reply to ReadJson. ReadJson fills the count and status views and wires
 * each status view's tap to FixRequest, FixOneYear or a switch to CA_ARM_FIX. FixRequest and
 * FixOneYear toast the server's msg and call GetRecord to refetch, so the statuses reflect the
 * fix. Widgets are fields set once by inView, so GetRecord and ReadJson may only run after
 * onCreateView has inflated the layout.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rallania.Activity.AdvanceTools;
import com.rallania.Activity.Home_Online;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RSC extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout kept across onCreateView calls; every findViewById in inView runs against
     * it, so it must be set before inView runs.
     */
    private View view = null;
    private String[] coupons_cate = null, coupons_cate_id = null;
    /**
     * pageNum is advanced only by LoadMoreItem, which stops once it reaches page_length, 100.
     */
    private int pos, pageNum = 0, page_length = 100;
    private String USER_ID, EPROVIDE_ID, SELECTED_CATEGORY = "", SELECTED_SEARCHTYPE;
    private String[] tSType = {"APP.Ref", "StudentID (FPSN)", "Child Surname", "Child Phone", "Father Phone", "Mother Phone"};
    private ArrayList<String> mSelectedItems;
    private ArrayList<Model_BS> row_item = new ArrayList<>();
    private FrameLayout list_frame;
    private RelativeLayout LayoutNoInternet, NoRecord, RelSarch;
    private LinearLayout LineMain;
    private TextView text;
    private Spinner spAyear, spClass, spTerm;

    /**
     * Entry 0 of each of these three arrays is a placeholder that onClick matches by its text, so
     * renaming one must be matched there. The other entries are posted to the server exactly as
     * they read, except the term, which loses its prefix first.
     */
    String[] academicYears = {"-Academic Year-", "2017-2018", "2018-2019", "2019-2020"};
    String[] classNames = {"-Select Class-", "JSS1", "JSS2", "JSS3"};
    String[] termNames = {"-Select Term-", "TERM 1", "TERM 2", "TERM 3"};
    private String[] tArm = null, tArmID = null;
    private String ARM = "", SELECTED_ARM = "", BROAD_SHEET_DATA = "";
    private ProgressBar progressSplash;
    private ConnectionDetector connectionDetector;
    private FloatingActionButton list_framefab;

    private EditText EditSarch;
    private Button BtnSarch;
    private ImageView ImageScan;

    private TextView BtnCheckBClass, TextCheckBClass, Text_checkcaarmissues, TextCheckClassArms, TextCheckClassArmsCount,
            TextCount_invalidRecord, TextinvalidRecord, TextCount_resultCount, TextresultCount;

    private WebView webViewdata;
    private JSONArray jsonArray;
    /**
     * Holds the outer object of the last reply ReadJson parsed; each new reply overwrites it.
     */
    private JSONObject jsonObject;


    /**
     * Shows the same text twice, as a short toast and as a long snackbar; the snackbar action has
     * an empty label and a listener that does nothing. getView() must be non-null here, so this
     * can only run after onCreateView has returned.
     */
    private void LoadMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

        Snackbar snackbar = Snackbar.make(getView(), msg, Snackbar.LENGTH_LONG)
                .setAction("", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
        snackbar.show();
    }

    /**
     * Binds every widget the fragment uses and fills the three spinners from the placeholder-led
     * arrays. It reads the session first, creates the ConnectionDetector that GetRecord and
     * onClick query, and registers this fragment as the search button's listener. It must run
     * after view is inflated and before anything touches these fields.
     */
    private void inView() {


        GetUserDetails();
        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        LineMain = (LinearLayout) view.findViewById(R.id.LineMain);

        NoRecord = (RelativeLayout) view.findViewById(R.id.NoRecord);
        text = (TextView) view.findViewById(R.id.text);

        spAyear = (Spinner) view.findViewById(R.id.spAyear);
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, academicYears);
        spAyear.setAdapter(adapter);

        spClass = (Spinner) view.findViewById(R.id.spClass);
        ArrayAdapter adapterClass = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, classNames);
        spClass.setAdapter(adapterClass);

        spTerm = (Spinner) view.findViewById(R.id.spTerm);
        ArrayAdapter adapterTerm = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, termNames);
        spTerm.setAdapter(adapterTerm);

        progressSplash = (ProgressBar) view.findViewById(R.id.progressSplash);
        connectionDetector = new ConnectionDetector(getActivity());

        RelSarch = (RelativeLayout) view.findViewById(R.id.RelSarch);
        RelSarch.setVisibility(View.VISIBLE);
        BtnSarch = (Button) view.findViewById(R.id.BtnSarch);

        BtnSarch.setOnClickListener(this);


        Text_checkcaarmissues = (TextView) view.findViewById(R.id.Text_checkcaarmissues);

        TextCheckBClass = (TextView) view.findViewById(R.id.TextCheckBClass);
        BtnCheckBClass = (TextView) view.findViewById(R.id.BtnCheckBClass);

        TextCheckClassArms = (TextView) view.findViewById(R.id.TextCheckClassArms);
        TextCheckClassArmsCount = (TextView) view.findViewById(R.id.TextCheckClassArmsCount);

        TextCount_invalidRecord = (TextView) view.findViewById(R.id.TextCount_invalidRecord);
        TextinvalidRecord = (TextView) view.findViewById(R.id.TextinvalidRecord);

        TextCount_resultCount = (TextView) view.findViewById(R.id.TextCount_resultCount);
        TextresultCount = (TextView) view.findViewById(R.id.TextresultCount);


        webViewdata = (WebView) view.findViewById(R.id.webViewdata);


    }

    /**
     * Refetches the self-check for whatever the three spinners currently show, without the
     * placeholder checks onClick makes. It is reached from the retry tap, from LoadMoreItem and
     * after each fix reply. Offline, it only reveals the no-internet layout, whose tap listener
     * from Reload calls back here.
     */
    public void GetRecord() {

        if (connectionDetector.isConnectedToInternet()) {

            String SESSION = spAyear.getSelectedItem().toString();
            String SELECTED_CLASS = spClass.getSelectedItem().toString();
            String SELECTED_TERM = spTerm.getSelectedItem().toString();

            // the server expects only the term number
            SELECTED_TERM = SELECTED_TERM.replace("TERM ", "");
            // The array's order is year, class, term; GetData.sendRequest reads params by
            // position, so reordering here changes which form field each value is posted as.
            new GetData(getActivity()).execute(new String[]{SESSION, SELECTED_CLASS, SELECTED_TERM});

        } else {
            LayoutNoInternet.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads the stored session map and keeps its user_id entry; if the key is absent, USER_ID
     * becomes null.
     */
    public void GetUserDetails() {
        SessionManager sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_ID = user.get("user_id");
    }

    /**
     * Increments pageNum and refetches while pageNum differs from page_length. Starting from 0,
     * this allows 100 calls; after that pageNum stays at 100 and further calls do nothing.
     */
    public void LoadMoreItem() {
        if (pageNum != page_length) {
            pageNum = pageNum + 1;
            GetRecord();
        }
    }


    /**
     * Parses the self-check reply and updates one panel per top-level key: checkcaarmissues,
     * brokenclasscount, pcount, checkclassarmcount, invalidRecord and resultCount. Each value is
     * itself a JSON string that is parsed again. The panels are handled in that order, so a
     * missing key or bad inner JSON stops at that panel: earlier panels are already updated, and
     * later ones keep their old text and listeners. The method returns null, and a null reply
     * changes nothing.
     */
    public String ReadJson(String json) {

        if (json != null) {
            try {
                jsonObject = new JSONObject(json);
                // The main panel and no-internet layout are switched only after the outer parse
                // succeeds, so an empty or non-JSON reply leaves the screen as it was.
                LineMain.setVisibility(View.VISIBLE);
                LayoutNoInternet.setVisibility(View.GONE);

                final JSONObject checkCaArmIssues = new JSONObject(jsonObject.getString("checkcaarmissues"));
                // An empty go value hides the link; any other value is parsed on tap as JSON
                // carrying the arguments for the next screen.
                if (checkCaArmIssues.getString("go").equalsIgnoreCase("")) {
                    Text_checkcaarmissues.setVisibility(View.GONE);
                } else {
                    Text_checkcaarmissues.setVisibility(View.VISIBLE);
                }
                // Each listener captures this reply's inner object as a final local, so a tap acts
                // on the reply that was current when the listener was set; the next ReadJson
                // replaces the listeners.
                Text_checkcaarmissues.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // If go fails to parse or lacks a key, the exception is swallowed and the
                        // bundle keeps only what was put before the failure, yet the screen switch
                        // still happens. A ClassCastException from the Home_Online cast sends
                        // control to the AdvanceTools cast; a host that is neither makes the
                        // second cast throw out of the listener.
                        Bundle data = new Bundle();
                        try {
                            final JSONObject caArmArgs = new JSONObject(checkCaArmIssues.getString("go"));
                            data.putString("ayear", caArmArgs.getString("ayear"));
                            data.putString("class", caArmArgs.getString("class"));
                            data.putString("term", caArmArgs.getString("term"));
                        } catch (Exception ex) {
                        }
                        // the fragment can be hosted by either activity
                        try {
                            ((Home_Online) (getActivity())).FragmentTranBundle(new CA_ARM_FIX(), data);
                        } catch (Exception ex) {
                            ((AdvanceTools) (getActivity())).FragmentTranBundle(new CA_ARM_FIX(), data);
                        }
                    }
                });


                final JSONObject brokenClass = new JSONObject(jsonObject.getString("brokenclasscount"));
                // The count is shown as the server sends it, with no parsing.
                TextCheckBClass.setText("Count: " + brokenClass.getString("count"));

                // A non-empty "fix" marks pending work and relabels the button "Fix-Me". Otherwise
                // it reads "Completed" in the completed colour.
                if (!brokenClass.getString("fix").equalsIgnoreCase("")) {
                    BtnCheckBClass.setText("Fix-Me");
                    BtnCheckBClass.setBackgroundColor(getResources().getColor(R.color.color_icon));
                } else {
                    BtnCheckBClass.setText("Completed");
                    BtnCheckBClass.setBackgroundColor(getResources().getColor(R.color.colorCompleted));
                }
                // A tap parses fix as JSON and passes ayear, term, class and fixkey in the order
                // FixRequest reads them. When the label says Completed, fix is empty, new
                // JSONObject("") throws, and the tap only prints the stack trace.
                BtnCheckBClass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            JSONObject checkTab = new JSONObject(brokenClass.getString("fix"));

                            new FixRequest(getActivity()).execute(new String[]{checkTab.getString("ayear"),
                                    checkTab.getString("term"), checkTab.getString("class"),
                                    checkTab.getString("fixkey")});

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });


                // A non-empty setting_msg hides the main panel, so only the HTML message in the
                // WebView is shown. Both branches load setting_msg, so an empty one loads an empty
                // page and leaves the panel visible.
                final JSONObject pcount = new JSONObject(jsonObject.getString("pcount"));
                if (!pcount.getString("setting_msg").equalsIgnoreCase("")) {
                    LineMain.setVisibility(View.GONE);
                    webViewdata.loadData(pcount.getString("setting_msg"), "text/html", "UTF-8");
                } else {
                    webViewdata.loadData(pcount.getString("setting_msg"), "text/html", "UTF-8");
                }


                // Same scheme as brokenclasscount: a non-empty fix means pending work, and the
                // label view itself acts as the button.
                final JSONObject checkclassarmcount = new JSONObject(jsonObject.getString("checkclassarmcount"));
                TextCheckClassArmsCount.setText("Count: " + checkclassarmcount.getString("count"));

                if (!checkclassarmcount.getString("fix").equalsIgnoreCase("")) {
                    TextCheckClassArms.setText("Fix-Me");
                    TextCheckClassArms.setBackgroundColor(getResources().getColor(R.color.color_icon));
                } else {
                    TextCheckClassArms.setText("Completed");
                    TextCheckClassArms.setBackgroundColor(getResources().getColor(R.color.colorCompleted));
                }
                TextCheckClassArms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            JSONObject checkTab = new JSONObject(checkclassarmcount.getString("fix"));

                            new FixRequest(getActivity()).execute(new String[]{checkTab.getString("ayear"),
                                    checkTab.getString("term"), checkTab.getString("class"),
                                    checkTab.getString("fixkey")});

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });


                // Here the label depends on completed rather than fix: an empty value gives
                // Fix-Year, and any other value is shown as the label itself.
                final JSONObject invalidRecord = new JSONObject(jsonObject.getString("invalidRecord"));

                TextCount_invalidRecord.setText("Count: " + invalidRecord.getString("count"));

                if (invalidRecord.getString("completed").equalsIgnoreCase("")) {
                    TextinvalidRecord.setText("Fix-Year");
                    TextinvalidRecord.setBackgroundColor(getResources().getColor(R.color.color_icon));
                } else {
                    TextinvalidRecord.setText(invalidRecord.getString("completed"));
                    TextinvalidRecord.setBackgroundColor(getResources().getColor(R.color.colorCompleted));
                }
                TextinvalidRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The count is compared as text, so only the exact string 0 blocks the
                            // request. For example, a count of 5 starts FixOneYear, while 0 does
                            // nothing. FixOneYear's request body does not use the single empty
                            // argument it is given.
                            if (!invalidRecord.getString("count").equalsIgnoreCase("0")) {
                                new FixOneYear(getActivity()).execute(new String[]{""});
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });


                // The label follows completed, but a tap reads fix, so the two keys are
                // independent; an empty or absent fix throws inside the listener on tap and is
                // only printed.
                final JSONObject resultCount = new JSONObject(jsonObject.getString("resultCount"));

                TextCount_resultCount.setText("Count: " + resultCount.getString("count"));

                if (resultCount.getString("completed").equalsIgnoreCase("")) {
                    TextresultCount.setText("Fix-Me");
                    TextresultCount.setBackgroundColor(getResources().getColor(R.color.color_icon));
                } else {
                    TextresultCount.setText(resultCount.getString("completed"));
                    TextresultCount.setBackgroundColor(getResources().getColor(R.color.colorCompleted));
                }
                TextresultCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            JSONObject checkTab = new JSONObject(resultCount.getString("fix"));

                            new FixRequest(getActivity()).execute(new String[]{checkTab.getString("ayear"),
                                    checkTab.getString("term"), checkTab.getString("class"),
                                    checkTab.getString("fixkey")});

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Only installs the retry listener; the no-internet layout stays visible until a later
     * ReadJson parses a reply and hides it.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with RESULT_OK is handled, copying the result extra into the
        // search box; any other code or result is ignored.
        if (resultCode == getActivity().RESULT_OK && requestCode == 200) {
            String message = data.getExtras().getString("result");
            Log.d("Scan Result", message);
            EditSarch.setText(message);
        }
    }

    /**
     * Checks year, then term, then class, and stops at the first one still on its placeholder with
     * a toast naming it. With all three set and a connection, it posts them the way GetRecord
     * does; for example, 2018-2019, JSS2 and TERM 2 are sent as 2018-2019, JSS2 and 2.
     */
    @Override
    public void onClick(View view) {
        if (view == BtnSarch) {

            if (spAyear.getSelectedItem().toString().equalsIgnoreCase("-Academic Year-")) {
                Toast.makeText(getActivity(), "Opps! Select Year First ", Toast.LENGTH_SHORT).show();
            } else if (spTerm.getSelectedItem().toString().equalsIgnoreCase("-Select Term-")) {
                Toast.makeText(getActivity(), "Opps! Select Term First ", Toast.LENGTH_SHORT).show();
            } else if (spClass.getSelectedItem().toString().equalsIgnoreCase("-Select Class-")) {
                Toast.makeText(getActivity(), "Opps! Select Class First ", Toast.LENGTH_SHORT).show();
            } else {

                if (connectionDetector.isConnectedToInternet()) {
                    String SESSION = spAyear.getSelectedItem().toString();
                    String SELECTED_CLASS = spClass.getSelectedItem().toString();
                    String SELECTED_TERM = spTerm.getSelectedItem().toString();
                    SELECTED_TERM = SELECTED_TERM.replace("TERM ", "");

                    new GetData(getActivity()).execute(new String[]{SESSION, SELECTED_CLASS, SELECTED_TERM});

                } else {
                    LayoutNoInternet.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in the field, so inView and Reload run once per fragment
        // instance; a later onCreateView returns the same view with its current state and
        // listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.f_rsc, container, false);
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
     * Posts only the three credential fields, with no year, class or term, then toasts the reply's
     * msg and refetches the self-check.
     */
    public class FixOneYear extends AsyncTask {

        /**
         * Keeps the last handled reply text; it is empty before completion and after a failed
         * request.
         */
        String response = "";
        Context context;

        public FixOneYear(Context ctx) {
            context = ctx;
        }

        /**
         * Runs on the background thread. Writes the form body, then reads the reply line by line,
         * appending a newline to each and trimming the whole, so a reply of only blank lines
         * becomes empty. Any IOException is printed and the method returns null.
         */
        protected String sendRequest(String... params) {
            try {
                final URL website_url = new URL("https://www.schoolportal.example/ci_udirector/apicodespecific/fixayear");

                HttpURLConnection httpURLConnection = (HttpURLConnection) website_url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Each name and value goes through URLEncoder, so a space or & inside a value
                // cannot split or add fields.
                String data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY, "UTF-8") + "&"
                        + URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS, "UTF-8") + "&"
                        + URLEncoder.encode("school_ubeb", "UTF-8") + "=" + URLEncoder.encode(appClass.UBEB, "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                // getInputStream sends the request and waits for the status; an HTTP error status
                // throws IOException here, which leads to the null return.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line;
                StringBuilder stringBuilder = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                bufferedReader.close();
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
         * Runs on the main thread. A reply that is not JSON or lacks msg skips both the toast and
         * the refetch, so the statuses stay as they were.
         */
        protected void handleResponse(String str) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            // a failed request yields no response; treat it as an empty one
            if (str == null) str = "";
            response = str;
            Log.e("JsonResponse: ", str);
            try {
                JSONObject json = new JSONObject(str);
                Toast.makeText(context, "" + json.getString("msg"), Toast.LENGTH_SHORT).show();
                GetRecord();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        protected void updateProgress(Void... values) {
            super.onProgressUpdate(values);
        }

        /**
         * The cast succeeds because execute received a String[], which as an Object[] became the
         * varargs array itself; passing separate values would build a plain Object[] and fail this
         * cast.
         */
        @Override
        protected Object doInBackground(Object[] param) {
            return sendRequest((String[]) param);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress indicator is shown before the request and dismissed at the start of
            // handleResponse, which runs even when sendRequest returned null.
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Void[]) values);
        }
    }


    /**
     * Posts one fix described by a fix object from ReadJson and then, like FixOneYear, toasts msg
     * and refetches through GetRecord.
     */
    public class FixRequest extends AsyncTask {

        String response = "";
        Context context;

        public FixRequest(Context ctx) {
            context = ctx;
        }

        /**
         * Expects exactly the four params the ReadJson listeners pass; fewer would throw
         * ArrayIndexOutOfBoundsException, which the catch blocks here do not handle.
         */
        protected String sendRequest(String... params) {
            try {
                final URL website_url = new URL("https://www.schoolportal.example/ci_udirector/apicodespecific/fixresultselfcheck");

                HttpURLConnection httpURLConnection = (HttpURLConnection) website_url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Values are positional. params[0] is the year, [1] the term, [2] the class and
                // [3] the fixkey, as the ReadJson listeners pass them.
                String data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY, "UTF-8") + "&"
                        + URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS, "UTF-8") + "&"
                        + URLEncoder.encode("school_ubeb", "UTF-8") + "=" + URLEncoder.encode(appClass.UBEB, "UTF-8") + "&"
                        + URLEncoder.encode("myayear", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8") + "&"
                        + URLEncoder.encode("myterm", "UTF-8") + "=" + URLEncoder.encode(params[1], "UTF-8") + "&"
                        + URLEncoder.encode("myclass", "UTF-8") + "=" + URLEncoder.encode(params[2], "UTF-8") + "&"
                        + URLEncoder.encode("myfixkey", "UTF-8") + "=" + URLEncoder.encode(params[3], "UTF-8");

                // The writer and stream are closed before getInputStream, so the whole body is
                // sent before the reply is read.
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line;
                StringBuilder stringBuilder = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                bufferedReader.close();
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
         * Same handling as FixOneYear, except the reply is not logged.
         */
        protected void handleResponse(String str) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            // a failed request yields no response; treat it as an empty one
            if (str == null) str = "";
            response = str;
            try {
                JSONObject json = new JSONObject(response);
                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                GetRecord();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        protected void updateProgress(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Object doInBackground(Object[] param) {
            return sendRequest((String[]) param);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Void[]) values);
        }
    }


    /**
     * Fetches the self-check for the given year, class and term, and hands the reply to ReadJson
     * on the main thread.
     */
    public class GetData extends AsyncTask {

        String response = "";
        Context context;

        public GetData(Context ctx) {
            context = ctx;
        }

        /**
         * Uses the same form body as FixRequest minus the fixkey, with the class and term
         * positions swapped in params.
         */
        protected String sendRequest(String... params) {
            try {
                final URL website_url = new URL("https://www.schoolportal.example/ci_udirector/apicodespecific/resultselfcheck");

                HttpURLConnection httpURLConnection = (HttpURLConnection) website_url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Values are positional. params[0] is the year, [1] the class and [2] the term,
                // matching GetRecord and onClick.
                String data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY, "UTF-8") + "&"
                        + URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS, "UTF-8") + "&"
                        + URLEncoder.encode("school_ubeb", "UTF-8") + "=" + URLEncoder.encode(appClass.UBEB, "UTF-8") + "&"
                        + URLEncoder.encode("myayear", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8") + "&"
                        + URLEncoder.encode("myclass", "UTF-8") + "=" + URLEncoder.encode(params[1], "UTF-8") + "&"
                        + URLEncoder.encode("myterm", "UTF-8") + "=" + URLEncoder.encode(params[2], "UTF-8");

                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line;
                StringBuilder stringBuilder = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                bufferedReader.close();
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
         * A failed request arrives as null and becomes empty; ReadJson's parse of the empty text
         * then throws, is caught there, and the screen keeps its previous state.
         */
        protected void handleResponse(String str) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            // a failed request yields no response; treat it as an empty one
            if (str == null) str = "";
            response = str;

            // strip the empty debug tags the server may prepend
            ReadJson(response.replace("< pre > < /pre>", ""));

            // The raw reply is logged after ReadJson runs and before any tag stripping is applied
            // to it.
            Log.e("JsonResonse: ", str);

        }

        protected void updateProgress(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Object doInBackground(Object[] param) {
            return sendRequest((String[]) param);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Void[]) values);
        }
    }


}
