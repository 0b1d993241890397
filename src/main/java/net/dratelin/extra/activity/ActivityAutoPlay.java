/*
 * Lets the user choose the video auto-play mode (Wi-Fi only, all connections or off) with three
 * radio buttons. onCreate reads the current mode from VideoSettings, remembers it and checks the
 * matching button, and each click stores the chosen mode at once. finish reads the mode again and
 * sets RESULT_OK only when it differs from the one at open, so the caller learns of a change.
 * Background and text colors follow night mode.
 */
package net.dratelin.extra.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.databinding.DataBindingUtil;

import app.databinding.ActivityAutoPlayBinding;

import res.IdRes;
import res.LayoutRes;

import net.dratelin.core.DrateLin;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.video.VideoSettings;

public class ActivityAutoPlay extends ExActivity implements View.OnClickListener {
    private ActivityAutoPlayBinding binding;
    /**
     * Mode at open: 0 disabled, 1 Wi-Fi only, 2 all connections; finish compares against it.
     */
    private int initialSetting;

    @Override
    public void finish() {
        // Re-derives the code with the same checks in the same order as onCreate, Wi-Fi first.
        // Example: opened on 1, the user taps all connections, so setting is 2 and RESULT_OK is
        // set; tapping back to Wi-Fi before leaving gives 1 and no result is set.
        int setting = 0;
        if (VideoSettings.isAutoPlayEnabledOnlyWifi(this))
            setting = 1;
        else if (VideoSettings.isAutoPlayEnabledAllConnection(this))
            setting = 2;
        if (setting != initialSetting)
            setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // The cast holds because only the three radio buttons get this listener; the back button
        // has its own.
        RadioButton button = (RadioButton) v;
        // Only a button that ends up checked writes its mode, and the write happens at once, not
        // on exit.
        if (button.isChecked()) {
            if (button.getId() == IdRes.auto_play_only_wifi)
                VideoSettings.autoPlayOnlyWifi(this);
            else if (button.getId() == IdRes.auto_play_all_connection)
                VideoSettings.autoPlayAllConnection(this);
            else if (button.getId() == IdRes.auto_play_disable)
                VideoSettings.autoPlayDisable(this);
        }
    }

    /**
     * Empty, so this screen applies no padding for the height it receives.
     */
    @Override
    protected void checkNavigationBar(int height) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, LayoutRes.activity_auto_play);

        CompoundButton check;
        if (VideoSettings.isAutoPlayEnabledOnlyWifi(this)) {
            initialSetting = 1;
            check = binding.autoPlayOnlyWifi;
        } else if (VideoSettings.isAutoPlayEnabledAllConnection(this)) {
            initialSetting = 2;
            check = binding.autoPlayAllConnection;
        } else {
            initialSetting = 0;
            check = binding.autoPlayDisable;
        }

        check.setChecked(true);

        binding.autoPlayOnlyWifi.setOnClickListener(this);
        binding.autoPlayAllConnection.setOnClickListener(this);
        binding.autoPlayDisable.setOnClickListener(this);

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        FontUtils.validateFonts(findViewById(android.R.id.content));

        // Each color below is picked by ConfigUtils.isNightMode, which is queried again for every
        // view.
        binding.rootLayout.setBackgroundColor(ConfigUtils.isNightMode(this) ? DrateLin.INT_LIGHT_GRAY_COLOR : Color.WHITE);
        binding.contentLayout.setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(this) ? "#4d4d4d" : "#F5F5F5"));
        binding.titleText.setTextColor(ConfigUtils.isNightMode(this) ? Color.parseColor("#BFBFBF") : Color.parseColor("#545454"));

        binding.headerText.setTextColor(!ConfigUtils.isNightMode(this) ? Color.parseColor("#545454") : Color.WHITE);

        binding.autoPlayOnlyWifi.setTextColor(ConfigUtils.isNightMode(this) ? Color.parseColor("#BFBFBF") : Color.parseColor("#545454"));
        binding.autoPlayAllConnection.setTextColor(ConfigUtils.isNightMode(this) ? Color.parseColor("#BFBFBF") : Color.parseColor("#545454"));
        binding.autoPlayDisable.setTextColor(ConfigUtils.isNightMode(this) ? Color.parseColor("#BFBFBF") : Color.parseColor("#545454"));

        binding.divider1.setBackgroundColor(ConfigUtils.isNightMode(this) ? Color.parseColor("#808080") : Color.parseColor("#E2E2E2"));
        binding.divider2.setBackgroundColor(ConfigUtils.isNightMode(this) ? Color.parseColor("#808080") : Color.parseColor("#E2E2E2"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
