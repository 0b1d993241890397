/*
 * A feed cell that asks the user to update the app. The constructor keeps the given UpdateHolder
 * and, when the dynamic update config has an update with a message, shows that message. refresh
 * ignores its article and sets the button to send a tracking event and open the app's store page.
 */
package net.dratelin.item.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.dratelin.core.DrateLin;
import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.config.model.UpdateConfig;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.UpdateHolder;
import net.dratelin.core.util.AppUtils;

public class UpdateView extends BaseCellView {
    private Button updateButton;
    private UpdateHolder holder;
    private View container;

    public UpdateView(Context context, UpdateHolder mHolder) {
        super(context);
        this.holder = mHolder;
        this.updateButton = findViewById(resources.IdRes.update_button);
        this.container = findViewById(resources.IdRes.update_container);
        UpdateConfig updateConfig = DynamicConfig.getUpdateConfig(context);
        // The message is set only here, once; with no update or no message the layout's own text
        // stays.
        if (updateConfig != null && updateConfig.hasUpdate()) {
            if (updateConfig.getMessage() != null) {
                TextView detail = findViewById(resources.IdRes.update_message);
                detail.setText(updateConfig.getMessage());
            }
        }
    }

    @Override
    public void refresh(Article article) {
        // The listener is replaced on each refresh; it tracks the tap before opening the store.
        this.updateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DrateLin.trackingUpdateVersionGTM(getContext());
                AppUtils.openAppInGooglePlayStore(getContext());
            }
        });
    }

    @Override
    public int getCustomLayout() {
        return resources.LayoutIds.item_update;
    }
}
