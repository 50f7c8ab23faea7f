/*
 * Builds a tappable list of countries from two parallel string-array resources, one of titles and
 * one of codes, with each row showing a title and a flag drawable found by the code. onCreateView
 * wires the RecyclerView, turns off pull-to-refresh, loads both arrays and then calls refreshView.
 * refreshView builds the rows only while the fragment is attached and the network is reported on;
 * otherwise it shows a toast and builds no rows. Tapping a row starts activity_category with
 * "country-" plus the row's code and its title as extras.
 */
package com.jalbenix.stickerline;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seafile.seadroid2.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentCountry extends Fragment {

    private static final String DEBUG_TAG = "InviteMoreCategory";
    /**
     * Bundle keys read by the started activity: the section number carries "country-" followed by
     * the code, and the title carries the country title.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";
    public static final String ARG_SECTION_TITLE = "section_title";
    View rootView;

    private Fragment mFragment;

    /**
     * Rebuilt from scratch on each load, and the adapter holds a reference to this same list.
     */
    private ArrayList<HashMap<String, String>> mapArrayList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mListContainer;
    private View mProgressContainer;
    MyAdapter myAdapter;
    /**
     * Parallel to mCountryCodeArray: index i of both arrays describes one country, so the two
     * arrays must stay in the same order.
     */
    String[] mCountryTitleArray;
    String[] mCountryCodeArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the same layout as FragmentOnline, so it has the progress view, list and swipe
        // widget looked up below.
        rootView = inflater.inflate(R.layout.fragment_online, container,
                false);
        mProgressContainer= rootView.findViewById(R.id.progressContainer);
        mListContainer= rootView.findViewById(R.id.carddemo_list_base1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListContainer.setLayoutManager(linearLayoutManager);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);
        // With the pull gesture off, rows are built only through refreshView or refresh.
        mSwipeRefreshLayout.setEnabled(false);
        mCountryTitleArray = getResources().getStringArray(R.array.country_titles);
        mCountryCodeArray = getResources().getStringArray(R.array.country_code);

        // Must run after both arrays are loaded, because building the rows indexes them.
        refreshView();

        return rootView;
    }



    /**
     * Returns the title whose code matches ignoring case, or "" when the code is null or not
     * found; mCountryTitleArray must be at least as long as mCountryCodeArray.
     */
    private String getCountryTitleByCode(String countryCode){
        if(countryCode !=null) {
            for (int j = 0; j < mCountryCodeArray.length; j++) {
                if (countryCode.equalsIgnoreCase(mCountryCodeArray[j])) {
                    return mCountryTitleArray[j];
                }
            }
        }
        return "";
    }

    public void refresh() {
        refreshView(true);
    }

    public void refreshView() {
        Log.d(DEBUG_TAG, "Start to refresh view!");
        refreshView(false);
    }

    /**
     * Returns early when the fragment is not attached, because getString and getResources need an
     * attached context. When the network is off, it shows a long toast and leaves the list as it
     * was.
     */
    public void refreshView(boolean forceRefresh) {

        if (!isAdded()) {
            Log.d(DEBUG_TAG,"not is added()");
            return;
        }

        if(Utils.isNetworkOn()) {
            load_downloaded_items();
        } else {
            Toast.makeText(rootView.getContext(), getString(R.string.network_down), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Makes one map per code, pairing codes and titles by position. For example, index 0 gives
     * line_id = first title, message = "", game_id = first code. The loop runs over the code
     * array's length, so the title array must be at least that long.
     */
    private void load_downloaded_items() {
        mapArrayList = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < mCountryCodeArray.length; i++) {
            String title = mCountryTitleArray[i];
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("line_id", title);
            map.put("message", "");
            map.put("game_id", mCountryCodeArray[i]);
            mapArrayList.add(map);
        }
        init_list_base_cards();
    }

    /**
     * Installs a new adapter each time instead of notifying the old one, so every load replaces
     * the whole list.
     */
    private void init_list_base_cards() {
        myAdapter = new MyAdapter(mapArrayList);
        mListContainer.setAdapter(myAdapter);
    }

    /**
     * Binds each row map to a card row and opens the category screen on a tap, reading from the
     * list it was given.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private ArrayList<HashMap<String, String>> mData;

        private MyAdapter(ArrayList<HashMap<String, String>> data) {
            this.mData = data;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.card_simple_row_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {

            HashMap<String, String> rowMap = mData.get(position);
            // A null map leaves the recycled row showing whatever it was last bound to.
            if (rowMap != null) {
                String line_id = rowMap.get("line_id");
                String message = rowMap.get("message");
                String game_id = rowMap.get("game_id");
                String tagName1 = getCountryTitleByCode(rowMap.get("game_tag_1"));
                String tagName2 = getCountryTitleByCode(rowMap.get("game_tag_2"));

                holder.mTextView.setText(line_id);
                // flag drawables are named "flag_" followed by the country code
                String country_img = "flag_" + game_id;
                // Returns 0 when no drawable of that name exists in the app's package.
                int thumbnail = getResources().getIdentifier(country_img, "drawable", getContext().getPackageName());
                holder.mImg.setImageResource(thumbnail);

            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Listens for clicks on the whole row view, not only on its text or image.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private TextView mTextView;
            private ImageView mImg;

            private ViewHolder(View v) {
                super(v);
                v.setOnClickListener(this);
                mTextView = v.findViewById(R.id.card_main_inner_simple_title);
                mImg = v.findViewById(R.id.card_thumbnail_img);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition is NO_POSITION (-1) during a layout change; there is no row then.
                if (getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                // Reads the map at the current adapter position, so a tap reaches the right data
                // even after rows have shifted.
                HashMap<String, String> mapRow = mData.get(getAdapterPosition());
                if(mapRow!=null){
                    String line_id = mapRow.get("line_id");
                    String game_id = mapRow.get("game_id");

                    Intent myIntent = new Intent();
                    myIntent.setClass(getActivity(), activity_category.class);

                    Bundle bundle = new Bundle();
                    bundle.putString(ARG_SECTION_NUMBER, "country-" + game_id);
                    bundle.putString(ARG_SECTION_TITLE, line_id);
                    myIntent.putExtras(bundle);
                    startActivity(myIntent);
                }
            }
        }
    }

    /**
     * Cross-fades between the progress view and the list, and does nothing before onCreateView has
     * set rootView. INVISIBLE keeps the list's layout space, while GONE removes the progress view
     * from layout.
     */
    public void showLoading(boolean show) {
        if (rootView != null) {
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
        }
    }



}
