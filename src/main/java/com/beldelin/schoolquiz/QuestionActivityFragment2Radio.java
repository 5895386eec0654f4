/*
 * Shows one single-choice quiz question with five radio options and keeps the user's pick in the
 * host QuestionActivity. onCreateView inflates the layout and finds the panels. onActivityCreated
 * shows a spinner and calls initializeFragment2, which fills the question and option texts from
 * the argument keys "Q", "A1" to "A5" and reads the question number from "QNo". onResume then
 * restores state from the activity's sqt (the picks that onClick records) and qt (read as the
 * correct answers), and reveals the question. Options map to letters A to E in order, and onClick
 * writes the chosen letter back to sqt.
 */
package com.beldelin.schoolquiz;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.beldelin.schoolquiz.utils.FaqFwConsts;

public class QuestionActivityFragment2Radio extends QuestionActivityFragment2
        implements View.OnClickListener{

    private View view;
    private RadioButton option1CB, option2CB, option3CB, option4CB, option5CB;
    private TextView questionTextView;
    /**
     * Set from the "QNo" argument and used as the key into sqt and qt; Bundle.getInt yields 0 when
     * the key is absent, so the onResume check still passes.
     */
    private int questionId;
    /**
     * Holds the fragment arguments so updateOptionsWithAnswers can read COMING_FROM again after
     * initialization.
     */
    private Bundle bundle = null;
    private QuestionActivity questionActivity;
    private RadioGroup rg;

    /**
     * Captured in onCreateView and used for color lookups and the error toast.
     */
    private Context context;

    private TextView resultTextView;
    private RelativeLayout resultStatusLayout;
    private LinearLayout topPanel;
    private ProgressBar progressBar;
    private LinearLayout questionLayout;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public QuestionActivityFragment2Radio(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment2_radio_question, container, false);
        topPanel = view.findViewById(R.id.topPanelId);
        questionTextView = view.findViewById(R.id.questionTextView);
        progressBar = view.findViewById(R.id.progressBar_cyclic);
        questionLayout = view.findViewById(R.id.questionLayoutId);
        resultStatusLayout = view.findViewById(R.id.resultStatusLayout);
        resultTextView = view.findViewById(R.id.resultLabelTextView);
        context = getContext();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // The cast requires the top panel's parent to be a FrameLayout; CENTER keeps it centered
        // while the spinner shows, and onResume switches it to TOP.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) topPanel.getLayoutParams();
        param.gravity = Gravity.CENTER;

        // The question stays hidden behind the progress bar until onResume has applied the saved
        // answer.
        questionLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Must run before onResume, which relies on the questionActivity, option views and
        // questionId set here.
        initializeFragment2();
    }

    @Override
    public void onResume(){
        super.onResume();
        // The saved pick is restored on every resume, so the options also match sqt after
        // returning to this page.
        if(questionId >= 0){
            updateOptionsWithAnswers();
        }

        // With state applied, the panel moves to the top and the spinner is swapped for the
        // question.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) topPanel.getLayoutParams();
        param.gravity = Gravity.TOP;

        questionLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void initializeFragment2(){
        // The host must be a QuestionActivity, because its sqt and qt tables are read and written
        // here.
        questionActivity = (QuestionActivity) getActivity();

        rg = view.findViewById(R.id.radioGroup);
        option1CB = view.findViewById(R.id.option1CB);
        option2CB = view.findViewById(R.id.option2CB);
        option3CB = view.findViewById(R.id.option3CB);
        option4CB = view.findViewById(R.id.option4CB);
        option5CB = view.findViewById(R.id.option5CB);

        // Each text is set only when its key is present, so missing keys leave the layout's
        // default text.
        this.bundle = getArguments();
        if(bundle != null){
            String question = bundle.getString("Q");
            if(question != null){
                questionTextView.setText(question);
            }
            String o1 = bundle.getString("A1");
            if(o1 != null){
                option1CB.setText(o1);
            }

            String o2 = this.bundle.getString("A2");
            if(o2 != null){
                option2CB.setText(o2);
            }

            String o3 = this.bundle.getString("A3");
            if(o3 != null){
                option3CB.setText(o3);
            }
            String o4 = this.bundle.getString("A4");
            if(o4 != null){
                option4CB.setText(o4);
            }

            String o5 = this.bundle.getString("A5");
            if(o5 != null){
                option5CB.setText(o5);
            }
        }

        // One listener serves the group and all five options; onClick ignores any view that is not
        // a RadioButton, so clicks on the group itself do nothing.
        rg.setOnClickListener(this);

        option1CB.setOnClickListener(this);
        option2CB.setOnClickListener(this);
        option3CB.setOnClickListener(this);
        option4CB.setOnClickListener(this);
        option5CB.setOnClickListener(this);

        questionId = this.bundle.getInt("QNo");
    }

    @Override
    public void updateOptionsWithAnswers(){
        // Without the host activity there are no answer tables to read, so only a toast is shown.
        if(questionActivity == null){
            Toast.makeText(context,
                    "Unknown Error, Please contact app developer!",
                    Toast.LENGTH_SHORT).show();
        }else{
            String comingFrom = bundle.getString(FaqFwConsts.COMING_FROM);
            String selectedAnswer = questionActivity.sqt.getResult(questionId);
            String correctAnswer = questionActivity.qt.getResult(questionId);
            // Review mode applies only when COMING_FROM equals "Result" (case ignored); e.g.
            // picked "B" with correct "D" checks B, paints D green and B orange-red, shows the
            // status text and locks all options.
            if(comingFrom != null && comingFrom.equalsIgnoreCase("Result")){
                resultStatusLayout.setVisibility(View.VISIBLE);
                updateResult(questionActivity.sqt.getStatus(questionId));
                selectOption(selectedAnswer, correctAnswer);
                // disable check box to avoid changing selected option
                option1CB.setEnabled(false);
                option2CB.setEnabled(false);
                option3CB.setEnabled(false);
                option4CB.setEnabled(false);
                option5CB.setEnabled(false);
            }else{
                // Answering mode hides the status banner and enables all five options so the pick
                // can still change.
                resultStatusLayout.setVisibility(View.GONE);
                option1CB.setEnabled(true);
                option2CB.setEnabled(true);
                option3CB.setEnabled(true);
                option4CB.setEnabled(true);
                option5CB.setEnabled(true);
                // select options
                selectOption(selectedAnswer);
                // color the selected options
                colorOptions(selectedAnswer);
            }
        }

    }

    /**
     * Each comma-separated letter is passed to markResult in turn, e.g. "A,C" marks A and then C;
     * since every chooseOption call greys the other options, only the last letter stays
     * highlighted.
     */
    private void colorOptions(String answers){
        if(answers != null){
            if(answers.contains(",")){
                // multiple options are selected
                String[] opts = answers.split(",");
                for (String op: opts) {
                    markResult(op);
                }
            }else{
                markResult(answers);
            }
        }
    }

    /***
     * mark the option corresponding to answer
     */
    private void markResult(String answer){
        // The String switch matches exactly and is case-sensitive, so lowercase letters or pieces
        // with spaces such as " C" change nothing.
        switch (answer){
            case "A":
                chooseOption1();
                break;
            case "B":
                chooseOption2();
                break;
            case "C":
                chooseOption3();
                break;
            case "D":
                chooseOption4();
                break;
            case "E":
                chooseOption5();
                break;
        }
    }

    /**
     * Paints option 1 in the primary color with white text and resets the other four to gray with
     * dark gray text, so exactly one option looks chosen; chooseOption2 to chooseOption5 do the
     * same for their own option.
     */
    private void chooseOption1() {
        option1CB.setTextColor(Color.WHITE);
        option1CB.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));

        option2CB.setTextColor(Color.DKGRAY);
        option2CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
        option3CB.setTextColor(Color.DKGRAY);
        option3CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
        option4CB.setTextColor(Color.DKGRAY);
        option4CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
        option5CB.setTextColor(Color.DKGRAY);
        option5CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
    }

    private void chooseOption2() {
        option1CB.setTextColor(Color.DKGRAY);
        option1CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
        option2CB.setTextColor(Color.WHITE);
        option2CB.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        option3CB.setTextColor(Color.DKGRAY);
        option3CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
        option4CB.setTextColor(Color.DKGRAY);
        option4CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
        option5CB.setTextColor(Color.DKGRAY);
        option5CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
    }

    private void chooseOption3() {
        option1CB.setTextColor(Color.DKGRAY);
        option1CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
        option2CB.setTextColor(Color.DKGRAY);
        option2CB.setBackgroundColor(getResources().getColor(R.color.grayColor));


        option3CB.setTextColor(Color.WHITE);
        option3CB.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));

        option4CB.setTextColor(Color.DKGRAY);
        option4CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
        option5CB.setTextColor(Color.DKGRAY);
        option5CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
    }

    private void chooseOption4() {
        option1CB.setTextColor(Color.DKGRAY);
        option1CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
        option2CB.setTextColor(Color.DKGRAY);
        option2CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
        option3CB.setTextColor(Color.DKGRAY);
        option3CB.setBackgroundColor(getResources().getColor(R.color.grayColor));

        option4CB.setTextColor(Color.WHITE);
        option4CB.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));

        option5CB.setTextColor(Color.DKGRAY);
        option5CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
    }

    private void chooseOption5() {
        option1CB.setTextColor(Color.DKGRAY);
        option1CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
        option2CB.setTextColor(Color.DKGRAY);
        option2CB.setBackgroundColor(getResources().getColor(R.color.grayColor));
        option3CB.setTextColor(Color.DKGRAY);
        option3CB.setBackgroundColor(getResources().getColor(R.color.grayColor));

        option4CB.setTextColor(Color.DKGRAY);
        option4CB.setBackgroundColor(getResources().getColor(R.color.grayColor));

        option5CB.setTextColor(Color.WHITE);
        option5CB.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /***
     * check the radio button corresponding to answer
     */
    private void selectOption(String answer){
        // Clearing the group first means an unrecognized letter leaves nothing checked instead of
        // a stale option.
        if(answer != null){
            rg.clearCheck();
            if(answer.equalsIgnoreCase("A")){
                option1CB.setChecked(true);
            }else if(answer.equalsIgnoreCase("B")){
                option2CB.setChecked(true);
            }else if(answer.equalsIgnoreCase("C")){
                option3CB.setChecked(true);
            }else if(answer.equalsIgnoreCase("D")){
                option4CB.setChecked(true);
            }else if(answer.equalsIgnoreCase("E")){
                option5CB.setChecked(true);
            }
        }
    }

    /**
     * The review variant checks the pick, paints the correct option green, then paints the pick
     * orange-red if it differs; when both are the same letter, only green is applied.
     */
    private void selectOption(String selectedAnswer, String correctAnswer){
        if(selectedAnswer != null){
            rg.clearCheck();
            if(selectedAnswer.equalsIgnoreCase("A")){
                option1CB.setChecked(true);
            }else if(selectedAnswer.equalsIgnoreCase("B")){
                option2CB.setChecked(true);
            }else if(selectedAnswer.equalsIgnoreCase("C")){
                option3CB.setChecked(true);
            }else if(selectedAnswer.equalsIgnoreCase("D")){
                option4CB.setChecked(true);
            }else if(selectedAnswer.equalsIgnoreCase("E")){
                option5CB.setChecked(true);
            }
        }

        if(correctAnswer != null){
            markCorrectOption(correctAnswer);
        }

        // equalsIgnoreCase(null) is false, so a pick with no known correct answer is painted as
        // wrong.
        if(selectedAnswer != null && !selectedAnswer.equalsIgnoreCase(correctAnswer)){
            markWrongOption(selectedAnswer);
        }

    }

    private void markWrongOption(String wrongAnswer) {
        // Colors are resolved through the context, so without one nothing is painted.
        if(wrongAnswer != null && context != null){
            markOptionWithColor(wrongAnswer, ContextCompat.getColor(context, R.color.orangeRed));
        }
    }

    private void markCorrectOption(String correctAnswer) {
        if(correctAnswer != null && context != null){
            markOptionWithColor(correctAnswer, ContextCompat.getColor(context, R.color.greenColor));
        }
    }

    /**
     * Only the matching option changes color; the others keep their current look, unlike the
     * chooseOption methods, which reset the rest to gray.
     */
    private void markOptionWithColor(String optionIndex, int color){
        if(optionIndex.equalsIgnoreCase("A")){
            option1CB.setTextColor(Color.WHITE);
            option1CB.setBackgroundColor(color);
        }else if(optionIndex.equalsIgnoreCase("B")){
            option2CB.setTextColor(Color.WHITE);
            option2CB.setBackgroundColor(color);
        }else if(optionIndex.equalsIgnoreCase("C")){
            option3CB.setTextColor(Color.WHITE);
            option3CB.setBackgroundColor(color);
        }else if(optionIndex.equalsIgnoreCase("D")){
            option4CB.setTextColor(Color.WHITE);
            option4CB.setBackgroundColor(color);
        }else if(optionIndex.equalsIgnoreCase("E")){
            option5CB.setTextColor(Color.WHITE);
            option5CB.setBackgroundColor(color);
        }
    }

    @Override
    public void onClick(View v) {
        // A letter is recorded only when the click leaves that option checked.
        if(v instanceof RadioButton){
            RadioButton optionRadio = (RadioButton) v;
            switch (optionRadio.getId()){
                case R.id.option1CB:
                    if(optionRadio.isChecked()){
                        // The letter stored under questionId here is what updateOptionsWithAnswers
                        // later reads back through sqt.getResult.
                        questionActivity.sqt.updateResult(questionId, "A");
                        chooseOption1();
                    }
                    break;
                case R.id.option2CB:
                    if(optionRadio.isChecked()){
                        questionActivity.sqt.updateResult(questionId, "B");
                        chooseOption2();
                    }
                    break;
                case R.id.option3CB:
                    if(optionRadio.isChecked()){
                        questionActivity.sqt.updateResult(questionId, "C");
                        chooseOption3();
                    }
                    break;
                case R.id.option4CB:
                    if(optionRadio.isChecked()){
                        questionActivity.sqt.updateResult(questionId, "D");
                        chooseOption4();
                    }
                    break;
                case R.id.option5CB:
                    if(optionRadio.isChecked()){
                        questionActivity.sqt.updateResult(questionId, "E");
                        chooseOption5();
                    }
                    break;
            }
        }
    }

    /***
     * Update UI of result of current question.
     * @param result value of result
     */
    private void updateResult(String result){
        // The status text is shown as given: "correct" in light green, "unattempted" in amber, and
        // any other value in orange-red, with case ignored in the comparisons.
        if(result != null){
            // A local context fetched from getContext is used here instead of the field.
            Context context = getContext();
            if(result.equalsIgnoreCase("correct")){
                resultTextView.setText(result);
                resultTextView.setTextColor(ContextCompat.getColor(context, R.color.lightGreenColor));
            }else if(result.equalsIgnoreCase("unattempted")){
                resultTextView.setText(result);
                resultTextView.setTextColor(ContextCompat.getColor(context, R.color.amberColor));
            }else{
                resultTextView.setText(result);
                resultTextView.setTextColor(ContextCompat.getColor(context, R.color.orangeRed));
            }
        }
    }
}
