/*
 * Lists every bundled font as a row that previews the text typed in the activity's editor, and
 * sets the chosen font on the activity's main text view. onCreateView adds one sample per font
 * file, so row positions match indexes into fontFiles. The adapter builds each row, ticks the row
 * at the selected position, and wires clicks on the sample text and the check box to applyFont.
 * Typed text reaches the rows through one watcher on the editor that refreshes the list. The
 * activity's static editor and main text view must be set before onCreateView runs, since both are
 * read without checks.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;


import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.Text_Activity2;

import java.util.ArrayList;

public class FontListFragment extends Fragment {
    /**
     * Asset file names loaded with Typeface.createFromAsset; a row's position is its index here,
     * so this order sets the list order and gives meaning to any saved position.
     */
    public String[] fontFiles = {"actionis.ttf", "beyondwonderland.ttf", "backtoblackdemo.ttf", "clementinesketch.ttf", "forte.ttf", "brushscriptstd.ttf", "rundkursiv.ttf", "modeschrift.ttf", "gooddp.ttf", "arabella.ttf", "immortal.ttf", "nickainley.ttf", "blkchcry.ttf", "gladifilthefte.ttf", "psychedeliahm.ttf", "selya.ttf", "trajanpro.ttf", "varianescript.ttf"};
    public Text_Activity2 activity;
    public FontAdapter fontAdapter;
    /**
     * Handed to the adapter as its items; getView never reads an item, so only the size counts,
     * and it sets the number of rows.
     */
    public ArrayList fontSamples = new ArrayList();
    /**
     * Static and reassigned on every getView call, so it points at the sample view of the row
     * bound most recently, which is the view the editor watcher writes to.
     */
    public static TextView fontSampleText;

    public FontListFragment() {
    }

    public class FontAdapter extends ArrayAdapter {
        public SharedPreferences prefs;
        /**
         * Index of the ticked row; starts from the int saved under the key position, or 0 when
         * none is saved, and the click handlers change it only in memory.
         */
        public int selectedPos;
        /**
         * Lets each adapter add a single watcher to the editor, since getView runs again for every
         * row on every refresh.
         */
        public boolean watching;

        public FontAdapter(Context context, int resource, ArrayList items) {
            super(context, resource, items);
            this.prefs = PreferenceManager.getDefaultSharedPreferences(FontListFragment.this.getActivity());
            this.prefs.edit();
            this.selectedPos = this.prefs.getInt("position", 0);
        }

        // Shared by the drop-down view; renders the same row as the list
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            return getView(position, convertView, parent);
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new row is inflated on each call, so every refresh
            // builds fresh views and creates each listener below again.
            View view = FontListFragment.this.getActivity().getLayoutInflater().inflate(R.layout.font_list_layout1, parent, false);

            fontSampleText = view.findViewById(R.id.text_font1);
            final CheckBox checkBox = view.findViewById(R.id.checkbox1);
            checkBox.setChecked(position == this.selectedPos);
            // Each row shows the typed text, and one watcher, added with the first row, rebuilds
            // the rows as the text changes.
            if (Text_Activity2.ed.length() > 0) {
                fontSampleText.setText(Text_Activity2.ed.getText().toString());
            }
            if (!watching) {
                watching = true;
                Text_Activity2.ed.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable editable) {
                        fontSampleText.setText(Text_Activity2.ed.getText().toString());
                    }

                    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                    }

                    // Refreshing the adapter makes the list call getView again for its visible
                    // rows, which copies the new text into each one.
                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                        fontSampleText.setText(Text_Activity2.ed.getText().toString());
                        fontAdapter.notifyDataSetChanged();
                    }
                });
            }
            // The font is loaded from assets again on each bind; position can index fontFiles
            // because the list holds exactly fontFiles.length items.
            Typeface typeface = Typeface.createFromAsset(FontListFragment.this.getActivity().getAssets(), FontListFragment.this.fontFiles[position]);
            FontListFragment.fontSampleText.setTypeface(typeface);
            FontListFragment.fontSampleText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View clicked) {
                    // Setting the box off and then on leaves it ticked, so the selection branch
                    // below runs and this row becomes the selected one.
                    checkBox.setChecked(false);
                    checkBox.setChecked(true);
                    if (checkBox.isChecked()) {
                        FontAdapter adapter = FontAdapter.this;
                        int selected = position;
                        adapter.selectedPos = selected;
                        // applyFont changes the main text's typeface, and invalidate then asks
                        // that view to redraw with it.
                        adapter.getOuter().applyFont(selected);

                        Text_Activity2 activity = FontListFragment.this.activity;
                        Text_Activity2.maintext.invalidate();
                    } else {
                        FontAdapter.this.selectedPos = 0;
                    }
                    // Rebuilding the rows moves the tick to selectedPos and clears it from every
                    // other row.
                    FontAdapter.this.notifyDataSetChanged();
                }
            });
            checkBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View clicked) {
                    // The box has already toggled when this runs. Unticking moves the tick and the
                    // preview font to row 0.
                    if (checkBox.isChecked()) {
                        FontAdapter adapter = FontAdapter.this;
                        int selected = position;
                        adapter.selectedPos = selected;
                        adapter.getOuter().applyFont(selected);

                        Text_Activity2 activity = FontListFragment.this.activity;
                        Text_Activity2.maintext.invalidate();
                    } else {
                        FontAdapter.this.selectedPos = 0;
                        FontAdapter.this.getOuter().applyFont(0);
                    }
                    FontAdapter.this.notifyDataSetChanged();
                }
            });
            return view;
        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Gives the nested listeners a short path to the fragment that owns this adapter.
         */
        final FontListFragment getOuter() {
            return FontListFragment.this;
        }
    }

    /**
     * Loads the font at this fontFiles index and sets it on the activity's main text; an index
     * outside 0 to 17 throws ArrayIndexOutOfBoundsException.
     */
    public void applyFont(int position) {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), this.fontFiles[position]);
        Text_Activity2.maintext.setTypeface(typeface);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Keeps a typed reference to the host; a host of another type leaves activity null,
            // and the exception is only printed.
            this.activity = (Text_Activity2) getActivity();
            return;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.font_tab, container, false);
        // One sample entry per font, each showing the current text; a recreated view starts
        // the list again.
        this.fontSamples.clear();
        for (int i = 0; i < this.fontFiles.length; i += 1) {
            this.fontSamples.add(Text_Activity2.maintext.getText().toString());
        }
        ListView listView = view.findViewById(R.id.font_listview);
        // The row layout id passed here does not affect drawing, because the overridden getView
        // inflates its own layout.
        this.fontAdapter = new FontAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, this.fontSamples);
        listView.setAdapter(this.fontAdapter);
        this.fontAdapter.notifyDataSetChanged();
        // An item click applies the font at that position and redraws the main text, but
        // selectedPos stays the same, so the tick does not move.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                applyFont(position);
                Text_Activity2 activity = FontListFragment.this.activity;
                Text_Activity2.maintext.invalidate();
            }
        });
        return view;
    }
}
