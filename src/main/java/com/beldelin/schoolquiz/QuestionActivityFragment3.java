/*
 * Shows an exit button that ends the quiz and opens ResultActivity. On click it reads the
 * requested question count and time limit from FaqFwPrefUtils and the available count and selected
 * question numbers from the fragment arguments. It then passes the smaller count, the list and the
 * elapsed seconds as intent extras before finishing the host activity.
 */
package com.beldelin.schoolquiz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.beldelin.schoolquiz.utils.FaqFwConsts;
import com.beldelin.schoolquiz.utils.FaqFwPrefUtils;

import java.util.ArrayList;

/***
 * Show Exit button that leads to the result screen.
 */
public class QuestionActivityFragment3 extends Fragment {

    private static final String TAG = "QuestionActivityFrag3";

    private View view;

    public QuestionActivityFragment3() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment3_question, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle state){
        super.onActivityCreated(state);

        Button exitButton = view.findViewById(R.id.exitButton);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResultActivity();
            }
        });
    }

    private void showResultActivity() {
        // FaqFwPrefUtils is pointed at the activity before its getters run.
        FaqFwPrefUtils.setContext(getActivity());
        int qNumbers = FaqFwPrefUtils.getQNumbers();
        long qTimeMinutes = FaqFwPrefUtils.getQTimeMinutes();

        Bundle bundle = getArguments();
        if(bundle != null){
            int availableQuestions = bundle.getInt(FaqFwConsts.AVAILABLE_QUESTIONS);
            ArrayList<Integer> selectedQuestionsList = bundle.getIntegerArrayList(FaqFwConsts.SELECTED_QUESTION_NOS_LIST);

            // The fixed value "Verification" is sent under COMING_FROM_VERIFY.
            String comingFrom = "Verification";
            int questions2Display;
            // Reports the smaller of the two counts, e.g. 8 available with 10 requested gives 8.
            if(availableQuestions < qNumbers){
                // available questions is less than user selected questions
                questions2Display = availableQuestions;
            }else{
                // available questions are more so get user requested questions
                questions2Display = qNumbers;
            }
            // Total time in seconds minus the stored seconds value, e.g. 10 minutes and 135 stored
            // gives 600 - 135 = 465.
            long secondsTaken = qTimeMinutes*60 - FaqFwPrefUtils.getQTimeSeconds();
            if(getActivity() != null){
                Intent intent = new Intent();
                intent.setClass(getActivity(), ResultActivity.class);
                intent.putExtra(FaqFwConsts.COMING_FROM_VERIFY, comingFrom);
                intent.putExtra(FaqFwConsts.AVAILABLE_QUESTIONS, questions2Display);
                intent.putExtra(FaqFwConsts.SELECTED_QUESTION_NOS_LIST, selectedQuestionsList);
                intent.putExtra(FaqFwConsts.TIME_TAKEN_SECONDS, secondsTaken);
                // finish does not return early, so startActivity still runs, and the quiz activity
                // is closed before the result screen appears.
                getActivity().finish();
                startActivity(intent);
            }
        }else{
            Log.d(TAG, "showResultActivity: bundle is null!");
        }
    }
}
