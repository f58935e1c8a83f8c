/*
 * Keeps a stack of showing dialogs in one shared instance: BaseDialog adds itself in onStart and
 * removes itself in onStop, and callers ask for the top one or check by simple class name.
 */
package com.cs.csgamesdk.util.v2;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK dialogs on screen, the last shown on top, known by their simple class names.
 */
public class ShowingDialogs {

    private static ShowingDialogs instance;
    private final List<Dialog> dialogs = new ArrayList<>();

    public static ShowingDialogs getInstance() {
        if (instance == null) {
            instance = new ShowingDialogs();
        }
        return instance;
    }

    public void add(Dialog dialog) {
        // Removing first keeps each dialog in the list once and moves a dialog shown again to the
        // top.
        dialogs.remove(dialog);
        dialogs.add(dialog);
    }

    public void remove(Dialog dialog) {
        dialogs.remove(dialog);
    }

    public Dialog getTopDialog() {
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    /**
     * The top dialog's simple class name, or "" with none.
     */
    public String getTopDialogName() {
        Dialog top = getTopDialog();
        return top == null ? "" : top.getClass().getSimpleName();
    }

    public boolean containsDialog(String name) {
        for (Dialog dialog : dialogs) {
            if (dialog.getClass().getSimpleName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void dismissDialogs() {
        // Iterates a copy because dismissing a BaseDialog runs its onStop, which removes it from
        // this list; clear then drops any that are left.
        for (Dialog dialog : new ArrayList<>(dialogs)) {
            dialog.dismiss();
        }
        dialogs.clear();
    }
}
