/*
 * Lists teacher records fetched from a remote API, lets the user search them, and opens a PIN
 * screen for one teacher. onCreateView inflates the layout once and wires the views in inView.
 * GetRecord then starts a GetData task with an empty search text, while the search button first
 * clears the shared row_item list and sends the typed text instead. GetData posts form fields on a
 * background thread; on the UI thread ReadJson parses the "Records" array into Model_Teacher rows,
 * appends them to row_item and rebinds Adapter_ over that same list. Each row's button passes that
 * teacher's id and PIN fields in a Bundle to the host activity.
 */
package com.rallania.Fragment.GeneralSearch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallania.Activity.AdvanceTools;
import com.rallania.Activity.Home_Online;
import com.rallania.Model.Model_Teacher;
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

import me.taldevex.lib.qrmodule.activity.QrScannerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherSA extends Fragment implements View.OnClickListener {
    /**
     * Cached root view: onCreateView inflates and initialises only while this is null, so a
     * re-created view hierarchy reuses it and does not fetch again.
     */
    private View view = null;
    /**
     * ReadJson reuses this first for the whole response and then for each record in turn.
     */
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private FrameLayout list_frame;
    private RelativeLayout LayoutNoInternet, NoRecord, RelSarch;
    private ListView list_view_inside_nav_home;
    private ProgressBar progressSplash;
    private Adapter_ adapter_;
    private SessionManager session;
    private String EPROVIDE_ID, USER_ID;
    private FloatingActionButton list_framefab;
    private ConnectionDetector connectionDetector;
    private String[] coupons_cate = null;
    private String[] coupons_cate_id = null;
    /**
     * pageNum counts LoadMoreItem calls and the search button resets it to 0; LoadMoreItem stops
     * incrementing once it reaches page_length (100).
     */
    private int pageNum = 0;
    private int page_length = 100;
    private String SELECTED_CATEGORY = "";
    private ArrayList<String> mSelectedItems;
    /**
     * Labels shown in the search-type dialog; alertSelectSType maps index 0 and 1 to the keys
     * stored in SELECTED_SEARCHTYPE.
     */
    private String[] tSType = {
            "Account ID",
            "Telephone"
    };
    private String SELECTED_SEARCHTYPE = "";
    private Button BtnSarch, BtnSearchType;
    private EditText EditSarch;
    /**
     * Backing list shared by reference with every Adapter_ built here, so clearing or appending to
     * it changes what the list shows after notifyDataSetChanged.
     */
    private ArrayList<Model_Teacher> row_item = new ArrayList<>();
    private int pos;
    private ImageView ImageScan;

    public TeacherSA() {
    }

    /**
     * Shows msg twice, as a short toast and as a long snackbar anchored to the fragment's root
     * view; getView() must be non-null, so call this only after onCreateView. The empty-labelled
     * action does nothing.
     */
    private void LoadMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        Snackbar snackbar = Snackbar.make(getView(), msg, Snackbar.LENGTH_LONG).setAction
                ("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        snackbar.getView().setBackgroundColor(ContextCompat.getColor
                (getActivity(), R.color.secondary_text));
        snackbar.show();
    }

    /**
     * Binds the layout's views and listeners; it must run before Reload and GetRecord because both
     * use LayoutNoInternet and connectionDetector, which are set here.
     */
    private void inView() {
        GetUserDetails();
        session = new SessionManager(getActivity());
        Log.e("SchoolCode", session.getPreferences(getActivity(), "SCHOOL"));

        LayoutNoInternet = (RelativeLayout)
                view.findViewById(R.id.LayoutNoInternet);
        NoRecord = (RelativeLayout)
                view.findViewById(R.id.NoRecord);
        list_view_inside_nav_home = (ListView)
                view.findViewById(R.id.list_view_inside_nav_home);
        ViewCompat.setNestedScrollingEnabled(list_view_inside_nav_home, true);
        progressSplash = (ProgressBar)
                view.findViewById(R.id.progressSplash);

        connectionDetector = new ConnectionDetector(
                getActivity());

        RelSarch = (RelativeLayout)
                view.findViewById(R.id.RelSarch);
        RelSarch.setVisibility(View.VISIBLE);

        EditSarch = (EditText)
                view.findViewById(R.id.EditSarch);

        BtnSarch = (Button)
                view.findViewById(R.id.BtnSarch);
        BtnSearchType = (Button)
                view.findViewById(R.id.TextSearchType);

        BtnSarch.setOnClickListener(this);
        BtnSearchType.setOnClickListener(this);

        ImageScan = (ImageView)
                view.findViewById(R.id.ImageScan);
        // The scan icon starts the QR scanner with request code 200; onActivityResult copies its
        // "result" extra into the search box but does not start a search.
        ImageScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getActivity(), QrScannerActivity.class);
                startActivityForResult(myIntent, 200);
            }
        });

    }

    /**
     * Fetches with an empty search text; without a connection it only shows the no-internet
     * layout, which Reload makes tappable to retry.
     */
    public void GetRecord() {
        if (connectionDetector.isConnectedToInternet()) {
            new GetData(getActivity())
                    .execute(new String[]{""});
        } else {
            LayoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads USER_ID from the session's user details under the "user_id" key.
     */
    public void GetUserDetails() {
        USER_ID = new SessionManager(getActivity()).getUserDetails().get("user_id");
    }

    /**
     * Advances pageNum and fetches again while pageNum differs from 100; rows are appended because
     * row_item is not cleared here, and after 100 calls this does nothing.
     */
    public void LoadMoreItem() {
        if (pageNum != page_length) {
            pageNum = pageNum + 1;
            GetRecord();
        }
    }

    /**
     * Expects an object holding a "Records" array; each element becomes one Model_Teacher appended
     * to row_item, then a fresh Adapter_ is set on the list. A null response leaves everything
     * unchanged. A missing key throws JSONException, which is only logged: rows added before that
     * record stay in row_item, but the adapter is not rebuilt. The return value is always null.
     */
    public String ReadJson(String jsonResonse) {
        if (jsonResonse != null) {
            try {
                jsonObject = new JSONObject(jsonResonse);
                jsonArray = jsonObject.getJSONArray("Records");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        // Populate model
                        String reg_teacher_fpin = jsonObject.getString("reg_teacher_fpin1")
                                + " " + jsonObject.getString("reg_teacher_fpin2")
                                + " " + jsonObject.getString("reg_teacher_fpin3")
                                + " " + jsonObject.getString("reg_teacher_fpin4")
                                + " " + jsonObject.getString("reg_teacher_fpin5")
                                + " " + jsonObject.getString("reg_teacher_fpin6");
                        // As with reg_teacher_fpin above, the six parts are joined with single
                        // spaces, e.g. "1".."6" gives "1 2 3 4 5 6"; one missing part aborts the
                        // rest of the parse.
                        String teacher_pin = jsonObject.getString("teacher_pin1")
                                + " " + jsonObject.getString("teacher_pin2")
                                + " " + jsonObject.getString("teacher_pin3")
                                + " " + jsonObject.getString("teacher_pin4")
                                + " " + jsonObject.getString("teacher_pin5")
                                + " " + jsonObject.getString("teacher_pin6");
                        // Argument order must match the Model_Teacher constructor: each joined PIN
                        // string is followed by its own expiry date.
                        Model_Teacher model_get_record = new Model_Teacher(
                                jsonObject.getString("reg_id"),
                                jsonObject.getString("reg_ubeb"),
                                jsonObject.getString("reg_account_id"),
                                jsonObject.getString("reg_sname"),
                                jsonObject.getString("reg_oname"),
                                jsonObject.getString("reg_email"),
                                jsonObject.getString("reg_phone1"),
                                reg_teacher_fpin, jsonObject.getString("fpin_expiry_date"),
                                teacher_pin, jsonObject.getString("teacher_expiry_dt")
                        );
                        row_item.add(model_get_record);
                        if (pageNum > 0) pos = row_item.size() - 21;
                    } else {
                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }

                // A new adapter over the whole list is created on every parse, so rows from
                // earlier fetches stay visible above the new ones.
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
     * Only installs a retry listener on the no-internet layout; each tap repeats GetRecord with an
     * empty search.
     */
    public void Reload() {
        LayoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetRecord();
            }
        });
    }

    /**
     * Single-choice dialog with nothing preselected (-1). Picking an item updates the button label
     * and stores the key at once, so OK only closes the dialog (AlertDialog buttons dismiss by
     * default) and Cancel does not undo the choice.
     */
    public void alertSelectSType() {
        mSelectedItems = new ArrayList<>();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDailog);
        builder.setSingleChoiceItems(tSType, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BtnSearchType.setText(tSType[which]);
                Log.e("CLICK Qtn: ", tSType[which] + " " + (which + 1));
                if (which == 0) {
                    SELECTED_SEARCHTYPE = "accountid";
                } else if (which == 1) {
                    SELECTED_SEARCHTYPE = "telephone ";
                }
            }
        })
                .setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Acts only on RESULT_OK with request code 200, writing the scanned text into the search box;
     * any other result leaves the box unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String scanResult = "Scanned Nothing!";
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                Bundle extras = data.getExtras();
                scanResult = extras.getString("result");
                Log.d("Scan Result", scanResult);
                EditSarch.setText(scanResult);
            }
        }
    }

    /**
     * Search resets paging and empties the list before querying, so a new search replaces the old
     * results instead of extending them; the EditSarch text is sent as the search text.
     */
    @Override
    public void onClick(View view) {
        if (view == BtnSarch) {
            pageNum = 0;
            row_item.clear();
            adapter_ = new Adapter_(getActivity(), row_item, "");
            list_view_inside_nav_home.setAdapter(adapter_);
            adapter_.notifyDataSetChanged();
            // Without a connection the cleared list stays empty and only the no-internet layout is
            // shown.
            if (connectionDetector.isConnectedToInternet()) {
                new GetData(getActivity())
                        .execute(new String[]{EditSarch.getText().toString()});
            } else {
                LayoutNoInternet.setVisibility(View.VISIBLE);
            }
        }

        if (view == BtnSearchType) {
            alertSelectSType();
        }
    }

    /**
     * The null check makes setup run once per fragment instance; row_item is cleared before the
     * first fetch so that fetch starts from an empty list.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.f_teacher_sa, container, false);
            inView();
            Reload();
            row_item.clear();
            GetRecord();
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
     * Binds Model_Teacher rows to c_teacher item layouts; it reads the list it was given directly,
     * so later changes to row_item show once notifyDataSetChanged is called.
     */
    public class Adapter_ extends BaseAdapter {

        private List<Model_Teacher> r_item;
        private LayoutInflater inflater;
        private Context con;
        private int selectedIndex;
        private SessionManager sessionManager;
        private String type = "";
        private String[] sArm = null;
        private String[] sID = null;
        private String SELECTED_ARM = "";

        /**
         * inflater and sessionManager are created only when con is non-null.
         */
        public Adapter_(Context con, List<Model_Teacher> r_item, String type) {
            this.r_item = r_item;
            this.con = con;
            this.type = type;

            if (this.con != null) {
                inflater = LayoutInflater.from(con);
                sessionManager = new SessionManager(this.con);
            }
        }

        @Override
        public int getCount() {
            return r_item.size();
        }

        @Override
        public Object getItem(int location) {
            return r_item.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {

            return position;
        }

        @Override
        public int getViewTypeCount() {

            return 1;
        }

        /**
         * A row is inflated and its views cached in a ViewHolder_ tag only when no recycled view
         * is supplied; otherwise the tag is reused. Texts and the button listener are set on every
         * call because a recycled row still holds the values of its previous position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder_ holder = null;


            if (convertView == null) {

                convertView = inflater.inflate(R.layout.c_teacher, parent, false);
                holder = new ViewHolder_();
                //First Row ===============================
                holder.fpsnText = (TextView)
                        convertView.findViewById(R.id.ItemFPSN);
                //2nd Row===================================
                holder.surnameText = (TextView)
                        convertView.findViewById(R.id.ItemSURNAME);
                //3rd Row===================================
                holder.otherNameText = (TextView)
                        convertView.findViewById(R.id.ItemOtherName);
                holder.emailText = (TextView)
                        convertView.findViewById(R.id.ItemEmail);
                holder.phoneText = (TextView)
                        convertView.findViewById(R.id.ItemPhone);
                holder.setPinButton = (Button)
                        convertView.findViewById(R.id.BtnSetPin);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder_) convertView.getTag();
            }
            /**
             * ============= ============= ============= =============
             * Impliment the Content of record
             * ============= ============= ============= =============
             ***/
            holder.fpsnText.setText("Acc ID: " + r_item.get(position).getReg_account_id());
            holder.surnameText.setText("SURNAME: " + r_item.get(position).getReg_sname());
            holder.otherNameText.setText("Other Name: " + r_item.get(position).getReg_oname());
            holder.emailText.setText("Email: " + r_item.get(position).getReg_email());
            holder.phoneText.setText("Phone: " + r_item.get(position).getReg_phone1());

            // Copied into a final local so the listener reads the row it was bound for.
            final int pos = position;
            holder.setPinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The bundle carries the teacher's reg id and the two PIN and expiry pairs to
                    // TeacherGeneratePIN.
                    Bundle bundle = new Bundle();
                    bundle.putString("regid", r_item.get(pos).getReg_id());
                    bundle.putString("teacher_login_pin", r_item.get(pos).getTeacher_login_pin());
                    bundle.putString("login_expierdate", r_item.get(pos).getLogin_expierdate());
                    bundle.putString("teacher_devi_pin", r_item.get(pos).getTeacher_devi_pin());
                    bundle.putString("devi_expierdate", r_item.get(pos).getDevi_expierdate());
                    // The host is first cast to Home_Online; if it is another class the cast
                    // throws, and the AdvanceTools cast is tried instead.
                    try {
                        ((Home_Online) con).FragmentTranBundle(new TeacherGeneratePIN(), bundle);
                    } catch (Exception ex) {
                        ((AdvanceTools) con).FragmentTranBundle(new TeacherGeneratePIN(), bundle);
                        ex.printStackTrace();
                    }
                }
            });


            return convertView;
        }

        public void selectedItem(int position) {
            this.selectedIndex = position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }


        private class ViewHolder_ {
            TextView fpsnText, surnameText, otherNameText,
                    phoneText, emailText;
            Button setPinButton;

        }

    }

    /**
     * Raw AsyncTask: onPreExecute shows the progress dialog, doInBackground posts the request, and
     * onPostExecute hands the body to showResult on the UI thread. Callers pass a String[] to
     * execute; since a String[] is itself an Object[], it arrives as the params array and the cast
     * in doInBackground succeeds.
     */
    public class GetData extends AsyncTask {
        Context context;
        String response = "";

        public GetData(Context context) {
            this.context = context;
        }

        /**
         * Sends a form-encoded POST with the API key, password, code and params[0] as search_text,
         * each URL-encoded in UTF-8. It reads the body line by line and rejoins the lines with
         * "\n". Any IOException, including the one getInputStream throws for an HTTP error status,
         * is logged and yields null.
         */
        protected String fetchTeacherList(String... params) {
            try {
                URL url = new URL("https://portal.example/ci/satools/api/teacherlist");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String post_data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY, "UTF-8") + "&" +
                        URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS, "UTF-8") + "&" +
                        URLEncoder.encode("ubeb_code", "UTF-8") + "=" + URLEncoder.encode(appClass.UBEB, "UTF-8") + "&" +
                        URLEncoder.encode("search_text", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                // trim drops the newline appended after the last line.
                return stringBuilder.toString().trim();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread and dismisses the progress dialog first, so it closes even when
         * result is null. NoRecord is shown whenever row_item is still empty, which also happens
         * after a failed request; the no-internet layout is hidden only when rows exist.
         */
        protected void showResult(String result) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            response = result;
            ReadJson(result);
            Log.e("JsonResonse: ", String.valueOf(result));
            if (row_item.size() <= 0) {
                NoRecord.setVisibility(View.VISIBLE);
            } else {
                LayoutNoInternet.setVisibility(View.GONE);
                NoRecord.setVisibility(View.GONE);
            }
        }

        protected void reportProgress(Void... value) {
            super.onProgressUpdate(value);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchTeacherList((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        protected void onProgressUpdate(Object[] value) {
            reportProgress((Void[]) value);
        }

    }
}
