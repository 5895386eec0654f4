/*
 * Shows the home screen, with a styled info label, a level spinner, and start and settings
 * buttons. On every resume a background task opens the shared database and wires the buttons. When
 * the questions table is empty, the same task imports the question bank from a JSON asset.
 * Afterwards, on the UI thread, the spinner is filled with the levels of the selected sections and
 * the panel replaces the progress bar. The orientation is locked while the task runs. Start clears
 * the stored question selection and resets time and section preferences, so QuestionActivity draws
 * a fresh quiz.
 */
package com.beldelin.schoolquiz;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.beldelin.schoolquiz.dbutils.FAQFwDBHelper;
import com.beldelin.schoolquiz.dbutils.tables.QuestionsTable;
import com.beldelin.schoolquiz.dbutils.tables.SelectQATable;
import com.beldelin.schoolquiz.utils.FaqFwConsts;
import com.beldelin.schoolquiz.utils.FaqFwPrefUtils;
import com.beldelin.schoolquiz.utils.FaqFwUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    private ProgressBar progressBar;
    private LinearLayout topPanel;
    private QuestionsTable qt;
    private SQLiteDatabase database;
    /**
     * Time in milliseconds of the last Back press that showed the exit toast; it starts at 0, so
     * the first press is always outside the window.
     */
    private long lastPress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, getString(R.string.app_ad_id));

        // FaqFwPrefUtils is used through static calls, so its context is set before any preference
        // is read or written here.
        FaqFwPrefUtils.setContext(this);


        this.progressBar = findViewById(R.id.progressBar_cyclic);
        this.topPanel = findViewById(R.id.topPanel);
        // The progress bar stays visible and the panel stays hidden until
        // InitializeTask.onPostExecute swaps them.
        progressBar.setVisibility(View.VISIBLE);
        topPanel.setVisibility(View.GONE);


        TextView infoLabel = findViewById(R.id.infoLabelId);

        // highlight parts of the info label with bigger font and colors
        SpannableString ss = new SpannableString(getString(R.string.app_info_label));
        RelativeSizeSpan biggerFont = new RelativeSizeSpan(1.5f);
        RelativeSizeSpan normalFont = new RelativeSizeSpan(1.3f);
        // Spans cover character ranges 0 to 8, 10 to 17 and 21 to 28 (end exclusive) of the label
        // resource, so that text must be at least 28 characters long or setSpan throws
        // IndexOutOfBoundsException.
        ss.setSpan(biggerFont, 0, 8, 0);
        ss.setSpan(new ForegroundColorSpan(Color.MAGENTA), 0, 8, 0);

        ss.setSpan(normalFont, 10, 17, 0);
        ss.setSpan(new ForegroundColorSpan(Color.RED), 10, 17, 0);
        ss.setSpan(new RelativeSizeSpan(1.3f), 21, 28, 0);
        ss.setSpan(new ForegroundColorSpan(Color.RED), 21, 28, 0);

        infoLabel.setText(ss);
    }



    @Override
    protected void onResume() {
        super.onResume();


        // Runs on every resume, not only after creation, so the level list is rebuilt from the
        // current section and level preferences each time the screen comes back.
        new InitializeTask().execute();


    }

    private void initializeMainScreen() {

        // The database is kept in a field because jsonToDB writes the import through it. It is
        // opened on the first resume only, so resumes don't pile up open connections.
        if (database == null) {
            database = new FAQFwDBHelper(this).getWritableDatabase();
        }
        // qt is rebuilt on each resume over the same database object.
        qt = new QuestionsTable(database);

        final SelectQATable sqt = new SelectQATable(database);

        final Button startButton = findViewById(R.id.startButton);

        final Button settingsButton = findViewById(R.id.settingsButton);


        //Set OnClickListeners for buttons
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // to start on setingsActivity activity
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the stored question selection; QuestionActivity reuses any selection it
                // finds in this table, so without this a new start would replay the previous quiz.
                sqt.deleteAllRecords();

                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), QuestionActivity.class);
                // reset time
                FaqFwPrefUtils.setContext(MainActivity.this);
                // Time and section are reset; QuestionActivityFragment1 falls back to the first
                // question's section only when the current section is null.
                FaqFwPrefUtils.setQTimeSeconds(0);
                // reset section
                FaqFwPrefUtils.setCurrentSection(null);

                /** check selected sections, if none, save all sections as selected sections */
                Set<String> selectedSectionsSet = FaqFwPrefUtils.getSelectedSections();
                // QuestionActivity passes the selected sections to its question query, so storing
                // all of them makes an empty selection mean every section.
                if (selectedSectionsSet == null || selectedSectionsSet.isEmpty()) {
                    ArrayList<String> tempAllSections = qt.getAllSections();
                    selectedSectionsSet = new HashSet<>(tempAllSections);
                    FaqFwPrefUtils.setSelectedSections(selectedSectionsSet);
                }
                /** END- if none selected then, save all sections as selected sections */
                startActivity(intent);
            }

        });

    }

    private void updateLevelsSpinner() {

        final Spinner spinner =  findViewById(R.id.spinner);
        ArrayList<String> allSections = new ArrayList<String>();  // IMPORTANT- if set is null, this list is ALL sections; see code below.
        // An empty but non-null set gives an empty list here, because only null falls back to all
        // sections.
        Set<String> tempSections = FaqFwPrefUtils.getSelectedSections();
        if(tempSections == null){
            allSections = qt.getAllSections();
        }
        else{
            for(String item: tempSections){
                allSections.add(item);
            }
        }

        // Only levels that occur in the chosen sections are offered.
        ArrayList<String> allQLevels = qt.getLevelsForSections(allSections);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text, allQLevels);

        adapter.setDropDownViewResource(R.layout.spinner_item);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The displayed item view may not exist yet when the first selection fires; in
                // that case nothing is saved or styled.
                if(parent != null && parent.getChildAt(0) != null) {
                    String selectedText = (String) spinner.getSelectedItem();
                    // Both the level text and its index are saved: QuestionActivity draws
                    // questions by the text, and the index restores this spinner next time.
                    FaqFwPrefUtils.setCurrentLevel(selectedText);
                    FaqFwPrefUtils.setCurrentLevelPosition(position);
                    ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.mainScreenTextColor));
                    ((TextView) parent.getChildAt(0)).setTextSize(getResources().getDimension(R.dimen.textview_text_size_normal) / getResources().getDisplayMetrics().density); // For spinner text

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        spinner.setAdapter(adapter);
        // The saved position is restored only after setAdapter, so it indexes the new level list;
        // past its end, the last level is picked.
        spinner.setSelection(Math.min(FaqFwPrefUtils.getCurrentLevelPosition(), allQLevels.size() - 1));
        //Spinner END

    }

    public void importQuestions() {
        // Loads the bundled question bank, whose asset name comes from a string resource, into the
        // open database.
        jsonToDB(getString(R.string.questionBankFileName));
    }

    private void lockScreenOrientation() {
        // Pins the current orientation so a rotation can't recreate the activity while
        // InitializeTask runs; anything other than portrait, including undefined, is locked as
        // landscape.
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    private void unlockScreenOrientation() {
        // SENSOR hands orientation back to the device sensor once the task is done.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onBackPressed() {
        // Give user a chance to press Back again and exit from app.
        long t = System.currentTimeMillis();
        // A second press exits only within 3000 ms of the toast; presses at 10000 and 12500 ms
        // differ by 2500, so the second one calls super, while a press at 14000 would show the
        // toast again.
        if (t - lastPress > 3000) {
            Toast.makeText(this, R.string.pressAgainMsg, Toast.LENGTH_SHORT).show();
            lastPress = t;
        } else {
            super.onBackPressed();
        }

    }

    /**
     * On each resume, onPreExecute locks the orientation, doInBackground prepares tables,
     * listeners and the import if one is needed, and onPostExecute fills the spinner and reveals
     * the panel.
     */
    private class InitializeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // prevent orientation change
            lockScreenOrientation();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            Log.d(TAG, "doInBackground: STARTED");
            initializeMainScreen();


            RelativeLayout mainLayout = findViewById(R.id.spinnerLayoutId);
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        final Spinner spinner =  findViewById(R.id.spinner);
                    spinner.performClick();
                }
            });

            // An empty questions table marks a first run; the asset is imported only then, so
            // later resumes don't insert the bank again.
            if (qt.getAllQuestionsCount() == 0) {
                importQuestions();
            }

            Log.d(TAG, "doInBackground: FINISHED");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // The spinner is filled only after the import, because its levels are read from the
            // questions table.
            updateLevelsSpinner();
            // allow orientation change again
            unlockScreenOrientation();

            progressBar.setVisibility(View.GONE);
            topPanel.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Opens the named asset and passes the stream and the shared database to FaqFwUtils. Returns
     * true only when that import reports success, and false when the asset can't be opened,
     * because an IOException leaves the stream null.
     */
    private boolean jsonToDB(String assetFileName) {

        InputStream examJSON = null;
        try {
            AssetManager assetManager = getAssets();
            examJSON = assetManager.open(assetFileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        boolean success = false;
        if(examJSON != null) {
            // jsonToDB importer
            success = FaqFwUtils.insertFromJsonToDatabase(examJSON, database);
            if(success){
                Log.i(FaqFwConsts.LOG_PREFIX, getString(R.string.importSuccessMsg));
            }
            else{
                Log.e(FaqFwConsts.LOG_PREFIX, getString(R.string.importFailedMsg));
            }
        }
        else{
            Log.e(FaqFwConsts.LOG_PREFIX, getString(R.string.importFailedMsg));
        }
        return success;
    }
}
