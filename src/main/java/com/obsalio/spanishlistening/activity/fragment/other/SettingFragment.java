/*
 * Lets the user change two player settings and offers an upgrade. initViews finds the switch,
 * radio group and upgrade text and titles the toolbar. loadData then sets each control from
 * AppPreferences before attaching its listener, so the initial state is not written back, and
 * every later change is saved at once. The upgrade text shows only to users who are not premium,
 * and a tap opens MainActivity's upgrade dialog.
 */
package com.obsalio.spanishlistening.activity.fragment.other;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.activity.MainActivity;
import com.obsalio.spanishlistening.activity.fragment.BaseFragment;
import com.obsalio.spanishlistening.data.content.CategoryManager;

/**
 * Player settings (auto-scroll, transcript mode) kept in AppPreferences, and the upgrade entry for
 * users who are not premium.
 */
public class SettingFragment extends BaseFragment {
    private SwitchCompat switchAutoScroll;
    private RadioGroup radioTranscriptMode;
    private TextView txtUpgrade;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initViews(View fragmentView) {
        Toolbar toolbar = fragmentView.findViewById(R.id.toolbar);
        switchAutoScroll = fragmentView.findViewById(R.id.switch_auto_scroll);
        radioTranscriptMode = fragmentView.findViewById(R.id.radio_transcript_mode);
        txtUpgrade = fragmentView.findViewById(R.id.txt_upgrade);

        // Id 9994 is titled "Setting" by getScreenName.
        toolbar.setTitle(CategoryManager.getScreenName(9994));
        ((MainActivity) getActivity()).setupDrawerToggle(toolbar);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Checked before the listener is attached, so loading the stored value does not call
        // setAutoScroll.
        switchAutoScroll.setChecked(preferences.isAutoScroll());
        switchAutoScroll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.setAutoScroll(isChecked);
            }
        });

        // A stored mode of 1 selects the both-languages button; any other value shows Spanish
        // only.
        radioTranscriptMode.check(preferences.getTranscriptMode() == 1
                ? R.id.radio_mode_both : R.id.radio_mode_spanish);
        radioTranscriptMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores 1 for radio_mode_both and 0 for any other checked id, matching the
                // mapping used to restore the choice above.
                preferences.setTranscriptMode(checkedId == R.id.radio_mode_both ? 1 : 0);
            }
        });

        // Hidden for premium users. The click listener is still attached, but a hidden view
        // receives no taps.
        txtUpgrade.setVisibility(preferences.isPremium() ? View.GONE : View.VISIBLE);
        txtUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).showUpgradeDialog();
            }
        });
    }
}
