/*
 * Shows each section name with a checkbox and keeps the chosen sections in a set that is saved
 * through FaqFwPrefUtils after every tap. The constructor sets per-row flags from the saved
 * selection, and checks all rows when none is saved. getView binds each row, and a click toggles
 * both the row's flag and the set. If no box is left checked, a toast appears and every section is
 * saved instead.
 */
package com.beldelin.schoolquiz.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.beldelin.schoolquiz.R;
import com.beldelin.schoolquiz.utils.FaqFwPrefUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ListAdapter extends BaseAdapter {

    private ArrayList<String> sectionsList;
    private AppCompatActivity context;
    /**
     * One flag per sectionsList entry, by index. The list must keep its size, because rows and the
     * click listener index this array by position.
     */
    private boolean[] itemChecked;
    private Set<String> selectedSections;

    public ListAdapter(AppCompatActivity context, ArrayList<String> sectionsList) {

        itemChecked = new boolean[sectionsList.size()];

        this.context = context;
        this.sectionsList = sectionsList;

        FaqFwPrefUtils.setContext(this.context);
        selectedSections = FaqFwPrefUtils.getSelectedSections();

        // Example: the list [Math, Art] with saved {Math} gives flags [true, false]. Saved names
        // that are not in the list stay in the set but mark no row.
        if(selectedSections != null && !selectedSections.isEmpty()){
            for (int i = 0; i < this.sectionsList.size(); i++) {

                itemChecked[i] = false;
                if(selectedSections.contains(this.sectionsList.get(i))) itemChecked[i] = true;

            }
        }else {
            selectedSections = new HashSet<>();
            for (int i = 0; i < this.sectionsList.size(); i++) {
                itemChecked[i] = true;
                selectedSections.add(this.sectionsList.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return sectionsList.size();
    }

    @Override
    public Object getItem(int position) {
        return sectionsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = context.getLayoutInflater();

        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sections_text, null);
            holder = new ViewHolder();
            holder.sectionName = convertView.findViewById(R.id.sectionTextId);
            holder.checkBox = convertView.findViewById(R.id.sectionCheckBoxId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.sectionName.setCompoundDrawablePadding(15);
        holder.sectionName.setText(sectionsList.get(position));

        holder.checkBox.setChecked(false);

        if (itemChecked[position]) {
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }

        // A new listener is set on each bind because recycled rows change position. A click
        // listener, unlike a checked-change one, does not fire for the setChecked calls above.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The CheckBox has already toggled by the time onClick runs, so isChecked gives
                // the new state.
                if(holder.checkBox.isChecked()){
                    itemChecked[position] = true;
                    selectedSections.add(sectionsList.get(position));
                }else{
                    itemChecked[position] = false;
                    selectedSections.remove(sectionsList.get(position));
                }

                FaqFwPrefUtils.setSelectedSections(selectedSections);

                if(!isAnySelected()) {
                    Toast.makeText(context, R.string.sectionsMsg, Toast.LENGTH_LONG).show();
                    // Only the saved set is reset to every section; itemChecked and
                    // selectedSections stay as they are.
                    FaqFwPrefUtils.setSelectedSections(new HashSet<String>(sectionsList));
                }

            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView sectionName;
        CheckBox checkBox;
    }

    /**
     * True when at least one row flag is set; an empty list yields false.
     */
    private boolean isAnySelected(){

        boolean sectionSelected = false;
        for (boolean isChecked : itemChecked) {
            if(isChecked) sectionSelected = true;
        }

        return sectionSelected;

    }
}
