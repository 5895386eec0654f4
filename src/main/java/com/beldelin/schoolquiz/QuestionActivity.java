/*
 * Runs a quiz as swipeable pages: each question is a fragment in a ViewPager, and the Prev and
 * Next buttons are kept in step with the shown page. On each resume a background task picks the
 * question numbers and loads those questions. The numbers come from SelectQATable if any are
 * stored there; otherwise they are drawn for the current level and selected sections and then
 * saved. The same task installs the header fragments, and the pager adapter is attached afterwards
 * on the UI thread. The COMING_FROM extra "Result" switches to review mode: no new draw is made,
 * Fragment3 replaces Fragment1a, and pages are flagged. Back does nothing here.
 */
package com.beldelin.schoolquiz;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beldelin.schoolquiz.dbutils.FAQFwDBHelper;
import com.beldelin.schoolquiz.dbutils.tables.QuestionsTable;
import com.beldelin.schoolquiz.dbutils.tables.SelectQATable;
import com.beldelin.schoolquiz.utils.FaqFwConsts;
import com.beldelin.schoolquiz.utils.FaqFwPrefUtils;
import com.beldelin.schoolquiz.utils.QuestionWithAnswers;

import java.util.ArrayList;

public class QuestionActivity extends AppCompatActivity implements Communicator {

    private ProgressBar progressBar;
    private RelativeLayout questionsLayout;
    private LinearLayout navLayout;
    /**
     * qt and sqt both wrap tempDB.
     */
    public QuestionsTable qt;
    public SelectQATable sqt;
    /**
     * Questions of this quiz. It is null until initializeQuestionsScreen runs and is reloaded only
     * when null or empty, so it survives later resumes.
     */
    private ArrayList<QuestionWithAnswers> qas;
    /**
     * Question numbers of this quiz, mirrored in SelectQATable so the same set is found again.
     */
    private ArrayList<Integer> selectedQNumbers;
    private Button prevButton;
    private Button nextButton;

    // prefs
    private int qNumbers = FaqFwPrefUtils.DEFAULT_VALUE;


    private static final String TAG = "QuestionActivity";

    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private SQLiteDatabase tempDB;

    /**
     * Index of the shown page, shared by both buttons and by onPageSelected, which each keep it
     * equal to the pager's page.
     */
    private int currentPosition;
    /**
     * COMING_FROM intent extra; the value "Result", in any case, selects review mode wherever it
     * is checked.
     */
    private String fromResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        progressBar = findViewById(R.id.progressBar_cyclic);
        questionsLayout = findViewById(R.id.questionsLayoutId);
        progressBar.setVisibility(View.VISIBLE);
        questionsLayout.setVisibility(View.GONE);

        mPager = findViewById(R.id.pager);

        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());

        // One writable database for this activity; it is opened here, closed in onDestroy, and
        // shared by qt and sqt.
        tempDB = new FAQFwDBHelper(this.getApplicationContext()).getWritableDatabase();

        qt = new QuestionsTable(tempDB);
        sqt = new SelectQATable(tempDB);

        prevButton = findViewById(R.id.prevButtonId);
        nextButton = findViewById(R.id.nextButtonId);
        currentPosition = 0;
        // The quiz opens on the first page, so only Next starts enabled.
        prevButton.setEnabled(false);
        nextButton.setEnabled(true);

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mPager != null) {
                    if(currentPosition != 0) {
                        if(!nextButton.isEnabled()) { nextButton.setEnabled(true); }
                        // The index is decremented before paging; from page 1 it becomes 0, the
                        // first page shows and Prev is disabled.
                        mPager.setCurrentItem(--currentPosition);
                        if(currentPosition == 0) { prevButton.setEnabled(false);}
                    }
                    else{
                        // currentPosition ==0; currentPosition should'nt be -ve
                        prevButton.setEnabled(false);
                    }
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mPagerAdapter != null) {
                    if(currentPosition != mPagerAdapter.getCount() - 1) {
                        if (!prevButton.isEnabled()) {
                            prevButton.setEnabled(true);
                        }
                        // With 10 pages, a press on page 8 moves to 9, which equals getCount() -
                        // 1, so Next is disabled.
                        mPager.setCurrentItem(++currentPosition);
                        if(currentPosition == mPagerAdapter.getCount() - 1) { nextButton.setEnabled(false);}
                    }
                    else{
                        // already on the last page
                        nextButton.setEnabled(false);
                    }
                }
            }
        });


    } //end- onCreate

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tempDB.close();
    }


    @Override
    protected void onResume() {
        super.onResume();
        new QATask().execute();

    }


    private void setMyPagerAdapter() {

        mPager.setAdapter(mPagerAdapter);

        // A resume sets the adapter again, so the listener of the last one is dropped first.
        mPager.clearOnPageChangeListeners();
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {

                // An offset of 0 means the pager rests on page pos; calls made mid-swipe are
                // ignored, so pages that are only passed over don't change the section.
                if (posOffset == 0) {
                    // used to change section, only when page (question) scrolling has stopped
                    QuestionActivityFragment1 qaFragment1;
                    // Looked up by the tag set in initializeFragments; it can be null until that
                    // transaction has been applied.
                    qaFragment1 = (QuestionActivityFragment1) getSupportFragmentManager().findFragmentByTag("Fragment1");

                    // Stored so that QuestionActivityFragment1, when it is created again, shows
                    // this section instead of the first question's.
                    FaqFwPrefUtils.setCurrentSection(qas.get(pos).getSection());
                    if (qaFragment1 != null) {
                        qaFragment1.changeSection(qas.get(pos).getSection());
                    }

                    if(fromResult != null && fromResult.equalsIgnoreCase("Result")) {
                        respond(qas.get(pos).getQuestionId());
                    }
                } // posOffset == 0 END-if

            }//end- onPageScrolled

            @Override
            public void onPageSelected(int position) {
                // Also catches swipes, which bypass the buttons; without this the buttons would
                // step from a stale index.
                currentPosition = position;

                if(position == 0) { prevButton.setEnabled(false);}
                else{
                    if(!prevButton.isEnabled()) { prevButton.setEnabled(true); }
                }

                if(position == mPagerAdapter.getCount() - 1) { nextButton.setEnabled(false);}
                else{
                    if(!nextButton.isEnabled()) { nextButton.setEnabled(true); }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Setting the adapter goes back to the first page; this returns to the page shown before,
        // through the listener.
        mPager.setCurrentItem(currentPosition, false);
    }

    /**
     * Shows the popup_swipe layout as a long, vertically centred toast; the layout is inflated
     * against the questions layout without being attached to it.
     */
    private void displaySwipeToast() {
        final LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.popup_swipe, (ViewGroup) findViewById(R.id.questionsLayoutId), false);
        // Calling the Toast constructor requires a Context
        final Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(layout);
        toast.show();
    }


    // ScreenSlidePagerAdapter refers to Fragments
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            String questionText;
            // With no questions, getCount drops to 0 whenever the requested count is positive, so
            // this null return is reached only in other cases.
            if(qas.size() > 0) {

                QuestionWithAnswers tempQA = qas.get(position);

                // more than one answer (comma separated) uses check boxes, otherwise radio buttons
                if(tempQA.getAnswer().contains(",")){

                    QuestionActivityFragment2Check f;
                    f = new QuestionActivityFragment2Check(); // new fragment created as many times as getItem() is called;

                    Bundle paramsBundle = new Bundle();
                    paramsBundle.putInt("QNo", tempQA.getQuestionId());
                    // Page text is numbered from 1, so position 0 shows "1. " before the question.
                    questionText = (position + 1) + ". " + tempQA.getQuestion();
                    paramsBundle.putString("Q", questionText);
                    paramsBundle.putString("A1", tempQA.getOptionA());
                    paramsBundle.putString("A2", tempQA.getOptionB());
                    paramsBundle.putString("A3", tempQA.getOptionC());
                    paramsBundle.putString("A4", tempQA.getOptionD());
                    paramsBundle.putString("A5", tempQA.getOptionE());
                    // The review flag is passed on so the page can behave as a review.
                    if (fromResult != null && fromResult.equalsIgnoreCase("Result")) {
                        paramsBundle.putString(FaqFwConsts.COMING_FROM, "Result");
                    }
                    f.setArguments(paramsBundle);

                    return f;
                }
                else {
                    QuestionActivityFragment2Radio f;
                    f = new QuestionActivityFragment2Radio(); // new fragment created as many times as getItem() is called;

                    Bundle paramsBundle = new Bundle();
                    paramsBundle.putInt("QNo", tempQA.getQuestionId());

                    questionText = (position + 1) + ". " + tempQA.getQuestion();
                    paramsBundle.putString("Q", questionText);
                    paramsBundle.putString("A1", tempQA.getOptionA());
                    paramsBundle.putString("A2", tempQA.getOptionB());
                    paramsBundle.putString("A3", tempQA.getOptionC());
                    paramsBundle.putString("A4", tempQA.getOptionD());
                    paramsBundle.putString("A5", tempQA.getOptionE());
                    if (fromResult != null && fromResult.equalsIgnoreCase("Result")) {
                        paramsBundle.putString(FaqFwConsts.COMING_FROM, "Result");
                    }
                    f.setArguments(paramsBundle);

                    return f;
                }
            }
            // return null if qas.size() < 1
            return null;
        }

        @Override
        public int getCount() {
            // Caps the count at the loaded size and shows a toast once, because after qNumbers is
            // lowered the test fails on later calls; with 20 requested and 12 loaded, one toast
            // appears and 12 pages are shown.
            if(qas.size() < qNumbers) {
                // Means available questions in query for given level are less than what is required in user preferences.
                Toast.makeText(getApplicationContext(), getString(R.string.requestedQuestionsMsg) + qNumbers
                        + getString(R.string.availableQuestionsMsg) + qas.size(), Toast.LENGTH_LONG).show();
                qNumbers = qas.size();
            }
            return qNumbers;
        }


    } // end of ScreenSlidePagerAdapter

    /**
     * Builds both header fragments from one shared bundle holding the available count, the
     * selected numbers, the first question's section and the review flag; in review mode the
     * second slot gets QuestionActivityFragment3 instead of QuestionActivityFragment1a.
     */
    private void initializeFragments() {

        // INITIALIZING FRAGMENT1

        QuestionActivityFragment1 qaFragment1;
        QuestionActivityFragment1a qaFragment1a;

        qaFragment1 = new QuestionActivityFragment1();
        qaFragment1a = new QuestionActivityFragment1a();

        // Common settings
        Bundle paramsBundle = new Bundle();
        paramsBundle.putInt(FaqFwConsts.AVAILABLE_QUESTIONS, qas.size());
        paramsBundle.putIntegerArrayList(FaqFwConsts.SELECTED_QUESTION_NOS_LIST, selectedQNumbers);
        // With no loaded question there is no first section, and the header stays empty.
        paramsBundle.putString(FaqFwConsts.FIRST_QUESTION_SECTION, qas.isEmpty() ? null : qas.get(0).getSection());

        if (fromResult != null && fromResult.equalsIgnoreCase("Result")) {
            paramsBundle.putString(FaqFwConsts.COMING_FROM, "Result");

        }
        qaFragment1.setArguments(paramsBundle);  // passing values to init method of fragment1
        // The "Fragment1" tag is the one the page listener looks up to change the section.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment1_container, qaFragment1, "Fragment1").commit();

        // INITIALIZING FRAGMENT1a
        if(fromResult != null && fromResult.equalsIgnoreCase("Result")) {

            QuestionActivityFragment3 qaFragment3;
            qaFragment3 = new QuestionActivityFragment3();
            qaFragment3.setArguments(paramsBundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment1a_container, qaFragment3, "Fragment3").commit();
        }
        else {
            qaFragment1a.setArguments(paramsBundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment1a_container, qaFragment1a, "Fragment1a").commit();

        }
    } // initializeFragments END

    /**
     * Fills qNumbers, fromResult, selectedQNumbers and qas. Numbers already held in the field or
     * stored in SelectQATable are reused, so a resume or a return keeps the same quiz. New numbers
     * are drawn only outside review mode and only when none are stored.
     */
    private void initializeQuestionsScreen() {

        navLayout = findViewById(R.id.navigationLayoutId);

        FaqFwPrefUtils.setContext(this);
        qNumbers = FaqFwPrefUtils.getQNumbers();


        fromResult = getIntent().getStringExtra(FaqFwConsts.COMING_FROM);
        if(fromResult != null && fromResult.equalsIgnoreCase("Result")) {
            Log.d(TAG, "initializeQuestionsScreen: Coming from Result");
            if(selectedQNumbers == null || selectedQNumbers.size() == 0 ) {
                selectedQNumbers = sqt.getAllSelectedQuestions();
            }
        }
        else{
            Log.d(TAG, "initializeQuestionsScreen: Not Coming from Result");
            if(selectedQNumbers == null || selectedQNumbers.size() == 0 ) {
                selectedQNumbers = sqt.getAllSelectedQuestions();
            }
            if(selectedQNumbers == null || selectedQNumbers.size() == 0 ) {
                // The draw is written back to SelectQATable, replacing older rows, so later
                // resumes and screens find this set.
                selectedQNumbers = qt.getQuestionNosForLevel(FaqFwPrefUtils.getCurrentLevel(), qNumbers, FaqFwPrefUtils.getSelectedSections());

                sqt.deleteAllRecords();
                sqt.insertSelectedQuestions(selectedQNumbers);
            }

        }

        if(qas == null || qas.size() == 0 ) {

            // Loaded once per activity instance; later resumes keep the list already held.
            qas = qt.getQuestionsForQNos(selectedQNumbers);
        }

    }

    // Lock current orientation while the async task runs.
    private void lockScreenOrientation() {
        int currentOrientation = getResources().getConfiguration().orientation;
        // Any orientation other than portrait, including undefined, is locked as landscape.
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    private void unlockScreenOrientation() {
        // SENSOR hands orientation back to the device sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    // Back button is disabled on the quiz screen
    @Override
    public void onBackPressed() {

    }


    @Override
    public void respond(int position) {

    }

    /**
     * The pager is attached only in onPostExecute, after qas is loaded, because getCount and
     * getItem read qas, which is null before the load.
     */
    private class QATask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // prevent orientation change
            lockScreenOrientation();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            initializeQuestionsScreen();
            initializeFragments();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // pager adapter is set here, on the UI thread
            setMyPagerAdapter();
            navLayout.setVisibility(View.VISIBLE);
            // allow orientation change again
            unlockScreenOrientation();
            progressBar.setVisibility(View.GONE);
            questionsLayout.setVisibility(View.VISIBLE);
        }
    }
} // end- QuestionActivity
