package setting;

import net.dratelin.core.R;

/**
 * Kind of a settings row, with the layout the row is inflated from.
 */
public enum SettingItemType {
    USER(R.layout.item_setting_user),
    TEXT(R.layout.item_setting),
    NOTIFICATION(R.layout.item_setting_notification),
    NIGHT_MODE(R.layout.item_setting_night_mode),
    CONTACT(R.layout.item_setting_contact),
    FOOTER(R.layout.item_setting_footer);

    public final int layout;

    SettingItemType(int layout) {
        this.layout = layout;
    }
}
