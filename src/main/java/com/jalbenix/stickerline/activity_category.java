/*
 * Shows a card list of sticker packages for one category, named by the intent extras. On create it
 * renders whatever list is cached in the app's external cache directory, then starts a background
 * download of a fresh list through StickerLineConnection. When the download ends, the file is
 * copied over the cache and the list is reread and rebuilt. In parallel it asks the consent SDK
 * for the user's status, may show a consent dialog, and loads a banner ad whose request carries a
 * non-personalized flag set by that dialog. mapArrayList is the shared list state:
 * load_downloaded_items replaces it and init_list_base_cards hands it to a new adapter.
 */
package com.jalbenix.stickerline;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The starting intent must carry both extras: onCreate reads the title, and every download reads
 * the section number as the content name.
 */
public class activity_category extends AppCompatActivity {
	/**
	 * Extra key whose value is passed to getOnlineListToFile as the content to fetch.
	 */
	public static final String ARG_SECTION_NUMBER = "section_number";
	public static final String ARG_SECTION_TITLE = "section_title";

	private String APP_FOLDER_NAME = "invitemore";
	/**
	 * Built from the external storage path when the activity object is constructed, with a
	 * trailing slash.
	 */
	private String APP_ROOT_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/" + APP_FOLDER_NAME + "/";
	/**
	 * Name of the cached list file, kept in the external cache directory rather than under
	 * APP_ROOT_FOLDER.
	 */
	private String APP_ONLINE_CACHE_FILENAME = "online.category.list";

	private static final String DEBUG_TAG = "InviteMoreCatOL";

	private View mProgressContainer;
	private RecyclerView mListContainer;
	private TextView mErrorMessage;

	/**
	 * One map per package, keyed by the JSON field names with every value stored as a string; the
	 * whole list is replaced on each load.
	 */
	private ArrayList<HashMap<String, String>> mapArrayList;

	private StickerLineConnection connection;

	CardAdapter myAdapter;

	String[] mCountryTitleArray;
	String[] mCountryCodeArray;

	private AlertDialog mEuDialog;
	private ConsentForm mForm;

	AdView mAdView;
	/**
	 * Only the non-personalized consent button sets this true; when true, showGoogleAdView adds
	 * npa=1 to the ad request.
	 */
	public boolean mShowNonPersonalizedAdRequests = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_list);

		// getExtras() is used without a null check, so the activity must be started with extras.
		String categoryName = getIntent().getExtras().getString(ARG_SECTION_TITLE);
		setTitle(categoryName);

		mProgressContainer = findViewById(R.id.progressContainer);
		mListContainer = findViewById(R.id.carddemo_list_base1);
		mErrorMessage = findViewById(R.id.error_message);

		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		mListContainer.setLayoutManager(llm);

		create_root_folder();

		connection = new StickerLineConnection();
		// StickerLine country Titles & Values
		mCountryTitleArray = getResources().getStringArray(R.array.country_titles);
		mCountryCodeArray = getResources().getStringArray(R.array.country_code);

		// The cached list is shown first, so the screen has content while refreshView starts a
		// network refresh.
		load_downloaded_items();
		refreshView();

		// The consent update is asynchronous; the ad below is loaded right away with the current
		// flag, and a later dialog choice reloads it.
		updateConsent();

		// Show the Up button in the action bar.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		showGoogleAdView();
	}

	/**
	 * Asks the consent SDK for an updated status for the app's publisher id. On success it runs
	 * checkConsentForAds and ignores its result; on failure it only logs, so no dialog appears and
	 * the ad stays as already loaded.
	 */
	public void updateConsent() {
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {getString(R.string.publisherIds)};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				Log.i(DEBUG_TAG, "updated consent status: " + consentStatus.toString());

				// User's consent status successfully updated.
				checkConsentForAds();
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				Log.e(DEBUG_TAG, "failed to update consent info: " + errorDescription);
				// User's consent status failed to update.
			}
		});
	}

	/**
	 * Returns true when no question is needed: the user is outside the EEA, or a status is already
	 * stored. Returns false only when the status is UNKNOWN, after opening the consent dialog. For
	 * example, an EEA user with a stored PERSONALIZED status gets true and no dialog.
	 */
	private boolean checkConsentForAds() {
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		if (!consentInformation.isRequestLocationInEeaOrUnknown()) {
			// Leave the non personalized ads flag to false.
			Log.d(DEBUG_TAG, "User is outside EEA");
			return true;
		}

		ConsentStatus status = consentInformation.getConsentStatus();
		if (ConsentStatus.UNKNOWN.equals(status)) {
			Log.d(DEBUG_TAG, "Need to ask for consent");
			// Passing false leaves out the close button, so only the dialog's own buttons can
			// dismiss it.
			showMyConsentDialog(false);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Builds the consent dialog from R.layout.eu_consent and keeps it in mEuDialog so onDestroy
	 * can dismiss it. It is not cancelable, so back or an outside tap does not close it;
	 * showAddFree only adds a close button.
	 */
	public void showMyConsentDialog(boolean showAddFree) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = getLayoutInflater().inflate(R.layout.eu_consent, null);
		Button premiumButton, personalPrivacy, nonPersonalPrivacy;

		builder.setView(dialogView).setCancelable(false);
		if (showAddFree) {
			builder.setPositiveButton(R.string.dialog_close, null);
		}
		mEuDialog = builder.create();
		mEuDialog.show();

		personalPrivacy = dialogView.findViewById(R.id.btn_eu_consent_yes);
		nonPersonalPrivacy = dialogView.findViewById(R.id.btn_eu_consent_no);

		premiumButton = dialogView.findViewById(R.id.btn_eu_consent_remove_ads);

		personalPrivacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each consent choice closes the dialog, stores the matching status with the SDK,
				// sets the flag, and reloads the ad so the new request reflects the choice.
				mEuDialog.cancel();
				toast(getString(R.string.thank_you), activity_category.this);
				ConsentInformation.getInstance(activity_category.this).setConsentStatus(ConsentStatus.PERSONALIZED);
				mShowNonPersonalizedAdRequests = false;
				showGoogleAdView();
			}
		});

		nonPersonalPrivacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEuDialog.cancel();
				toast(getString(R.string.thank_you), activity_category.this);
				ConsentInformation.getInstance(activity_category.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
				mShowNonPersonalizedAdRequests = true;
				showGoogleAdView();
			}
		});

		premiumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button only closes the dialog; the status stays UNKNOWN, so the next
				// checkConsentForAds call asks again.
				mEuDialog.cancel();
			}
		});

		TextView privacy = dialogView.findViewById(R.id.tv_eu_learn_more);
		privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				euMoreInfoDialog();
			}
		});
	}

	public void toast(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Builds the privacy dialog in code: a link to the app's privacy policy, a label, then one
	 * link per ad provider reported by the consent SDK. LinkMovementMethod makes the links
	 * clickable.
	 */
	private void euMoreInfoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		ScrollView scrollView = new ScrollView(this);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels and are shared by the app link and every partner link.
		layoutParams.setMargins(40, 20, 40, 20);

		// Add the app's privacy policy near the top.
		TextView googlePrivacy = new TextView(this);
		String myPrivacyPolicy = "<a href=" + getString(R.string.privacyurl) + ">"
				+ getResources().getString(R.string.app_name) + "</a>";
		googlePrivacy.setText(Html.fromHtml(myPrivacyPolicy));
		googlePrivacy.setMovementMethod(LinkMovementMethod.getInstance());

		linearLayout.addView(googlePrivacy, layoutParams);

		// Add a label from resources that comes before the partner names.
		TextView partnersLabel = new TextView(this);
		partnersLabel.setText(R.string.google_partners);
		partnersLabel.setPadding(40, 40, 40, 20);

		linearLayout.addView(partnersLabel);

		// Retrieve the list of partner names and privacy policy URLs.
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		List<AdProvider> partnerList = consentInformation.getAdProviders();
		// With an empty provider list, the dialog shows only the app link and the label.
		for (AdProvider partner : partnerList) {
			String links = "<a href=" + partner.getPrivacyPolicyUrlString() + ">"
					+ partner.getName() + "</a>";
			TextView partnerView = new TextView(this);
			partnerView.setText(Html.fromHtml(links));
			partnerView.setMovementMethod(LinkMovementMethod.getInstance());

			linearLayout.addView(partnerView, layoutParams);
		}

		scrollView.addView(linearLayout);

		builder.setTitle(R.string.privacy_policy)
				.setView(scrollView)
				.setPositiveButton(R.string.dialog_close, null);

		builder.create().show();
	}

	/**
	 * mkdir creates only the last folder and its result is ignored, so this does nothing when the
	 * parent directory is missing.
	 */
	private void create_root_folder() {
		File dir = new File(APP_ROOT_FOLDER);
		if (!dir.isDirectory()) {
			dir.mkdir();
		}
	}

	/**
	 * Looks the view up again on every call; each call loads a new ad into the same view,
	 * replacing the current one. The extras bundle is sent through the AdMob adapter and always
	 * carries the content rating from resources.
	 */
	private void showGoogleAdView() {
		mAdView = this.findViewById(R.id.adViewSecond);

		// Ad Request to show personal privacy if true
		Bundle extras = new Bundle();
		if (mShowNonPersonalizedAdRequests) {
			extras.putString("npa", "1");
		}
		extras.putString("max_ad_content_rating", this.getString(R.string.max_ad_content_rating));
		AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,
				extras).build();
		// Load the AD
		mAdView.loadAd(adRequest);
	}

	/**
	 * Called by the system when the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		// Dismissing a dialog that is still showing keeps it from outliving its activity window.
		if (mEuDialog != null && mEuDialog.isShowing()) {
			mEuDialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_for_category, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown; navigate up one level in the
			// application structure.
			Intent upIntent = new Intent(this, MainTab2015Activity.class);
			if (supportShouldUpRecreateTask(upIntent)) {
				// This activity is NOT part of this app's task, so create a task
				// before navigating up, to ensure this app's semantics even when
				// entering the app in a deep link.
				TaskStackBuilder.create(this)
						.addNextIntentWithParentStack(upIntent)
						.startActivities();
			} else {
				// This activity is part of this app's task, so add flags to ensure
				// there is only one instance of the parent activity on the stack
				// and that any other activities above it are cleared.
				upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(upIntent);
				finish();
			}
			return true;
		} else if (id == R.id.action_reload) {
			// The reload menu item runs the same refresh as on create.
			refreshView();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void refreshView() {
		Log.d(DEBUG_TAG, "Start to refresh view!");
		refreshView(false);
	}

	/**
	 * Starts a download only when the network is on. Otherwise it only shows a toast: the loader
	 * is not shown and the current list stays as it is.
	 */
	public void refreshView(boolean resetItem) {
		if (Utils.isNetworkOn()) {
			showLoading(true);
			startDownloadTimer();
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.network_down), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Each call starts a new task, so two quick refreshes run two downloads that both write the
	 * cache when they finish.
	 */
	public void startDownloadTimer() {
		String contentName = getIntent().getExtras().getString(ARG_SECTION_NUMBER);

		Log.d(DEBUG_TAG, "timer post refresh signal " + System.currentTimeMillis());

		new DownloadTask().execute(contentName);
	}

	/**
	 * Rebuilds mapArrayList from the cache file and then renders it. When there is no cache file,
	 * it renders an empty list. The file is memory-mapped and decoded with the platform default
	 * charset before JSON parsing.
	 */
	private void load_downloaded_items() {
		mapArrayList = new ArrayList<HashMap<String, String>>();
		Context context = getApplicationContext();
		File cacheFile = new File(context.getExternalCacheDir(), APP_ONLINE_CACHE_FILENAME);
		if (!cacheFile.exists()) {
			init_list_base_cards();
			return;
		}

		try {
			String onlineJsonFileContent;
			FileInputStream stream = new FileInputStream(cacheFile);
			try {
				FileChannel fc = stream.getChannel();
				MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
				/* Instead of using default, pass in a decoder. */
				onlineJsonFileContent = Charset.defaultCharset().decode(bb).toString();
			} finally {
				stream.close();
			}
			// The file must hold a top-level object with a "data" array; anything else throws and
			// leaves the list empty.
			JSONObject mainArrayObject = new JSONObject(onlineJsonFileContent);
			JSONArray itemlist = mainArrayObject.getJSONArray("data");

			// looping through elements
			// add all elements to mapList for listview
			for (int i = 0; i < itemlist.length(); i++) {
				JSONObject packageItem = itemlist.getJSONObject(i);
				// Integer fields are turned into strings, so a JSON value of 1 is stored as "1".
				String packageId = String.valueOf(packageItem.getInt("packageId"));
				String validDays = String.valueOf(packageItem.getInt("validDays"));
				// A missing required field throws, and the catch below ends the loop there. If
				// item 3 lacks "title_en", items 0 to 2 are still shown.
				String title = packageItem.getString("title_en");
				String subtitle = packageItem.getString("title_sub");
				String author = packageItem.getString("author_en");
				String authorsub = packageItem.getString("author_sub");
				// area and platform are the only optional fields; every other field read here must
				// be present.
				String area = packageItem.optString("area");
				String version = String.valueOf(packageItem.getInt("package_version"));
				String isNew = String.valueOf(packageItem.getInt("isNew"));
				String updated = packageItem.getString("updated_time");
				String stickerResourceType = packageItem.getString("stickerResourceType");
				String hasSound = String.valueOf(packageItem.getInt("hasSound"));
				String hasAnimation = String.valueOf(packageItem.getInt("hasAnimation"));
				String platform = packageItem.optString("platform");
				// optString gives "" for an absent key, and on a JSON null it yields the text "null",
				// so it is read first and then replaced with an empty string when the value is null.
				// Area gets the same treatment below.
				platform = packageItem.isNull("platform") ? "" : platform;
				area = packageItem.isNull("area") ? "" : area;

				// save to hashmap for render on screen
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("packageId", packageId);
				map.put("validDays", validDays);
				map.put("title_en", title);
				map.put("title_sub", subtitle);
				map.put("author_en", author);
				map.put("author_sub", authorsub);
				map.put("area", area);
				map.put("package_version", version);
				map.put("isNew", isNew);
				map.put("updated_time", updated);
				map.put("stickerResourceType", stickerResourceType);
				map.put("hasSound", hasSound);
				map.put("hasAnimation", hasAnimation);
				map.put("platform", platform);
				mapArrayList.add(map);
			}
		} catch (Exception e) {
			// Any read or parse error is only printed; the list built so far is still rendered
			// below.
			e.printStackTrace();
		}

		// render list
		init_list_base_cards();
	}

	/**
	 * A new adapter is created on every load instead of updating the old one with the new list.
	 */
	private void init_list_base_cards() {
		myAdapter = new CardAdapter(mapArrayList, getApplicationContext());
		mListContainer.setAdapter(myAdapter);
	}

	/**
	 * Cross-fades between the progress view and the list. While loading, the list is made
	 * INVISIBLE rather than GONE, so it keeps its place in the layout.
	 */
	public void showLoading(boolean isLoading) {
		if (isLoading) {
			mProgressContainer.startAnimation(
					AnimationUtils.loadAnimation(getApplicationContext(),
							android.R.anim.fade_in));
			mListContainer.startAnimation(
					AnimationUtils.loadAnimation(getApplicationContext(),
							android.R.anim.fade_out));
			mProgressContainer.setVisibility(View.VISIBLE);
			mListContainer.setVisibility(View.INVISIBLE);
		} else {
			mProgressContainer.startAnimation(
					AnimationUtils.loadAnimation(getApplicationContext(),
							android.R.anim.fade_out));
			mListContainer.startAnimation(
					AnimationUtils.loadAnimation(getApplicationContext(),
							android.R.anim.fade_in));
			mProgressContainer.setVisibility(View.GONE);
			mListContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fetches the list off the main thread, then on the main thread caches the file and reloads
	 * the list. As an inner class it uses the activity's connection and methods.
	 */
	private class DownloadTask extends AsyncTask<String, Long, File> {

		@Override
		protected File doInBackground(String... args) {
			File result = null;
			try {
				if (Utils.isNetworkOn()) {
					result = connection.getOnlineListToFile(args[0]);
				}
			} catch (SeafException e) {
				e.printStackTrace();
			}
			// The network check in doInBackground runs after the one in refreshView, so the state
			// can differ between the two.
			return result;
		}

		@Override
		protected void onPostExecute(File result) {
			// A downloaded file is handled even when the network dropped meanwhile. With no file
			// and no network, the loading ends and the cache is left unchanged.
			if (Utils.isNetworkOn() || result != null) {
				saveTaskReturnFile(result);
			} else {
				showLoading(false);
			}
		}

		/**
		 * Update UI, cache the downloaded list and reload it
		 */
		void saveTaskReturnFile(File result) {
			showLoading(false);

			if (result != null) {
				Log.d(DEBUG_TAG, "Downloaded file to: " + result.getAbsolutePath());

				Context context = getApplicationContext();
				File cacheFile = new File(context.getExternalCacheDir(), APP_ONLINE_CACHE_FILENAME);
				try {
					// The copy goes beside the old cache and replaces it only once whole, so a
					// failed copy keeps the old data for the reload below.
					File newFile = new File(cacheFile.getPath() + ".new");
					// If the copy throws, the delete and rename are skipped and the old cache file
					// stays in place.
					copyFile(result, newFile);
					// The old file is deleted before the rename, and the rename's result is not
					// checked.
					cacheFile.delete();
					newFile.renameTo(cacheFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.download_list_fail), Toast.LENGTH_LONG).show();
				Log.d(DEBUG_TAG, "Download failed");
			}
			load_downloaded_items();
		}

		/**
		 * Copies the whole source file through a channel transfer. Closing each channel also
		 * closes the stream it came from, so both files are released even when the transfer
		 * throws.
		 */
		void copyFile(File src, File dst) throws IOException {
			FileInputStream inStream = new FileInputStream(src);
			FileChannel inChannel = inStream.getChannel();
			FileChannel outChannel = null;
			try {
				FileOutputStream outStream = new FileOutputStream(dst);
				outChannel = outStream.getChannel();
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
