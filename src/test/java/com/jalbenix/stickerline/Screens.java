package com.jalbenix.stickerline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Drives the main looper and reads what a screen shows. */
final class Screens {
    /** A cached list of one pack, as the server sends it. */
    static final String CACHED_LIST = "{\"data\":[{\"packageId\":42,\"validDays\":0,"
            + "\"title_en\":\"Cached Pack\",\"title_sub\":\"\",\"author_en\":\"\",\"author_sub\":\"\","
            + "\"package_version\":1,\"isNew\":0,\"updated_time\":\"\",\"stickerResourceType\":\"STATIC\","
            + "\"hasSound\":0,\"hasAnimation\":0,\"platform\":null,\"area\":\"jp\"}]}";

    private Screens() {
    }

    /** Writes the cached list under the name in the app's external cache folder. */
    static File writeCache(String name) throws IOException {
        File file = new File(StickerLineApplication.getAppContext().getExternalCacheDir(), name);
        Files.write(file.toPath(), CACHED_LIST.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The file's text, read as UTF-8. */
    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Runs each background download at once and turns the network off when it is done. */
    static void networkOffAfterDownloads() {
        ShadowPausedAsyncTask.overrideExecutor(download -> {
            download.run();
            networkOff();
        });
    }

    /** Turns the device's network off. */
    static void networkOff() {
        ConnectivityManager manager = (ConnectivityManager) StickerLineApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The main screen's tab of that class. */
    static <T extends Fragment> T tab(MainTab2015Activity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The view of the main screen's online tab. */
    static View onlineTab(MainTab2015Activity activity) {
        return tab(activity, FragmentOnline.class).getView();
    }

    /** Runs the main looper until the progress view is gone again, at most 20 s. */
    static void waitForDownload(View progressContainer) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (progressContainer.getVisibility() == View.GONE) {
                return;
            }
            sleep();
        }
        throw new AssertionError("the download did not finish");
    }

    /** Measures and lays out the view at a phone's size, so a RecyclerView makes its rows. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
    }

    /** The visible texts of each row, joined with " | ". */
    static List<String> rows(RecyclerView list) {
        layout(list.getRootView());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" | ", texts(list.getChildAt(i))));
        }
        return rows;
    }

    /** The visible texts in the view and below it. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
