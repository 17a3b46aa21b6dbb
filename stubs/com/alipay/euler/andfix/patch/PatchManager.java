// Stand-in for AndFix's PatchManager (not served on Maven Central): no method is ever replaced at
// run time here; the manager keeps the patch files it is given in a private directory, drops them
// when the app version changes, and lists them on loadPatch().
package com.alipay.euler.andfix.patch;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PatchManager {

    private static final String PREFS = "_andfix_";
    private static final String KEY_VERSION = "version";

    private final Context context;
    private final File patchDir;
    private final List<File> patches = new ArrayList<File>();

    public PatchManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.patchDir = new File(this.context.getFilesDir(), "apatch");
    }

    /** Prepares the patch directory; patches kept for another app version are removed. */
    public void init(String appVersion) {
        patchDir.mkdirs();
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String kept = sp.getString(KEY_VERSION, null);
        if (kept == null || !kept.equals(appVersion)) {
            removeAllPatch();
            sp.edit().putString(KEY_VERSION, appVersion).apply();
        }
    }

    /** Picks up the patch files kept in the patch directory. */
    public void loadPatch() {
        patches.clear();
        File[] files = patchDir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            patches.addAll(Arrays.asList(files));
        }
    }

    /** Copies the patch file at path into the patch directory and keeps it. */
    public void addPatch(String path) throws IOException {
        File src = new File(path);
        if (!src.isFile()) {
            throw new IOException("no patch file: " + path);
        }
        if (!patchDir.isDirectory() && !patchDir.mkdirs()) {
            throw new IOException("cannot create " + patchDir);
        }
        File dest = new File(patchDir, src.getName());
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        patches.remove(dest);
        patches.add(dest);
    }

    /** Deletes every kept patch. */
    public void removeAllPatch() {
        File[] files = patchDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        patches.clear();
    }
}
