/*
 * Looks up the views of one language row once, when the row is created, so that each bind can
 * reuse them without calling findViewById again. The adapter sets the background stripe, the check
 * button image and the name text through these fields.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.language;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;

public final class LanguageViewHolder extends RecyclerView.ViewHolder {
    LinearLayout background;
    CheckBox checkBox;
    ImageButton checkButton;
    TextView nameText;

    public LanguageViewHolder(View itemView) {
        super(itemView);
        this.nameText = (TextView) itemView.findViewById(R.id.txt_language);
        this.checkButton = (ImageButton) itemView.findViewById(R.id.img_set);
        this.background = (LinearLayout) itemView.findViewById(R.id.ll_background);
        this.checkBox = (CheckBox) itemView.findViewById(R.id.checkb);
    }
}
