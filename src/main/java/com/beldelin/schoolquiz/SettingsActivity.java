/*
 * Lets the user pick how many questions a quiz has and how many minutes it allows, using two seek
 * bars backed by FaqFwPrefUtils, and opens SectionsActivity from its button. Each bar starts at
 * the stored value and shows "value/max" beside it. While dragging, the value is kept at 1 or
 * more, and it is saved when the drag ends.
 */
package com.beldelin.schoolquiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beldelin.schoolquiz.utils.FaqFwPrefUtils;

public class SettingsActivity extends AppCompatActivity{

    private TextView questionsTextView;
    private TextView timeTextView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ImageView back_imageview = findViewById(R.id.backImageViewId);
        back_imageview.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                SettingsActivity.this.finish();
            }
        } );
        // Opens the section list on top of this screen without finishing it, so going back returns
        // here.
        Button settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), SectionsActivity.class);
                startActivity(intent);
            }
        } );
        // Set before the two setup methods below, which read stored values through FaqFwPrefUtils.
        FaqFwPrefUtils.setContext(this);
        setQuestionSeekPosition();
        setTimeSeekPosition();


    }

    private void setQuestionSeekPosition(){
        SeekBar mainProgressBar = findViewById(R.id.seekBar);
        questionsTextView = findViewById(R.id.noOfQuestionsSelectedTextView);
        // setProgress runs before the listener is attached, so this initial value triggers no
        // callback; the next line sets the label directly.
        mainProgressBar.setProgress(FaqFwPrefUtils.getQNumbers());
        questionsTextView.setText(FaqFwPrefUtils.getQNumbers()+"/"+mainProgressBar.getMax());
        mainProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // This holds the last clamped progress, at first the stored count. onStopTrackingTouch
            // saves it.
            int seekPosition = FaqFwPrefUtils.getQNumbers();
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: dragging to 0 moves the bar back to 1 and shows "1/max". The nested
                // setProgress calls this method again with 1, which passes the check.
                seekPosition=progress;
                // At least one question must be selected
                if(seekPosition<1){
                    seekBar.setProgress(1);
                    seekPosition=1;
                }
                questionsTextView.setText(seekPosition+"/"+seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                questionsTextView.setText(seekPosition+"/"+seekBar.getMax());
                // Only the end of a drag saves, so the stored count is the value shown when the
                // finger lifts.
                FaqFwPrefUtils.setQNumbers(seekPosition);
            }
        });
    }
    private void setTimeSeekPosition(){
        SeekBar timeProgressBar = findViewById(R.id.seekBar2);
        timeTextView = findViewById(R.id.timeInMinutesSelectedTextView);
        // Same pattern as the question bar, applied to the time limit in minutes.
        timeProgressBar.setProgress(FaqFwPrefUtils.getQTimeMinutes());
        timeTextView.setText(FaqFwPrefUtils.getQTimeMinutes()+"/"+timeProgressBar.getMax());
        timeProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // This holds the last clamped minute value, at first the stored one, which is saved
            // when the drag ends.
            int seekPosition = FaqFwPrefUtils.getQTimeMinutes();
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekPosition=progress;
                // At least one minute must be selected
                if(seekPosition<1){
                    seekBar.setProgress(1);
                    seekPosition=1;
                }
                timeTextView.setText(seekPosition+"/"+seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                timeTextView.setText(seekPosition+"/"+seekBar.getMax());
                // The minute value is saved only here, when the drag ends, and it is at least 1
                // because of the check above.
                FaqFwPrefUtils.setQTimeMinutes(seekPosition);
            }
        });
    }


}
