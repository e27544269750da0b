/*
 * Click handler that opens BrowserActivity from a HomeFragment, passing the stored URL under the
 * bundle key "url". The URL is read from the fragment's data manager preferences when the click
 * happens, not when the listener is built, so a value changed later is still picked up.
 */
package app.services;

import android.os.Bundle;
import android.view.View;

import br.com.renvavex.plataformamobc.ui.activities.webview.BrowserActivity;

public final class BrowserLauncher implements View.OnClickListener {
    /**
     * Picks a branch in onClick, but every value, 0 included, builds the same bundle and launches
     * the same activity.
     */
    public final int kind;
    public final HomeFragment fragment;

    public BrowserLauncher(HomeFragment homeFragment, int kind) {
        this.kind = kind;
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0: {
                Bundle bundle = new Bundle();
                HomeFragment fragment = this.fragment;
                bundle.putString("url", fragment.getDataManager().getPreferences().getUrl());
                fragment.openActivity(bundle, BrowserActivity.class);
                return;
            }
            default: {
                Bundle bundle = new Bundle();
                HomeFragment fragment = this.fragment;
                bundle.putString("url", fragment.getDataManager().getPreferences().getUrl());
                fragment.openActivity(bundle, BrowserActivity.class);
                return;
            }
        }
    }
}
