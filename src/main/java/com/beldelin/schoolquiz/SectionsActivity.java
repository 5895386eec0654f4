/*
 * Lists every section name from the quiz database in a multiple-choice list. The names are loaded
 * once in onCreate and handed to ListAdapter, and the back image simply finishes the activity.
 */
package com.beldelin.schoolquiz;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.beldelin.schoolquiz.adapters.ListAdapter;
import com.beldelin.schoolquiz.dbutils.FAQFwDBHelper;
import com.beldelin.schoolquiz.dbutils.tables.QuestionsTable;

import java.util.ArrayList;

public class SectionsActivity extends AppCompatActivity{

    /**
     * Filled in onCreate before setSettingsListAdapter reads it.
     */
    private ArrayList<String> allSections;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sections);
        ImageView back_imageview = findViewById(R.id.backImageViewId);
        back_imageview.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                SectionsActivity.this.finish();
            }
        } );
        SQLiteDatabase faqdb;
        FAQFwDBHelper faqDBHelper =  new FAQFwDBHelper(this);
        // The helper is closed as soon as the section names are read, so the list works from the
        // copy held in allSections.
        faqdb = faqDBHelper.getWritableDatabase();
        QuestionsTable questionsTable = new QuestionsTable(faqdb);
        allSections = questionsTable.getAllSections();
        faqDBHelper.close();
        setSettingsListAdapter();



    }
    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    private void setSettingsListAdapter(){
        ListView mainList = findViewById(R.id.listView);
        ListAdapter mainAdapter = new ListAdapter(this, allSections);
        mainList.setAdapter(mainAdapter);
        // Multiple choice lets the list keep several rows checked at once.
        mainList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }


}
