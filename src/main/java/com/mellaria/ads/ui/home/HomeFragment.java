/*
 * Builds the home screen and fills the id, return-time and app-choice fields from the activity's
 * saved preferences, falling back to ENV defaults. It wires the start and end buttons to BtnEvent
 * listeners. The preferences object is also stored in the shared ENV.sharedPref field.
 */
package com.mellaria.ads.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mellaria.ads.R;
import com.mellaria.ads.config.ENV;
import com.mellaria.ads.event.BtnEvent;

public class HomeFragment extends Fragment {

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        //读取上次保存的参数
        ENV.sharedPref = requireActivity().getPreferences(Context.MODE_PRIVATE);
        TextView eqId = root.findViewById(R.id.eqId);
        eqId.setText(ENV.sharedPref.getString("eqId", ENV.eqId));
        TextView return_time = root.findViewById(R.id.return_time);
        return_time.setText(String.valueOf(ENV.sharedPref.getInt("returnTime", ENV.returnTime)));
        RadioGroup radioGroup = root.findViewById(R.id.radio_group);
        // With nothing saved, the default is the group's current checked id, so the layout's
        // initial choice stays; if none is checked that id is -1, which clears the selection.
        radioGroup.check(ENV.sharedPref.getInt("radioGroup", radioGroup.getCheckedRadioButtonId()));
        //按钮事件
        root.findViewById(R.id.btn_start).setOnClickListener(BtnEvent.btnStartClick());
        root.findViewById(R.id.btn_end).setOnClickListener(BtnEvent.btnEndClick());
        return root;
    }
}
