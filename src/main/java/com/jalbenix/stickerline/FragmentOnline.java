/*
 * Lists online sticker packages read from a JSON cache file in the app's external cache directory
 * and refreshes that file from the server. onCreateView first shows whatever cache already exists,
 * then refreshView starts a DownloadTask when the network is on. The task fetches a file through
 * StickerLineConnection on a worker thread. On the main thread, the result is then copied over the
 * cache file and the list is reloaded from the cache. showLoading switches the pull indicator,
 * progress view and list around the download. The cache file name, mapArrayList and the adapter
 * are shared by these steps, and each load replaces the list and the adapter whole.
 */
package com.jalbenix.stickerline;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seafile.seadroid2.SeafException;
import com.seafile.seadroid2.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentOnline extends Fragment {

    private static final String DEBUG_TAG = "StickerLineOnline";
    View rootView;
    private String APP_ROOT_FOLDER = null;
    /**
     * Name of the cache file inside getExternalCacheDir(); a sibling with ".new" appended holds a
     * copy while the file is being replaced.
     */
    private String APP_ONLINE_CACHE_FILENAME = "online.list";
    /**
     * One map per listed package, with every value, numbers included, stored as a string.
     */
    private ArrayList<HashMap<String, String>> mapArrayList;
    CardAdapter myAdapter;
    private StickerLineConnection connection;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mListContainer;
    private View mProgressContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_online, container,
                false);
        mProgressContainer= rootView.findViewById(R.id.progressContainer);
        mListContainer= rootView.findViewById(R.id.carddemo_list_base1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListContainer.setLayoutManager(linearLayoutManager);
        connection = new StickerLineConnection();
        init_dropdownrefresh();
        // Shows the cached list before the network refresh, so the screen has the last saved data
        // while downloading; with no cache file the list starts empty.
        load_downloaded_items();
        refreshView();

        return rootView;
    }

    private void init_dropdownrefresh() {
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);
        // A pull gesture runs the same refresh path as opening the screen.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshView();
            }
        });
    }

    private void create_root_folder() {
        File myDirectory = new File(APP_ROOT_FOLDER);
        if (!myDirectory.isDirectory())
            myDirectory.mkdir();
    }

    public void refreshView() {
        Log.d(DEBUG_TAG, "Start to refresh view!");
        refreshView(false);
    }

    /**
     * Returns early when the fragment is not attached, because the toast text and the views need
     * an attached fragment. With the network on, the loading state stays on until the task's
     * result is handled; with it off, loading is turned off at once.
     */
    public void refreshView(boolean forceRefresh) {

        if (!isAdded()) {
            Log.d(DEBUG_TAG,"not is added()");
            return;
        }

        if(Utils.isNetworkOn()) {
            showLoading(true);
            startDownloadTimer();
        } else {
            Toast.makeText(rootView.getContext(), getString(R.string.network_down), Toast.LENGTH_LONG).show();
            showLoading(false);
        }
    }

    /**
     * Starts one DownloadTask at once; nothing here schedules a delay or a repeat.
     */
    public void startDownloadTimer() {
        Log.d(DEBUG_TAG, "timer post refresh signal " + System.currentTimeMillis());
        new DownloadTask().execute();
    }

    private void load_downloaded_items() {
        mapArrayList = new ArrayList<HashMap<String, String>>();

        File cacheDir = getContext().getExternalCacheDir();
        File cacheFile = new File(cacheDir, APP_ONLINE_CACHE_FILENAME);
        if(cacheFile.exists()) {

            FileInputStream stream = null;
            try {
                stream = new FileInputStream(cacheFile);

                String jsonStr = null;

                try {
                    FileChannel fc = stream.getChannel();
                    // Maps the whole file read-only and decodes it with the platform default
                    // charset; the finally block closes the stream even when mapping or decoding
                    // fails.
                    MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());

                    jsonStr = Charset.defaultCharset().decode(bb).toString();
                } finally {
                    stream.close();
                }

                JSONObject jsonObj = new JSONObject(jsonStr);
                // Expects a top-level object with a "data" array. A missing required key or a
                // non-numeric field throws to the catch below, and rows added before the failure
                // stay in the list.
                JSONArray  jsonArray = jsonObj.getJSONArray("data");


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject packageItem = jsonArray.getJSONObject(i);
                    // getInt values are turned into strings; for example "packageId": 1234 becomes
                    // "1234".
                    String packageId = String.valueOf(packageItem.getInt("packageId"));
                    String validDays = String.valueOf(packageItem.getInt("validDays"));
                    String title_en = packageItem.getString("title_en");
                    String title_sub = packageItem.getString("title_sub");
                    String author_en = packageItem.getString("author_en");
                    String author_sub = packageItem.getString("author_sub");
                    String package_version = String.valueOf(packageItem.getInt("package_version"));
                    String isNew = "0";
                    String updated_time = packageItem.getString("updated_time");
                    String stickerResourceType = packageItem.getString("stickerResourceType");
                    String hasSound = String.valueOf(packageItem.getInt("hasSound"));
                    String hasAnimation = String.valueOf(packageItem.getInt("hasAnimation"));
                    // optString gives "" for an absent "platform" or "area". The isNull checks below
                    // turn explicit JSON null into "".
                    String platform = packageItem.optString("platform");
                    String area = packageItem.optString("area");
                    // isNull is also true for a missing key, so isNew keeps its default "0" unless
                    // a non-null value is present.
                    if(!packageItem.isNull("isNew")) isNew = String.valueOf(packageItem.getInt("isNew"));
                    if(packageItem.isNull("platform")) platform = "";
                    if(packageItem.isNull("area")) area = "";
                    // placeholder entries are not listed
                    if(!title_en.equalsIgnoreCase("dummy") && !title_en.equalsIgnoreCase("dummy2")) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("packageId", packageId);
                        map.put("validDays", validDays);
                        map.put("title_en", title_en);
                        map.put("title_sub", title_sub);
                        map.put("author_en", author_en);
                        map.put("author_sub", author_sub);
                        map.put("area", area);
                        map.put("package_version", package_version);
                        map.put("isNew", isNew);
                        map.put("updated_time", updated_time);
                        map.put("stickerResourceType", stickerResourceType);
                        map.put("hasSound", hasSound);
                        map.put("hasAnimation", hasAnimation);
                        map.put("platform", platform);

                        mapArrayList.add(map);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Runs even when there is no cache file or parsing failed, so the adapter always reflects
        // the latest load, even an empty one.
        init_list_base_cards();
    }
    private void init_list_base_cards() {
        myAdapter = new CardAdapter(mapArrayList, getContext());
        mListContainer.setAdapter(myAdapter);
    }

    public void showLoading(boolean show) {
        if (rootView != null) {

            // Keeps the pull-to-refresh spinner in step with the progress view.
            mSwipeRefreshLayout.setRefreshing(show);
            if (show) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                        rootView.getContext(), android.R.anim.fade_in));
                mListContainer.startAnimation(AnimationUtils.loadAnimation(
                        rootView.getContext(), android.R.anim.fade_out));
                mProgressContainer.setVisibility(View.VISIBLE);
                mListContainer.setVisibility(View.INVISIBLE);
            } else {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                        rootView.getContext(), android.R.anim.fade_out));
                mListContainer.startAnimation(AnimationUtils.loadAnimation(
                        rootView.getContext(), android.R.anim.fade_in));
                mProgressContainer.setVisibility(View.GONE);
                mListContainer.setVisibility(View.VISIBLE);
            }
        } else {
            // Before onCreateView there are no views to animate, so the call only logs.
            Log.d(DEBUG_TAG, "timer flag stop!");
        }
    }

    // Download and return a new OnlineList file
    private class DownloadTask extends AsyncTask<String, Long, File> {

        /**
         * Checks the network again on the worker thread. Returns null when offline or when the
         * connection throws SeafException, and onPostExecute treats null as a failed download.
         */
        @Override
        protected File doInBackground(String... params) {
            File file = null;
            try {
                Log.d(DEBUG_TAG, "Start to calling server API...");
                if(Utils.isNetworkOn())
                    file = connection.getOnlineListToFile();
            }  catch (SeafException e) {

                e.printStackTrace();
            }

            return file;
        }

        /**
         * Runs on the main thread. With a file, the cache is replaced and reloaded. With no file
         * and the network on, saveTaskReturnFile shows the failure toast and reloads the old
         * cache, and then loading is turned off. With no file and the network off, only the
         * loading state is turned off.
         */
        @Override
        protected void onPostExecute(File file) {
            if(!isAdded()) {
                Log.d(DEBUG_TAG,"onPostExecute, but fragment not added!");
                return;
            }
            // A downloaded file is saved and reloaded even when the network dropped meanwhile.
            if (Utils.isNetworkOn() || file != null)
                saveTaskReturnFile(file);

            if (file == null)
                showLoading(false);
        }

        /**
         * Checks attachment again because it reads the context and shows a toast.
         */
        void saveTaskReturnFile(File file) {

            if (!isAdded())
                return;

            showLoading(false);

            if (file != null) {

                Log.d(DEBUG_TAG, "Downloaded file to: "+file.getAbsolutePath());
                // The permission result is only written to the log; the copy goes ahead whatever
                // it is.
                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                Log.d(DEBUG_TAG, "Downloaded file permissionCheck: " +  String.valueOf(permissionCheck));

                File cacheDir = getContext().getExternalCacheDir();
                File cacheFile = new File(cacheDir, APP_ONLINE_CACHE_FILENAME);

                try {
                    // Copies beside the old cache and replaces it only once the copy is whole, so
                    // a failed copy keeps the old data.
                    File newFile = new File(cacheDir, APP_ONLINE_CACHE_FILENAME + ".new");
                    copyFile(file, newFile);
                    // Removes the old cache just before the rename so that the name is free for
                    // the new file.
                    cacheFile.delete();
                    newFile.renameTo(cacheFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(rootView.getContext(), getString(R.string.download_list_fail), Toast.LENGTH_LONG).show();
                Log.d(DEBUG_TAG, "Download failed");
            }

            // Reloads from the cache in both branches, so a failed download still shows the last
            // saved list.
            load_downloaded_items();
        }

        /**
         * Opens the source before the try block, so if opening the target throws, the finally
         * block still closes the source channel; closing each channel also closes its stream.
         */
        void copyFile(File sourceFile, File targetFile) throws IOException {
            FileChannel inChannel = new FileInputStream(sourceFile).getChannel();
            FileChannel outChannel = null;
            try {
                outChannel = new FileOutputStream(targetFile).getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            }
        }
    }

}
