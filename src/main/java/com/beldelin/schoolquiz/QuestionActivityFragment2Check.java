/*
 * Shows one question with five checkbox options, lettered A to E, in two modes chosen by the
 * COMING_FROM argument. In quiz mode, ticking or unticking a box adds or removes that letter for
 * the question through questionActivity.sqt and highlights the box. In results mode ("Result") the
 * boxes are locked and painted from the stored picks and from qt.getResult: picked options red, qt
 * options green, plus a status label. Answers travel as letter strings such as "B" or "A,C" and
 * are split on commas before each letter is mapped to its box. onActivityCreated reads the
 * arguments behind a progress bar, and onResume restores picks or result colours and then reveals
 * the question.
 */
package com.beldelin.schoolquiz;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldelin.schoolquiz.utils.FaqFwConsts;

public class QuestionActivityFragment2Check extends QuestionActivityFragment2 implements View.OnClickListener{
    private View view;
    private TextView questionTextView;

    private CheckBox option1CB;
    private CheckBox option2CB;
    private CheckBox option3CB;
    private CheckBox option4CB;
    private CheckBox option5CB;

    /**
     * Question number from the "QNo" argument; it is the key for every sqt and qt lookup.
     */
    private int questionId;
    private QuestionActivity questionActivity;
    /**
     * Captured in onCreateView and used for every colour lookup. updateResult does nothing while
     * it is null.
     */
    private Context context;
    private LinearLayout topPanel;
    private ProgressBar progressBar;
    private LinearLayout questionLayout;
    private RelativeLayout resultStatusLayout;
    private TextView resultTextView;
    /**
     * Arguments kept after initialisation because updateOptionsWithAnswers reads COMING_FROM from
     * them on each resume.
     */
    private Bundle bundle=null;
    public QuestionActivityFragment2Check() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Only finds views and keeps the context here. Options and listeners are wired later in
        // initializeFragment2.
        view = inflater.inflate(R.layout.fragment2_question, container, false);
        topPanel = view.findViewById(R.id.topPanelId);
        questionTextView = view.findViewById(R.id.questionTextView);
        progressBar= view.findViewById(R.id.progressBar_cyclic);
        questionLayout = view.findViewById(R.id.questionLayoutId);
        resultStatusLayout = view.findViewById(R.id.resultStatusLayout);
        resultTextView = view.findViewById(R.id.resultLabelTextView);
        context = getContext();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Until onResume, the top panel sits centred and the progress bar stands in for the hidden
        // question.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topPanel.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        questionLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        initializeFragment2();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bundle.getInt gives 0 when "QNo" is missing, so only a negative id skips restoring the
        // options.
        if (questionId >= 0)
            updateOptionsWithAnswers();
        // Moves the panel back to the top and swaps the progress bar for the question, after the
        // options have been repainted.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topPanel.getLayoutParams();
        layoutParams.gravity = Gravity.TOP;
        questionLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void initializeFragment2() {
        // The cast requires the host to be a QuestionActivity, because every click and answer
        // lookup goes through its sqt and qt fields.
        questionActivity = (QuestionActivity) getActivity();
        option1CB = view.findViewById(R.id.option1CB);
        option2CB = view.findViewById(R.id.option2CB);
        option3CB = view.findViewById(R.id.option3CB);
        option4CB = view.findViewById(R.id.option4CB);
        option5CB = view.findViewById(R.id.option5CB);
        bundle  = getArguments();
        if(bundle !=null){
            // Each text is applied only when its key is present, so an absent key leaves the
            // layout's own label.
            String Q = bundle.getString("Q");
            if (Q!=null)
                questionTextView.setText(Q);
            String A1 = bundle.getString("A1");
            if (A1 != null)
                option1CB.setText(A1);
            String A2 = bundle.getString("A2");
            if (A2 != null)
                option2CB.setText(A2);
            String A3 = bundle.getString("A3");
            if (A3 != null)
                option3CB.setText(A3);
            String A4 = bundle.getString("A4");
            if (A4 != null)
                option4CB.setText(A4);
            String A5 = bundle.getString("A5");
            if (A5 != null)
                option5CB.setText(A5);
        }

        option1CB.setOnClickListener(this);
        option2CB.setOnClickListener(this);
        option3CB.setOnClickListener(this);
        option4CB.setOnClickListener(this);
        option5CB.setOnClickListener(this);

        // Read after the listeners are set. It supplies the id used by every click and lookup.
        questionId = bundle.getInt("QNo");
    }

    @Override
    public void updateOptionsWithAnswers() {
        // COMING_FROM decides the mode. "Result", in any case, shows the results view with locked
        // boxes; anything else, including no value, keeps the boxes editable.
        String fromResult = bundle.getString(FaqFwConsts.COMING_FROM);
        String strPickedOptions = questionActivity.sqt.getResult(questionId);
        String strCorrectOptions = questionActivity.qt.getResult(questionId);
        if (fromResult!=null && fromResult.equalsIgnoreCase("Result")) {
            resultStatusLayout.setVisibility(View.VISIBLE);

            // The status text comes from sqt.getStatus and only sets the label's words and colour.
            updateResult(questionActivity.sqt.getStatus(questionId));
            if (strPickedOptions != null) {
                // Several picks always go through selectOptions. A single pick equal to the qt
                // string, ignoring case, is just checked and painted green.
                if (strPickedOptions.contains(",")) {
                    selectOptions(strPickedOptions, strCorrectOptions);
                } else {
                    if (strPickedOptions.equalsIgnoreCase(strCorrectOptions)) {
                        markSelectedOption(strPickedOptions);
                        markCorrectOption(strCorrectOptions); //mark green
                    } else {
                        // Example: a pick of "A" with qt "C" leaves A checked and red, and C
                        // green.
                        selectOptions(strPickedOptions, strCorrectOptions); //one picked, another correct
                    }
                }
            } else { //no options selected. (unattempted). Show the multiple correct options
                // Nothing was picked, so only the qt letters are painted green and no box is
                // checked here.
                if (strCorrectOptions.contains(",")) {
                    // Example: qt "A,D" paints A and D green.
                    String[] splitArray = strCorrectOptions.split(",");
                    for (String optionVal : splitArray) {
                        markCorrectOption(optionVal);
                    }
                } else {
                    markCorrectOption(strCorrectOptions);
                }
            }
            // Locking every box stops the results view from changing the stored picks through
            // onClick.
            option1CB.setEnabled(false);
            option2CB.setEnabled(false);
            option3CB.setEnabled(false);
            option4CB.setEnabled(false);
            option5CB.setEnabled(false);
        } else {
            resultStatusLayout.setVisibility(View.GONE);
            option1CB.setEnabled(true);
            option2CB.setEnabled(true);
            option3CB.setEnabled(true);
            option4CB.setEnabled(true);
            option5CB.setEnabled(true);
            // Reapplies the primary-colour highlight to each stored pick after the user returns to
            // the question.
            colorOptions(strPickedOptions);
        }

    }

    /**
     * Paints each picked letter in the primary colour. A null value means no picks and changes
     * nothing.
     */
    private void colorOptions(String strPickedOptions) {
        if (strPickedOptions != null){
            if (strPickedOptions.contains(",")){
                // Splitting "A,C" yields "A" and "C", and each is highlighted separately.
                String [] splitArray = strPickedOptions.split(",");
                for (String optionVal:splitArray){
                    markResult(optionVal);
                }
            }else{
                markResult(strPickedOptions);
            }
        }
    }
    /**
     * The letter switch is case-sensitive, unlike the other option helpers. Any text other than
     * the capitals A to E maps to -1 and leaves every box as it is.
     */
    private void markResult(String strPickedOption) {
        int index;
        switch (strPickedOption) {
            case "A":
                index = 0;
                break;
            case "B":
                index = 1;
                break;
            case "C":
                index = 2;
                break;
            case "D":
                index = 3;
                break;
            case "E":
                index = 4;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                option1CB.setTextColor(Color.WHITE);
                option1CB.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                break;
            case 1:
                option2CB.setTextColor(Color.WHITE);
                option2CB.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                break;
            case 2:
                option3CB.setTextColor(Color.WHITE);
                option3CB.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                break;
            case 3:
                option4CB.setTextColor(Color.WHITE);
                option4CB.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                break;
            case 4:
                option5CB.setTextColor(Color.WHITE);
                option5CB.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                break;
            default:
                break;

        }
    }

    /**
     * Checks each picked letter and paints it red, then paints each qt letter green. Green is
     * applied last, so a pick that also appears in qt ends up green. Example: picks "A,B" with qt
     * "B,C" leave A checked and red, B checked and green, and C green.
     */
    private void selectOptions(String strPickedOptions, String strCorrectOptions) {
        String [] splitArray=null;
        String [] splitCorrectArray =null;
        // A null qt string leaves splitCorrectArray null, and only the picks are painted.
        if (strCorrectOptions != null){
            if (strCorrectOptions.contains(",")){   //convert to array
                splitCorrectArray = strCorrectOptions.split(",");
            } else { //single correct option
                splitCorrectArray = new String[]{strCorrectOptions};
            }
        }
        // The comma branch and the single-letter branch do the same work; a single letter is
        // simply handled without splitting.
        if (strPickedOptions.contains(",")){
            splitArray = strPickedOptions.split(",");
            for (String s : splitArray) { //A,B,C
                markSelectedOption(s);
                markWrongOption(s); //mark red to wrong options
            }
            if (splitCorrectArray != null){
                for (String correctOpt : splitCorrectArray) {
                    markCorrectOption(correctOpt); //mark green
                }
            }
        }else { //single option "A"
            markSelectedOption(strPickedOptions);
            markWrongOption(strPickedOptions); //mark red to wrong options
            if (splitCorrectArray != null){
                for (String correctOpt : splitCorrectArray) {
                    markCorrectOption(correctOpt); //mark green
                }
            }
        }
    }

    /**
     * Letters match ignoring case, and null or any other value checks nothing. Boxes are only ever
     * checked here, never cleared.
     */
    private void markSelectedOption(String value) {
        if (value != null){
            if (value.equalsIgnoreCase("A")){
                option1CB.setChecked(true);
            }else if (value.equalsIgnoreCase("B")){
                option2CB.setChecked(true);
            }else if (value.equalsIgnoreCase("C")){
                option3CB.setChecked(true);
            }else if (value.equalsIgnoreCase("D")){
                option4CB.setChecked(true);
            }else if (value.equalsIgnoreCase("E")){
                option5CB.setChecked(true);
            }
        }
    }

    /**
     * Results colours: this method gives orange-red and markCorrectOption gives green. Both use
     * markOptionWithColor and skip null.
     */
    private void markWrongOption(String value) {
        if (value != null){
            markOptionWithColor(value, ContextCompat.getColor(context, R.color.orangeRed));
        }
    }

    private void markCorrectOption(String value) {
        if (value != null){
            markOptionWithColor(value, ContextCompat.getColor(context, R.color.greenColor));
        }
    }

    /**
     * Letters are split without trimming, so an entry such as " C" from "A, C" matches no box.
     */
    private void markOptionWithColor(String value, int color) {
        if (value.equalsIgnoreCase("A")){
            option1CB.setTextColor(Color.WHITE);
            option1CB.setBackgroundColor(color);

        }else if (value.equalsIgnoreCase("B")){
            option2CB.setTextColor(Color.WHITE);
            option2CB.setBackgroundColor(color);

        }else if (value.equalsIgnoreCase("C")){
            option3CB.setTextColor(Color.WHITE);
            option3CB.setBackgroundColor(color);

        }else if (value.equalsIgnoreCase("D")){
            option4CB.setTextColor(Color.WHITE);
            option4CB.setBackgroundColor(color);

        }else if (value.equalsIgnoreCase("E")){
            option5CB.setTextColor(Color.WHITE);
            option5CB.setBackgroundColor(color);
        }
    }

    @Override
    public void onClick(View v) {
        CheckBox userCB;
        // Clicks from views other than checkboxes, or from checkboxes with other ids, are ignored.
        if (v instanceof CheckBox){
            userCB = (CheckBox) v;
            switch (userCB.getId() ){
                case R.id.option1CB:
                    // isChecked already reflects the state after the click, so a tick appends the
                    // letter for this question and an untick removes it.
                    if (userCB.isChecked()){
                        questionActivity.sqt.appendResult(questionId, "A");
                        option1CB.setTextColor(Color.WHITE);
                        option1CB.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    } else{
                        questionActivity.sqt.removeResult(questionId, "A");
                        option1CB.setTextColor(Color.DKGRAY);
                        // Clearing returns the box to the gray background with dark gray text.
                        option1CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
                    }
                    break;
                case R.id.option2CB:
                    if (userCB.isChecked()){
                        questionActivity.sqt.appendResult(questionId, "B");
                        option2CB.setTextColor(Color.WHITE);
                        option2CB.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    } else{
                        questionActivity.sqt.removeResult(questionId, "B");
                        option2CB.setTextColor(Color.DKGRAY);
                        option2CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
                    }
                    break;
                case R.id.option3CB:
                    if (userCB.isChecked()){
                        questionActivity.sqt.appendResult(questionId, "C");
                        option3CB.setTextColor(Color.WHITE);
                        option3CB.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    } else{
                        questionActivity.sqt.removeResult(questionId, "C");
                        option3CB.setTextColor(Color.DKGRAY);
                        option3CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
                    }
                    break;
                case R.id.option4CB:
                    if (userCB.isChecked()){
                        questionActivity.sqt.appendResult(questionId, "D");
                        option4CB.setTextColor(Color.WHITE);
                        option4CB.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    } else{
                        questionActivity.sqt.removeResult(questionId, "D");
                        option4CB.setTextColor(Color.DKGRAY);
                        option4CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
                    }
                    break;
                case R.id.option5CB:
                    if (userCB.isChecked()){
                        questionActivity.sqt.appendResult(questionId, "E");
                        option5CB.setTextColor(Color.WHITE);
                        option5CB.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    } else{
                        questionActivity.sqt.removeResult(questionId, "E");
                        option5CB.setTextColor(Color.DKGRAY);
                        option5CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
                    }
                    break;
            }

        }
    }

    /**
     * Shows the status word as given and colours it, ignoring case: "correct" in light green,
     * "unattempted" in amber, and anything else in orange-red. A null status or null context
     * leaves the label unchanged.
     */
    private void updateResult(String questionStatus) {
        if (questionStatus !=null && context !=null){
            if (questionStatus.equalsIgnoreCase("correct")){
                resultTextView.setText(questionStatus);
                resultTextView.setTextColor(ContextCompat.getColor(context, R.color.lightGreenColor));
            }else if (questionStatus.equalsIgnoreCase("unattempted")){
                resultTextView.setText(questionStatus);
                resultTextView.setTextColor(ContextCompat.getColor(context, R.color.amberColor));
            }else { //wrong
                resultTextView.setText(questionStatus);
                resultTextView.setTextColor(ContextCompat.getColor(context, R.color.orangeRed));
            }
        }
    }
}
