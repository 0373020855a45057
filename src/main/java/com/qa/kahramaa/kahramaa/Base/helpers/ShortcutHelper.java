package com.qa.kahramaa.kahramaa.Base.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import java.util.Collections;
import java.util.List;

/**
 * The launcher's dynamic shortcuts (API 25+): the customer's "bills" and the employee's "empl"
 * are added at login and removed at logout. Callers create it only on API 25 and above.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class ShortcutHelper {

    private final Context context;
    private final ShortcutManager shortcutManager;

    public ShortcutHelper(Context context) {
        this.context = context;
        this.shortcutManager = context.getSystemService(ShortcutManager.class);
    }

    /** The app's dynamic shortcuts now published; null when there is no shortcut service. */
    public List<ShortcutInfo> getShortcuts() {
        return shortcutManager == null ? null : shortcutManager.getDynamicShortcuts();
    }

    /** A shortcut that views url, with the given icon and labels. */
    public ShortcutInfo createShortcut(String id, String url, int iconResId, String longLabel, String shortLabel) {
        return new ShortcutInfo.Builder(context, id)
                .setShortLabel(shortLabel)
                .setLongLabel(longLabel)
                .setIcon(Icon.createWithResource(context, iconResId))
                .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                .build();
    }

    public void addShortcut(ShortcutInfo shortcut) {
        shortcutManager.addDynamicShortcuts(Collections.singletonList(shortcut));
    }

    public void removeShortcut(List<String> shortcutIds) {
        shortcutManager.removeDynamicShortcuts(shortcutIds);
    }
}
