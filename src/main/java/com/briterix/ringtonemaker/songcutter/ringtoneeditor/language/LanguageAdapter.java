/*
 * Shows languages in a RecyclerView, one row per LanguageItem, with alternating row backgrounds.
 * The row whose position equals the int stored under "Key" in HomeActivityMyname.prefs gets a
 * filled checkbox. Each bind attaches a LanguageClickListener that stores the tapped position and
 * code and then refreshes the list, so the selection is kept only as a position index into this
 * list.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.language;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.newringtone.HomeActivityMyname;

import java.util.ArrayList;

public final class LanguageAdapter extends RecyclerView.Adapter {
    ArrayList<LanguageItem> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) viewHolder;
        // Even positions get the first stripe and odd positions the second, so rows 0, 2, 4 share
        // one background.
        if (i % 2 == 0) {
            languageViewHolder.background.setBackgroundResource(R.drawable.list_patti_1);
        } else {
            languageViewHolder.background.setBackgroundResource(R.drawable.list_patti_2);
        }
        Log.e("", "Key Change" + HomeActivityMyname.prefs.getInt("Key", 0));
        // The default of 0 marks the first row as selected when no key has been stored yet.
        if (i == HomeActivityMyname.prefs.getInt("Key", 0)) {
            languageViewHolder.checkButton.setBackgroundResource(R.drawable.checkbox_fill);
        } else {
            languageViewHolder.checkButton.setBackgroundResource(R.drawable.checkbox_unfill);
        }
        languageViewHolder.nameText.setText(this.items.get(i).name);
        // A new listener is made on every bind so it carries the position this holder is now
        // showing.
        languageViewHolder.checkButton.setOnClickListener(new LanguageClickListener(this, i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LanguageViewHolder(this.inflater.inflate(R.layout.row_lng, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public LanguageAdapter(Context context, ArrayList<LanguageItem> itemList) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Items go into the adapter's own list, so later adds or removes on the caller's list do
        // not change it.
        this.items.addAll(itemList);
    }
}
