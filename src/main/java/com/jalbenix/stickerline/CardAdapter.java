/*
 * Binds a list of sticker-pack records, each a string map, to card rows in a RecyclerView, and
 * opens the pack's store page when a row is tapped. onBindViewHolder reads the map at the row's
 * position, turns area codes into names through CardRowUtils, derives the feature badges from the
 * stickerResourceType string, picks a localized title with getDisplayTitle, and loads a thumbnail
 * with Glide. The ViewHolder's click handler reads the same map again at click time and builds a
 * share text with getDisplayTitle. It then copies that text to the clipboard if the preference
 * allows, shows it in a toast, and starts a view intent for the store URL.
 */
package com.jalbenix.stickerline;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seafile.seadroid2.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
    /**
     * Held by reference rather than copied, and read by getItemCount, binding and clicks alike, so
     * changes to this list reach the rows only after the owner notifies the adapter.
     */
    private ArrayList<HashMap<String, String>> mData;
    private Context mContext;

    public CardAdapter(ArrayList<HashMap<String, String>> mData, Context context) {
        this.mData = mData;
        this.mContext = context;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(
                parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row root's layout params are resolved against it.
        View v = inflater.inflate(R.layout.card_online_row_item, parent, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        //Populate the row item in the view

        HashMap<String, String> map =  mData.get(position);
        // Every value starts as an empty string, so a null map leaves all tags and badges hidden
        // and the title empty.
        String packId = "";
        String title = "";
        String subTitle = "";
        String validDays = "";
        String authorEn = "";
        String authorSub = "";
        String packVersion = "";
        String updateTime = "";
        String area = "";
        String hasSound = "";
        String hasAnimation = "";
        String hasPopup = "";
        String hasNameText = "";
        String hasStickerText = "";
        String platform = "";
        if (map != null) {
            CardRowUtils cardUtils = new CardRowUtils(StickerLineApplication.getAppContext());
            packId = map.get("packageId");
            title = map.get("title_en");
            subTitle = map.get("title_sub");
            validDays = map.get("validDays");
            authorEn = map.get("author_en");
            authorSub = map.get("author_sub");
            packVersion = map.get("package_version");
            updateTime = map.get("updated_time");
            area = map.get("area");
            // The lookup never returns null and returns an empty string when no code matched,
            // which hides txtMsg below.
            area = cardUtils.getAreaNameByValue(area);
            hasSound = map.get("hasSound");
            hasAnimation = map.get("hasAnimation");
            String stickerResourceType = map.get("stickerResourceType");
            platform = map.get("platform");
            // These are substring matches, so one type value can set several flags; a value
            // containing both SOUND and ANIMATION shows both badges. The map's own hasSound and
            // hasAnimation values still count when the type lacks those words.
            if (stickerResourceType.contains("SOUND")) {
                hasSound = "1";
            }
            if (stickerResourceType.contains("ANIMATION")) {
                hasAnimation = "1";
            }
            if (stickerResourceType.contains("POPUP")) {
                hasPopup = "1";
            }
            if (stickerResourceType.contains("NAME_TEXT")) {
                hasNameText = "1";
            }
            if (stickerResourceType.contains("PER_STICKER_TEXT")) {
                hasStickerText = "1";
            }
        }

        // Each view is null-checked because findViewById returns null when the inflated layout
        // lacks that id, so a layout without some badges still binds.
        if (holder.txtTitle != null) {
            String displayName = getDisplayTitle(title, subTitle);
            holder.txtTitle.setText(displayName);

        }
        if (holder.txtMsg != null) {
            if (area != null && area.length() == 0) {
                holder.txtMsg.setVisibility(View.GONE);
            } else {
                holder.txtMsg.setText(area);
                holder.txtMsg.setVisibility(View.VISIBLE);
            }
        }
        if (holder.txtTag1 != null) {
            if (packId.length() == 0) {
                holder.txtTag1.setVisibility(View.GONE);
            } else {
                holder.txtTag1.setText(packId);
                holder.txtTag1.setVisibility(View.VISIBLE);
            }
        }
        if (holder.txt_has_sound != null) {
            if (!hasSound.equalsIgnoreCase("1")) {
                holder.txt_has_sound.setVisibility(View.GONE);
            } else {
                holder.txt_has_sound.setVisibility(View.VISIBLE);
            }
        }
        if (holder.txt_has_animation != null) {
            if (!hasAnimation.equalsIgnoreCase("1")) {
                holder.txt_has_animation.setVisibility(View.GONE);
            } else {
                holder.txt_has_animation.setVisibility(View.VISIBLE);
            }
        }
        if (holder.txt_popup != null) {
            if (!hasPopup.equalsIgnoreCase("1")) {
                holder.txt_popup.setVisibility(View.GONE);
            } else {
                holder.txt_popup.setVisibility(View.VISIBLE);
            }
        }

        if (holder.txt_nametext != null) {
            if (!hasNameText.equalsIgnoreCase("1")) {
                holder.txt_nametext.setVisibility(View.GONE);
            } else {
                holder.txt_nametext.setVisibility(View.VISIBLE);
            }
        }

        if (holder.txt_stickertext != null) {
            if (!hasStickerText.equalsIgnoreCase("1")) {
                holder.txt_stickertext.setVisibility(View.GONE);
            } else {
                holder.txt_stickertext.setVisibility(View.VISIBLE);
            }
        }

        if (holder.txt_platform != null) {
            if (platform.length() == 0) {
                holder.txt_platform.setVisibility(View.GONE);
            } else {
                holder.txt_platform.setText(platform);
                holder.txt_platform.setVisibility(View.VISIBLE);
            }
        }
        // Reset to the launcher icon first because holders are recycled and would otherwise keep
        // the previous row's thumbnail, above all when the network check below skips loading.
        holder.mImg.setImageResource(R.mipmap.ic_launcher);

        if (Utils.isNetworkOn()) {
            //Real data
            String url = String.format("http://dl.stickershop.line.naver.jp/products/0/0/%1$s/%2$s/android/main.png", packVersion, packId);
            Glide.with(mContext).load(url).centerCrop().placeholder(R.mipmap.ic_launcher).into(holder.mImg);
        }
    }

    /**
     * Picks a title from the JSON object in subTitle, keyed by the device language, and falls back
     * to titleEn. Chinese is split by country: zh_CN gives key zh-Hans, and any other zh country,
     * including none, gives zh-Hant. Other languages use the bare code, so en_US gives en. With
     * subTitle {"zh-Hant":"X"} on a zh_TW device the result is X. When the key is absent, subTitle
     * is shorter than two characters, or the text is not a JSON object, titleEn is returned.
     */
    public String getDisplayTitle(String titleEn, String subTitle) {
        //1. Get OS Display language
        String displayTitle = titleEn;
        String lang = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        String titleKey = lang;
        if (lang.equalsIgnoreCase("zh")) {
            if (country.equalsIgnoreCase("cn")) {
                titleKey = "zh-Hans";
            } else {
                titleKey = "zh-Hant";
            }
        }
        if (subTitle.length() > 1) {
            // An empty language code skips the lookup, leaving titleEn.
            if (titleKey.length() > 0) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(subTitle);
                    if (obj.has(titleKey)) {
                        displayTitle = obj.getString(titleKey);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return displayTitle;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    // Provide a reference to the views for each data item
// Complex data items may need more than one view per item, and
// you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtTitle, txtMsg, txtCountryCode;
        private TextView txtTag1, txtTag2;
        private TextView txt_has_sound;
        private TextView txt_has_animation;
        private TextView txt_popup;
        private ImageView mImg;
        private TextView txt_nametext;
        private TextView txt_stickertext;
        private TextView txt_platform;

        private ViewHolder(View v) {
            super(v);
            mImg = v.findViewById(R.id.card_thumbnail_img);
            // The whole row is the click target, routed to onClick below.
            v.setOnClickListener(this);
            //Standard card view template.

            txtTitle = v.findViewById(R.id.card_main_inner_simple_title);

            txtMsg = v.findViewById(R.id.card_main_inner_simple_message);
            txtTag1 = v.findViewById(R.id.card_main_inner_game_tag_1);
            txt_has_sound = v.findViewById(R.id.card_main_inner_has_sound);
            txt_has_animation = v.findViewById(R.id.card_main_inner_has_animation);
            txt_popup = v.findViewById(R.id.card_main_inner_has_popup);
            txt_nametext = v.findViewById(R.id.card_main_inner_has_nametext);
            txt_stickertext = v.findViewById(R.id.card_main_inner_has_stickertext);
            txt_platform = v.findViewById(R.id.card_main_inner_platform);
        }

        @Override
        public void onClick(View v) {
            // The adapter position is read at click time so the row matches the current data
            // rather than the one bound earlier. It is unknown until the changed rows are laid out.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            String packId = "";
            String title = "";
            String subTitle = "";
            String validDays = "";
            String authorEn = "";
            String authorSub = "";
            String packVersion = "";
            String updateTime = "";
            String area = "";
            String hasSound = "";
            String hasAnimation = "";
            String platform = "";
            HashMap<String, String> map = mData.get(position);

            if (map != null) {
                CardRowUtils cardUtils = new CardRowUtils(StickerLineApplication.getAppContext());
                packId = map.get("packageId");
                title = map.get("title_en");
                subTitle = map.get("title_sub");
                validDays = map.get("validDays");
                authorEn = map.get("author_en");
                authorSub = map.get("author_sub");
                packVersion = map.get("package_version");
                updateTime = map.get("updated_time");
                area = map.get("area");
                area = cardUtils.getAreaNameByValue(area);
                hasSound = map.get("hasSound");
                hasAnimation = map.get("hasAnimation");
                String stickerResourceType = map.get("stickerResourceType");
                platform = map.get("platform");
                // Uses the same localized title the row shows, so packId "1234" titled Cats gives
                // "1234:Cats", then the store link, then a trailing newline.
                String shareText = String.format("%s:%s\nhttps://line.me/S/sticker/%s\n", packId, getDisplayTitle(title, subTitle), packId);

                SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(mContext);
                // The copy defaults to on when the preference was never stored; the toast and the
                // store launch happen either way.
                boolean copyToClipboard = sharedPreferences.getBoolean("pref_copy_clipboard_key", true);
                if(copyToClipboard)
                {
                    ClipboardManager clipboardManager = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(shareText);
                }
                Toast.makeText(StickerLineApplication.getAppContext(), shareText, Toast.LENGTH_SHORT).show();
                launch_store_page(packId);
            }

        }

        private void launch_store_page(String packId) {
            String url = "https://line.me/S/sticker/" + packId;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed because mContext may not be an Activity, and Android rejects starting an
            // activity from a non-Activity context without a new-task flag.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        }
    }
}
