package net.dratelin.core.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import net.dratelin.core.font.FontUtils;
import net.dratelin.core.listener.EndVideoListener;

/**
 * Fragment counterpart of ExActivity: activation hooks (the fragment is resumed or paused), a
 * reload entry point and the app font.
 */
public abstract class ExFragment extends Fragment {
    protected EndVideoListener endVideoListener;

    protected abstract void dispatchFragmentActivated();

    protected abstract void dispatchFragmentDeActivated();

    @Override
    public void onResume() {
        super.onResume();
        dispatchFragmentActivated();
    }

    @Override
    public void onPause() {
        dispatchFragmentDeActivated();
        super.onPause();
    }

    /**
     * Fetches the content again; pages without anything to refresh keep this no-op.
     */
    public void reload() {
    }

    /**
     * Same as ExActivity.validateFonts, for the fragment's own view tree.
     */
    protected void applyFonts(View root) {
        FontUtils.validateFonts(root);
    }

    public void setEndVideoListener(EndVideoListener endVideoListener) {
        this.endVideoListener = endVideoListener;
    }
}
