/*
 * Runs the countdown for a quiz attempt and opens ResultActivity when the time runs out or the
 * submit button is pressed. Settings come from FaqFwPrefUtils and the fragment arguments during
 * onActivityCreated. onPause saves the remaining seconds to FaqFwPrefUtils, and onResume reads
 * them back and rebuilds the CountDownTimer from that value, so the clock continues across pauses.
 * Every tick passes through formatTimeText, which formats the label and also overwrites
 * totalSecondsLeft. That field is what the save, the finish check and the time-taken figure all
 * read.
 */
package com.beldelin.schoolquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beldelin.schoolquiz.utils.FaqFwConsts;
import com.beldelin.schoolquiz.utils.FaqFwPrefUtils;

import java.util.ArrayList;
import java.util.Locale;

public class QuestionActivityFragment1a extends Fragment {
    private View view;
    private CountDownTimer timer;
    private static final String TAG = "Fragment1a";
    private ArrayList<Integer> selectedQuestionsList;
    private int qNumbers = FaqFwPrefUtils.DEFAULT_VALUE; //default 5 questions
    private int qTimeMinutes = FaqFwPrefUtils.DEFAULT_VALUE; //default 5 minutes
    /**
     * Seconds remaining on the clock. formatTimeText writes it on every display and onPause
     * persists it. A value of zero read back in onResume means nothing was saved, so a fresh full
     * countdown starts.
     */
    private long totalSecondsLeft = 0;
    private TextView qTimeTextView;
    /**
     * Value of COMING_FROM in the arguments. "Result", in any case, stops the timer's finish from
     * opening the result screen.
     */
    private String fromResult;

    public QuestionActivityFragment1a() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment1a_question, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeFragment1a();
    }

    private void initializeFragment1a() {
        qTimeTextView = view.findViewById(R.id.timeTextView);
        Button submitBtn = view.findViewById(R.id.submitButton);

        FaqFwPrefUtils.setContext(getActivity());
        qNumbers = FaqFwPrefUtils.getQNumbers();
        qTimeMinutes = FaqFwPrefUtils.getQTimeMinutes();

        Bundle data = getArguments();
        if(data !=null){
            int requestedQuestions = data.getInt(FaqFwConsts.AVAILABLE_QUESTIONS);
            selectedQuestionsList = data.getIntegerArrayList(FaqFwConsts.SELECTED_QUESTION_NOS_LIST);
            fromResult = data.getString(FaqFwConsts.COMING_FROM);
            // Caps the question count at what the arguments offer: a pref of 10 with 7 available
            // gives 7, while a larger available count keeps the pref value.
            if (requestedQuestions < qNumbers){
                qNumbers = requestedQuestions; //update to available questions
            }

            totalSecondsLeft = FaqFwPrefUtils.getQTimeSeconds();

            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling first stops any later tick or finish callback, so onFinish cannot
                    // launch the result screen a second time.
                    timer.cancel(); //cancel timer
                    showResultActivity(); //start result activity
                }
            });
        }
    }

    private void showResultActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, ResultActivity.class);
            intent.putExtra(FaqFwConsts.AVAILABLE_QUESTIONS, qNumbers);
            intent.putExtra(FaqFwConsts.SELECTED_QUESTION_NOS_LIST, selectedQuestionsList);
            // Time taken is the full allotment minus one less than the seconds left. For example,
            // 5 minutes with 120 seconds left gives 300 - 119 = 181.
            intent.putExtra(FaqFwConsts.TIME_TAKEN_SECONDS, qTimeMinutes*60 - (totalSecondsLeft-1));
            activity.finish();
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timer != null){
            timer.cancel(); //pause timer
        }
        FaqFwPrefUtils.setQTimeSeconds(totalSecondsLeft);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The old timer must be cleared because updateFragmentQTime returns early while one
        // exists, which would leave the stale countdown running.
        if (timer != null) {
            timer.cancel();
            timer=null;
        }
        totalSecondsLeft = FaqFwPrefUtils.getQTimeSeconds();
        if (totalSecondsLeft != 0){
            qTimeTextView.setText(formatTimeText(totalSecondsLeft));
            updateFragmentQTime(totalSecondsLeft);
        } else {
            qTimeTextView.setText(formatTimeText(qTimeMinutes*60));
            updateFragmentQTime(qTimeMinutes*60);
        }
    }

    private void updateFragmentQTime(long qTime) {
        Log.d(TAG, "updateFragmentQTime: qTime = "+ qTime);
        if (timer != null)
            return;
        timer = new CountDownTimer(qTime*1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 119,400 ms shows as 119 seconds. The
                // same call also stores that value in totalSecondsLeft.
                long totalSeconds = millisUntilFinished/1000;
                qTimeTextView.setText(formatTimeText(totalSeconds));
                Log.d(TAG, "onTick: formatTimeText(totalSeconds) = "+ formatTimeText(totalSeconds));
            }

            public void onFinish() {
                // When the arguments came from "Result", reaching the end of the countdown does
                // nothing.
                if ((fromResult!=null && fromResult.equalsIgnoreCase("Result"))){

                }else{
                    // Opens the result screen only once the last stored count is at most one
                    // second.
                    if (totalSecondsLeft <= 1) //when all divisions show 0:00
                        showResultActivity();
                }

            }
        };
        timer.start();
    }

    private String formatTimeText(long totalSeconds) {
        // Side effect: every formatted value becomes the remaining time that onPause saves and
        // that showResultActivity uses.
        totalSecondsLeft = totalSeconds;
        String minuteString, secondString, timeString;
        // 125 seconds becomes "02:05" and 754 becomes "12:34". Minutes are not wrapped into hours.
        long minutes = totalSeconds/60;
        long seconds = totalSeconds%60;
        if (minutes < 10) {
            minuteString = String.format(Locale.getDefault(),"0%d",minutes);
        } else
            minuteString = String.format(Locale.getDefault(),"%d",minutes);
        if (seconds < 10) {
            secondString = String.format(Locale.getDefault(),"0%d",seconds);
        } else
            secondString = String.format(Locale.getDefault(),"%d",seconds);

        timeString = minuteString +":"+ secondString;
       return timeString;
    }
}
