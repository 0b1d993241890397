package setting;

import java.util.ArrayList;

/**
 * One row of the settings sheet. Taps are handled by id: 1 viewed, 2 saved, 5 auto play, 6 rate
 * the app; the other rows work through their own buttons and switches.
 */
public class SettingItem {
    public final int id;
    public final String title;
    public final SettingItemType viewType;

    public SettingItem(int id, String title, SettingItemType viewType) {
        this.id = id;
        this.title = title;
        this.viewType = viewType;
    }

    /**
     * The rows in display order. The footer row is recognised by its title "Footer".
     */
    public static ArrayList<SettingItem> createItems() {
        ArrayList<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem(0, "", SettingItemType.USER));
        items.add(new SettingItem(1, "Tin đã xem", SettingItemType.TEXT));
        items.add(new SettingItem(2, "Tin đã lưu", SettingItemType.TEXT));
        items.add(new SettingItem(3, "Nhận thông báo", SettingItemType.NOTIFICATION));
        items.add(new SettingItem(4, "Chế độ ban đêm", SettingItemType.NIGHT_MODE));
        items.add(new SettingItem(5, "Tự động phát video", SettingItemType.TEXT));
        items.add(new SettingItem(6, "Góp ý & đánh giá ứng dụng", SettingItemType.TEXT));
        items.add(new SettingItem(7, "Liên hệ", SettingItemType.CONTACT));
        items.add(new SettingItem(8, "Footer", SettingItemType.FOOTER));
        return items;
    }
}
