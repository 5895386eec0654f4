/*
 * Header fragment that shows the current section and the number of questions in the quiz. Its
 * arguments come from QuestionActivity. The view is inflated in onCreateView and its labels are
 * filled in onActivityCreated. changeSection, called by the activity's page listener, works only
 * after that setup has found the section label.
 */
package com.beldelin.schoolquiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beldelin.schoolquiz.utils.FaqFwConsts;
import com.beldelin.schoolquiz.utils.FaqFwPrefUtils;

public class QuestionActivityFragment1 extends Fragment {

    private TextView sectionTextView;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment1_question, container, false);

        return view;
    }

    // changes the shown section
    void changeSection(String section) {
        // Needs sectionTextView, which initializeFragment1 finds; before onActivityCreated it is
        // still null.
        sectionTextView.setText(section);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // By this point onCreateView has stored view, which initializeFragment1 searches.
        initializeFragment1();
    }

    private void initializeFragment1() {

        sectionTextView = view.findViewById(R.id.sectionTextView);

        FaqFwPrefUtils.setContext(getActivity());
        int userQuestions = FaqFwPrefUtils.getQNumbers();

        // get arguments passed to fragment1
        Bundle localBundle;

        localBundle = getArguments();
        if(localBundle != null) {
            int availableQNumbers = localBundle.getInt(FaqFwConsts.AVAILABLE_QUESTIONS);

            // set section
            String section;

            // A stored current section takes priority; only when none is stored, as after Start
            // resets it, is the first question's section from the arguments shown, and a null
            // there leaves the label empty.
            section = FaqFwPrefUtils.getCurrentSection();
            if(section == null) {
                section = localBundle.getString(FaqFwConsts.FIRST_QUESTION_SECTION);
                sectionTextView.setText(section);
            }
            else
            {
                sectionTextView.setText(section);

            }
            int questionsToShow = 0;
            // The smaller of available and requested is shown: 12 available against 20 requested
            // shows 12.
            if(availableQNumbers < userQuestions ){ questionsToShow = availableQNumbers; }
            else{ questionsToShow =  userQuestions; }
            updateFragmentQNos(questionsToShow);

        } // localBundle != null ENDS

    }

    private void updateFragmentQNos(int qNumbers) {

        TextView questionNoTextView = view.findViewById(R.id.questionNoTextView);

        questionNoTextView.setText(String.valueOf(qNumbers));

    }

}
