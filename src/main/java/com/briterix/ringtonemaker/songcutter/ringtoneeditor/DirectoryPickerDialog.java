/*
 * Builds a folder-browsing dialog that starts at the external storage root, lists readable
 * subfolders and lets the user move into a folder or up through a ".." entry. Navigation goes
 * through showDirectory, which records currentDirectory and swaps the adapter of the one ListView
 * kept for the dialog's lifetime. Pressing OK passes whatever currentDirectory is at that moment
 * to the public listener, so callers assign listener before showing the public dialog field.
 * Cancel only dismisses.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

public final class DirectoryPickerDialog {

    private final Activity activity;
    ListView listView;

    public Dialog dialog;
    /**
     * Folder whose contents are listed; both the OK button and the ".." row read it.
     */
    File currentDirectory;
    public DirectoryChosenListener listener;
    private AlertDialog.Builder dialogBuilder;

    public DirectoryPickerDialog(Activity activity) {
        this.activity = activity;
        listView = new ListView(this.activity);

        dialogBuilder = new AlertDialog.Builder(this.activity);

        dialogBuilder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Reports the folder being browsed at click time, not a selected row; listener is
                // not null-checked, so it must be assigned before the user can press OK.
                listener.onDirectoryChosen(currentDirectory);
            }
        });

        dialogBuilder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Sets title, list and view on the builder before create(), so the created dialog opens on
        // the storage root.
        showDirectory(Environment.getExternalStorageDirectory());
        dialog = dialogBuilder.create();


        // Sizing is applied to the created dialog's window so it fills the screen in both
        // directions.
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }


    private void showDirectory(File dir) {
        currentDirectory = dir;
        if (dir.exists()) {
            // Only subfolders the app can read are kept; plain files never appear.
            File[] filepaths = dir.listFiles(new FileFilter() {
                public boolean accept(File file) {
                    return file.isDirectory() && file.canRead();
                }
            });
            // listFiles returns null on an I/O error, so an empty array lets the rest of the
            // method run with no entries.
            if (filepaths == null) {
                filepaths = new File[0];
            }


            String[] fpArray;
            int arrOffset;

            // A filesystem root has no parent, so it gets no ".." row; otherwise slot 0 is ".."
            // and names start at 1. Example: a folder with a parent and subfolders b and a yields
            // ["..", "a", "b"].
            if (dir.getParentFile() == null) {
                fpArray = new String[filepaths.length];
                arrOffset = 0;
            } else {
                fpArray = new String[filepaths.length + 1];
                fpArray[0] = "..";
                arrOffset = 1;
            }

            // File ordering compares full paths; since all entries share one parent, this orders
            // them by name.
            Arrays.sort(filepaths);

            for (File file : filepaths) {
                fpArray[arrOffset] = file.getName();
                arrOffset++;
            }

            dialogBuilder.setTitle(currentDirectory.getPath());
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, fpArray) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    // Keeps each row on one line so long folder names do not wrap.
                    tv.setSingleLine(true);
                    return view;
                }
            };

            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Maps the tapped row back to a File: ".." goes to the parent, any other name
                    // resolves under the current folder, and a target that is not a directory is
                    // ignored.
                    String name = (String) listView.getItemAtPosition(position);
                    File newDir = name.equals("..") ? currentDirectory
                            .getParentFile() : new File(currentDirectory, name);
                    if (newDir.isDirectory())
                        showDirectory(newDir);

                }


            });

            dialogBuilder.setView(listView);
        }
    }


    public interface DirectoryChosenListener {
        public void onDirectoryChosen(File dir);
    }


}
