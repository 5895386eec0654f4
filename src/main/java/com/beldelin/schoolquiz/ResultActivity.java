/*
 * Shows a finished quiz's score as a pie chart of correct, wrong and unattempted counts, with
 * buttons to start a new quiz, review answers or rate the app. onCreate sets a custom action-bar
 * title, shows a spinner with the results hidden, and preloads an interstitial ad. Each onResume
 * runs InitializeTask, which locks orientation, posts the chart and button setup to the main
 * thread, then unlocks orientation and swaps the spinner for the results. The score comes from
 * FaqFwUtils.calculateResult, which is fed the launching intent's extras and the quiz database.
 * Leaving goes through the ad when one is loaded, and otherwise straight to MainActivity.
 */
package com.beldelin.schoolquiz;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.beldelin.schoolquiz.custom.MyBoldTextView;
import com.beldelin.schoolquiz.dbutils.FAQFwDBHelper;
import com.beldelin.schoolquiz.library.charting.charts.PieChart;
import com.beldelin.schoolquiz.library.charting.components.Description;
import com.beldelin.schoolquiz.library.charting.data.Entry;
import com.beldelin.schoolquiz.library.charting.data.PieData;
import com.beldelin.schoolquiz.library.charting.data.PieDataSet;
import com.beldelin.schoolquiz.library.charting.data.PieEntry;
import com.beldelin.schoolquiz.library.charting.formatter.IValueFormatter;
import com.beldelin.schoolquiz.library.charting.utils.ViewPortHandler;
import com.beldelin.schoolquiz.utils.FaqFwConsts;
import com.beldelin.schoolquiz.utils.FaqFwPrefUtils;
import com.beldelin.schoolquiz.utils.FaqFwUtils;
import com.beldelin.schoolquiz.utils.Result;

import java.util.ArrayList;
import java.util.List;

public class ResultActivity extends AppCompatActivity {

    /**
     * Loading spinner, visible from onCreate until InitializeTask.onPostExecute hides it.
     */
    private ProgressBar progressBar;
    /**
     * Holds the results; hidden from onCreate until onPostExecute shows it, so the chart is never
     * seen before its data is set.
     */
    private ScrollView scrollView;
    /**
     * Created once in onCreate; the new-quiz button shows it only when it has loaded, and closing
     * it leads on to MainActivity.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar can be null, for example under a theme without one, so both uses of it
        // are guarded.
        final ActionBar actionBar= getSupportActionBar();
        if(actionBar!=null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        
        final LayoutInflater inflator = LayoutInflater.from(this);
        // Inflated with no parent, because it becomes the action bar's custom view rather than
        // part of this activity's layout.
        final View v = inflator.inflate(R.layout.titleview, null);
        final MyBoldTextView title_textview = v.findViewById(R.id.title);
        
        // The default title is turned off above, so the activity label is shown through this
        // custom view instead.
        title_textview.setText(getTitle());
        
        if(actionBar!=null)
            actionBar.setCustomView(v);

        setContentView(R.layout.activity_result);
        // FaqFwPrefUtils gets this activity as its context here, before the result is computed in
        // onResume.
        FaqFwPrefUtils.setContext(this);
        progressBar = findViewById(R.id.progressBar_cyclic);
        scrollView = findViewById(R.id.resultLayoutId);

        // Start in the loading state; InitializeTask reverses both visibilities once the chart is
        // set up.
        progressBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Closing the ad ends this screen: it preloads another ad, finishes, and returns to
        // MainActivity. FLAG_ACTIVITY_CLEAR_TOP reuses a MainActivity already in the task and
        // drops the activities above it.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                finish();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });
        // First load, so that an ad can be ready by the time the new-quiz button is tapped.
        requestNewInterstitial();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task runs on every resume, so the chart and the button listeners are rebuilt each
        // time the screen comes back to the foreground.
        new InitializeTask().execute();
    }

    private void requestNewInterstitial() {
        // A new request is built on every call, since an interstitial is shown at most once per
        // load.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        if(mInterstitialAd!=null)
        mInterstitialAd.loadAd(adRequest);
    }

    private void lockScreenOrientation() {
        // Pins the current orientation: portrait stays portrait, and any other value, including
        // undefined, is pinned to landscape. Rotations are then ignored until
        // unlockScreenOrientation runs.
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void unlockScreenOrientation() {
        // Hands orientation to the device sensor instead of restoring whatever was requested
        // before the lock.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    // Back navigation is disabled on the result screen.
    @Override
    public void onBackPressed() {

    }


    /**
     * Builds the same listeners and chart as the runnable posted by InitializeTask; the two bodies
     * must be changed together to stay in step.
     */
    private void initializeResultsActivity(){
        final Button reviewButton = findViewById(R.id.reviewButton);
        Button newButton = findViewById(R.id.newButton);
        Button ratingButton = findViewById(R.id.ratingButton);
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no ad loaded, leave at once; otherwise the ad listener's onAdClosed does
                // the navigation after the ad is dismissed.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
            }
        });
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens QuestionActivity with COMING_FROM set to "Result", marking the launch as
                // coming from this screen.
                finish();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(FaqFwConsts.COMING_FROM, "Result");
                intent.setClass(getApplicationContext(), QuestionActivity.class);
                startActivity(intent);
            }
        });
        ratingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppInPlaystore();
            }
        });
        Intent sender = getIntent();
        // Missing extras default to 0. A quiz with no questions has a total of 0, so the
        // percentages below divide by at least 1.
        int totalQuestions = sender.getIntExtra(FaqFwConsts.AVAILABLE_QUESTIONS,0);
        // getIntegerArrayListExtra returns null when the extra is absent; the list is passed to
        // calculateResult as it is.
        ArrayList<Integer> selectedQuestionsList = sender.getIntegerArrayListExtra(FaqFwConsts.SELECTED_QUESTION_NOS_LIST);
        long time = sender.getLongExtra(FaqFwConsts.TIME_TAKEN_SECONDS,0);
        FAQFwDBHelper faqDBHelper =  new FAQFwDBHelper(this);
        // The helper is closed right after calculateResult, so the database is open only while the
        // score is computed.
        SQLiteDatabase faqDB = faqDBHelper.getWritableDatabase();
        Result resultObj = FaqFwUtils.calculateResult(totalQuestions, selectedQuestionsList, time, faqDB);
        faqDBHelper.close();
        PieChart chart = findViewById(R.id.chart);

        // Center text: the level from the result, a blank line, then the total and attempted
        // counts on separate lines.
        chart.setCenterText(resultObj.getSelectedLevel()+"\n\nTotal: "+
                totalQuestions+"\nAttempted: "+resultObj.getAttemptedQuestions());
        Description desc= new Description();
        boolean isTablet7, isTablet10;
        isTablet7=getResources().getBoolean(R.bool.isTablet7);
        isTablet10=getResources().getBoolean(R.bool.isTablet10);
        // The phone size is 14; a 7-inch flag raises it to 18 and a 10-inch flag to 22. The
        // 10-inch check runs last, so it wins if both flags are true.
        desc.setTextSize(14f);
        if(isTablet7){
            desc.setTextSize(18f);
        }
        if(isTablet10){
            desc.setTextSize(22f);
        }
        desc.setYOffset(-10f);
        desc.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf"));
        // The time is shown exactly as getTimeTaken formats it.
        desc.setText("Time: "+resultObj.getTimeTaken());
        chart.setDescription(desc);

        List<PieEntry> entries = new ArrayList<>();

        PieDataSet dataSet = new PieDataSet(entries, "");
        // Integer division truncates: with 3 questions, 2 correct and 1 wrong, the labels read 66%
        // and 33%.
        int correctPerc = (resultObj.getCorrectAnswers()*100)/Math.max(totalQuestions, 1);
        int wrongPerc = (resultObj.getWrongAnswers()*100)/Math.max(totalQuestions, 1);
        // Unattempted is total minus attempted; for example, 10 total with 6 attempted gives 4 and
        // 40%.
        int unattemptedPerc = ((totalQuestions)-resultObj.getAttemptedQuestions())*100/Math.max(totalQuestions, 1);
        dataSet.setValueTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf"));
        PieEntry p1= new PieEntry(resultObj.getCorrectAnswers(), "Correct ("+correctPerc+"%)");
        PieEntry p2 = new PieEntry(resultObj.getWrongAnswers(), "Wrong ("+wrongPerc+"%)");
        // Slice values are raw counts, and the pie sizes each slice by its share of the sum of the
        // added entries.
        PieEntry p3 = new PieEntry((totalQuestions-resultObj.getAttemptedQuestions()), "Unattempted ("+unattemptedPerc+"%)");

        // Branch order matters. Each branch adds only the slices with a nonzero count, so no empty
        // slice or label is drawn; a quiz with no questions adds one empty slice, which the chart
        // skips. The colour array must list colours in the same order as the entries added.
        if(resultObj.getCorrectAnswers()==totalQuestions){
            // A perfect score shows one full green slice.
            entries.add(p1);
            dataSet.setColors(new int[] {R.color.greenColor},getApplicationContext());
        }else if(resultObj.getWrongAnswers()==totalQuestions){
            entries.add(p2);
            dataSet.setColors(new int[] {R.color.orangeRed},getApplicationContext());
        }else if(resultObj.getAttemptedQuestions() ==0){
            entries.add(p3);
            dataSet.setColors(new int[] {R.color.amberColor},getApplicationContext());
        }else if(resultObj.getAttemptedQuestions() ==resultObj.getCorrectAnswers()){
            // Example: 10 total, 6 attempted, all 6 correct. The first three tests fail and this
            // branch adds Correct (6) and Unattempted (4).
            entries.add(p1);
            entries.add(p3);
            dataSet.setColors(new int[] {R.color.greenColor, R.color.amberColor},getApplicationContext());
        }else if(resultObj.getAttemptedQuestions() ==resultObj.getWrongAnswers()){
            entries.add(p2);
            entries.add(p3);
            dataSet.setColors(new int[] {R.color.orangeRed, R.color.amberColor},getApplicationContext());
        }else if(totalQuestions == resultObj.getAttemptedQuestions()){
            // Example: 10 total, all attempted, 7 correct and 3 wrong. The earlier tests fail and
            // only the Correct and Wrong slices are added.
            entries.add(p1);
            entries.add(p2);
            dataSet.setColors(new int[] {R.color.greenColor, R.color.orangeRed},getApplicationContext());
        }else {
            // Example: 10 total, 7 attempted, 5 correct and 2 wrong fails every test above, so all
            // three slices are shown.
            entries.add(p1);
            entries.add(p2);
            entries.add(p3);
            dataSet.setColors(new int[] {R.color.greenColor, R.color.orangeRed, R.color.amberColor},getApplicationContext());
        }
        PieData data = new PieData();
        // Value text is 20 on phones, 24 with the 7-inch flag and 28 with the 10-inch flag, set on
        // both the data and the data set.
        data.setValueTextSize(20);
        data.setValueTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf"));
        dataSet.setValueTextSize(20);
        if(isTablet7){
            data.setValueTextSize(24);
            dataSet.setValueTextSize(24);
        }
        if(isTablet10){
            data.setValueTextSize(28);
            dataSet.setValueTextSize(28);
        }
        // Slice values are drawn as whole counts, for example 7 rather than 7.0.
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int)value);
            }
        });
        data.setDataSet(dataSet);
        // Entry label size is set only on tablets; phones keep the chart's default size.
        chart.setCenterTextSize(14);
        if(isTablet7){
            chart.setCenterTextSize(18);
            chart.setEntryLabelTextSize(18);
        }
        if(isTablet10){
            chart.setCenterTextSize(22);
            chart.setEntryLabelTextSize(22);
        }
        chart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf"));
        chart.setEntryLabelTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf"));

        chart.setData(data);
        // Forces a redraw with the data just set.
        chart.invalidate();
    }


    /**
     * Opens the store listing through a market: URI built from this app's package name. If no app
     * can handle it, a toast is shown and the exception goes no further.
     */
    private void showAppInPlaystore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Couldn't launch the market", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Brackets the chart setup with an orientation lock and the spinner-to-results switch.
     * onPreExecute, the posted setup and onPostExecute run on the main thread.
     */
    private class InitializeTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            // Locks before the setup is posted, so that a rotation cannot restart the activity
            // while the chart is being built.
            lockScreenOrientation();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The chart and the buttons are views, so their setup runs on the main thread, ahead
            // of onPostExecute.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same setup as initializeResultsActivity. Inside the Runnable, the database
                    // helper needs ResultActivity.this as its context.
                    final Button reviewButton = findViewById(R.id.reviewButton);
                    Button newButton = findViewById(R.id.newButton);
                    Button ratingButton = findViewById(R.id.ratingButton);
                    newButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When no ad is ready, this performs the same navigation as the ad's
                            // onAdClosed.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                finish();
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                    reviewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra(FaqFwConsts.COMING_FROM, "Result");
                            intent.setClass(getApplicationContext(), QuestionActivity.class);
                            startActivity(intent);
                        }
                    });
                    ratingButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAppInPlaystore();
                        }
                    });
                    // Missing extras read as 0, or as null for the list, as in
                    // initializeResultsActivity.
                    Intent sender = getIntent();
                    int totalQuestions = sender.getIntExtra(FaqFwConsts.AVAILABLE_QUESTIONS,0);
                    ArrayList<Integer> selectedQuestionsList = sender.getIntegerArrayListExtra(FaqFwConsts.SELECTED_QUESTION_NOS_LIST);
                    long time = sender.getLongExtra(FaqFwConsts.TIME_TAKEN_SECONDS,0);
                    FAQFwDBHelper faqDBHelper =  new FAQFwDBHelper(ResultActivity.this);
                    SQLiteDatabase faqDB = faqDBHelper.getWritableDatabase();
                    // The database open, the score calculation and the close all run on the main
                    // thread inside the posted runnable.
                    Result resultObj = FaqFwUtils.calculateResult(totalQuestions, selectedQuestionsList, time, faqDB);
                    faqDBHelper.close();
                    PieChart chart = findViewById(R.id.chart);

                    chart.setCenterText(resultObj.getSelectedLevel()+"\n\nTotal: "+
                            totalQuestions+"\nAttempted: "+resultObj.getAttemptedQuestions());
                    Description desc= new Description();
                    boolean isTablet7, isTablet10;
                    isTablet7=getResources().getBoolean(R.bool.isTablet7);
                    isTablet10=getResources().getBoolean(R.bool.isTablet10);
                    desc.setTextSize(14f);
                    if(isTablet7){
                        desc.setTextSize(18f);
                    }
                    if(isTablet10){
                        desc.setTextSize(22f);
                    }
                    desc.setYOffset(-10f);
                    desc.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf"));
                    desc.setText("Time: "+resultObj.getTimeTaken());
                    chart.setDescription(desc);

                    List<PieEntry> entries = new ArrayList<>();

                    PieDataSet dataSet = new PieDataSet(entries, "");
                    // The percentages truncate: 1 correct out of 3 gives 33%.
                    int correctPerc = (resultObj.getCorrectAnswers()*100)/Math.max(totalQuestions, 1);
                    int wrongPerc = (resultObj.getWrongAnswers()*100)/Math.max(totalQuestions, 1);
                    int unattemptedPerc = ((totalQuestions)-resultObj.getAttemptedQuestions())*100/Math.max(totalQuestions, 1);
                    dataSet.setValueTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf"));
                    PieEntry p1= new PieEntry(resultObj.getCorrectAnswers(), "Correct ("+correctPerc+"%)");
                    PieEntry p2 = new PieEntry(resultObj.getWrongAnswers(), "Wrong ("+wrongPerc+"%)");
                    PieEntry p3 = new PieEntry((totalQuestions-resultObj.getAttemptedQuestions()), "Unattempted ("+unattemptedPerc+"%)");

                    // Branch order and the colour order must match those in
                    // initializeResultsActivity. Zero-count slices are never added, but for the one
                    // empty slice of a quiz with no questions, which the chart skips.
                    if(resultObj.getCorrectAnswers()==totalQuestions){
                        entries.add(p1);
                        dataSet.setColors(new int[] {R.color.greenColor},getApplicationContext());
                    }else if(resultObj.getWrongAnswers()==totalQuestions){
                        entries.add(p2);
                        dataSet.setColors(new int[] {R.color.orangeRed},getApplicationContext());
                    }else if(resultObj.getAttemptedQuestions() ==0){
                        entries.add(p3);
                        dataSet.setColors(new int[] {R.color.amberColor},getApplicationContext());
                    }else if(resultObj.getAttemptedQuestions() ==resultObj.getCorrectAnswers()){
                        entries.add(p1);
                        entries.add(p3);
                        dataSet.setColors(new int[] {R.color.greenColor, R.color.amberColor},getApplicationContext());
                    }else if(resultObj.getAttemptedQuestions() ==resultObj.getWrongAnswers()){
                        // Example: 8 total, 3 attempted, all wrong. This branch shows Wrong (3)
                        // and Unattempted (5).
                        entries.add(p2);
                        entries.add(p3);
                        dataSet.setColors(new int[] {R.color.orangeRed, R.color.amberColor},getApplicationContext());
                    }else if(totalQuestions == resultObj.getAttemptedQuestions()){
                        entries.add(p1);
                        entries.add(p2);
                        dataSet.setColors(new int[] {R.color.greenColor, R.color.orangeRed},getApplicationContext());
                    }else {
                        entries.add(p1);
                        entries.add(p2);
                        entries.add(p3);
                        dataSet.setColors(new int[] {R.color.greenColor, R.color.orangeRed, R.color.amberColor},getApplicationContext());
                    }
                    PieData data = new PieData();
                    data.setValueTextSize(20);
                    data.setValueTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf"));
                    dataSet.setValueTextSize(20);
                    if(isTablet7){
                        data.setValueTextSize(24);
                        dataSet.setValueTextSize(24);
                    }
                    if(isTablet10){
                        data.setValueTextSize(28);
                        dataSet.setValueTextSize(28);
                    }
                    dataSet.setValueFormatter(new IValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                            return String.valueOf((int)value);
                        }
                    });
                    data.setDataSet(dataSet);
                    chart.setCenterTextSize(14);
                    if(isTablet7){
                        chart.setCenterTextSize(18);
                        chart.setEntryLabelTextSize(18);
                    }
                    if(isTablet10){
                        chart.setCenterTextSize(22);
                        chart.setEntryLabelTextSize(22);
                    }
                    chart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf"));
                    chart.setEntryLabelTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf"));

                    chart.setData(data);
                    chart.invalidate();
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Restores sensor-driven orientation and swaps the spinner for the results view.
            unlockScreenOrientation();
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }
}
