/*
 * Dialog fragment that lists fixed prefix words. A tap closes the dialog, shows the choice in a
 * toast and writes it into the static CreateRingtone.prefixView. The list view is found in
 * onCreateView, and the adapter is attached in onActivityCreated once that view exists.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.newringtone;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;

public final class PrefixPickerDialog extends DialogFragment implements AdapterView.OnItemClickListener 
{
	/**
	 * A row's position in the list is its index in this array, which onItemClick relies on.
	 */
	final String[] options = { "None", "Hey",	  "Hi",		  "Mister",   "Miss",	  "Doctor",	   "Dear",	"Excuse me",	"Officer",  "Detective",  "Cornel", "Chief",	 "What’s up" };
	ListView listView;
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		dismiss();
		Toast.makeText(getActivity(), this.options[position], Toast.LENGTH_SHORT).show();
		// Writes through a static field, so that view must already be set up before the dialog is
		// shown.
		CreateRingtone.prefixView.setText(this.options[position]);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dialog_fragment, null, false);
		this.listView = (ListView) view.findViewById(R.id.list);
		// Removing the title bar has to happen before the dialog shows its content, and
		// onCreateView runs before that.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return view;
	}
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ArrayAdapter adapter = new ArrayAdapter(getActivity(),
				android.R.layout.simple_list_item_1, options);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
}
