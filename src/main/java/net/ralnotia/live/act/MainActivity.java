/*
 * Main screen with five bottom tabs. Home and news show native fragments, while ticket, shop and
 * the user tab show WebFragments built in onCreate from pageUrls. onClick sends a tab view to its
 * matching *Click method and then calls updateTabs to recolour every tab. The tabs, icon and id
 * arrays share indexes 0 to 4, and fragments holds one WebFragment per pageUrls entry in the same
 * order. onCreate also starts a version check, and onDestroy releases a DownloadService binding if
 * one was made.
 */
package net.ralnotia.live.act;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pili.pldroid.streaming.camera.demo.HWCodecCameraStreamingActivity;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;

import me.lxw.dtl.ui.UIBaseFragmentActivity;
import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.R;
import net.ralnotia.live.fragment.HomeFragment;
import net.ralnotia.live.listener.HomeListener;
import net.ralnotia.live.model.User;
import net.ralnotia.live.service.DownloadService;
import net.ralnotia.live.utils.ActivityUtils;
import net.ralnotia.live.utils.AlertDialog;
import net.ralnotia.live.utils.ApiClient;
import net.ralnotia.live.utils.ApiConstants;
import net.ralnotia.live.utils.RequestParam;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UIBaseFragmentActivity implements
		View.OnClickListener, HomeListener {
	NewsFragment newsPage;
	HomeFragment homePage;
	/**
	 * Ticket shows the second WebFragment, built from pageUrls[1].
	 */
	public void ticketClick(View view) {
		this.showFragment(this.fragments.get(1));
	}

	public void newsClick(View view) {
		this.showFragment(this.newsPage);
	}

	public void liveClick(View view) {
		this.startActivity(new Intent(this,
				HWCodecCameraStreamingActivity.class));
	}
private String[] pageUrls = new String[] {
				"https://www.app-portal.example/index.php/Home/News/newslist.html",
				"https://www.app-portal.example/index.php/Home/Ticket/index.html",
				"https://www.app-portal.example/index.php/Home/Shop/index.html",
				"https://www.app-portal.example/index.php/Home/UserCenter/index.html" };
	/**
	 * The URL for the user tab is decided again on every click, before fragment 3 is shown.
	 */
	public void myClick(View view) {
		String url = "https://www.app-portal.example/index.php/Home/Public/autoLogin.html";
		String uinfo = ApiClient.getCookie("https://www.app-portal.example/", "uinfo");
		// a stored user in the cookie opens the user center directly, else auto login
		if(!TextUtils.isEmpty(uinfo)) {
			// The cookie value is wrapped in braces and URL-decoded twice to form a JSON object;
			// if it has no "think" member, getString throws and the catch keeps the auto-login
			// URL.
			uinfo = URLDecoder.decode(URLDecoder.decode("{" + uinfo + "}"));
			try {
				JSONObject object = new JSONObject(uinfo);
				Gson gson = new Gson();
				Type t = new TypeToken<User>() {
				}.getType();

				// Only a non-null User parsed from "think" switches to the user center page,
				// pageUrls[3].
				if (gson.fromJson(object.getString("think"), t)!=null) {
					url = pageUrls[3];
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The URL is written into the fragment's existing arguments bundle, so the fragment sees
		// the choice made at this click.
		this.fragments.get(3).getArguments()
				.putString("url",url);
		this.showFragment(this.fragments.get(3));
	}

	public void shopClick(View btn) {
		this.showFragment(this.fragments.get(2));
	}

	public void homeClick(View btn) {
		this.showFragment(this.homePage);
	}

	@Override
	protected void onBackKey() {
		ActivityUtils.handleBack(this);
	}

	@Override
	public void switchToNews() {
		// newsClick only swaps the fragment, so updateTabs is also needed to move the highlight to
		// the news tab.
		this.newsClick(this.tabs[1].tabView);
		this.updateTabs(this.tabs[1].tabView);
	}

	@Override
	public void openPrimaryPage() {
		Intent intent = new Intent(this, H5Activity.class);
		intent.putExtra("url", ApiConstants.PRIMARY_PAGE_URL);
		this.startActivity(intent);
	}

	@Override
	public void openSecondaryPage() {
		Intent intent = new Intent(this, H5Activity.class);
		intent.putExtra("url", ApiConstants.SECONDARY_PAGE_URL);
		this.startActivity(intent);
	}

	ArrayList<WebFragment> fragments;
	DownloadService downloadService;

	private ServiceConnection serviceConnection;
	String[] bottomNames;

	/**
	 * Index i of tabs, selectedIcons, normalIcons and tabIds all describe one tab, in the order
	 * home, news, ticket, shop, user that onClick relies on.
	 */
	public MainActivity() {
		fragments = new ArrayList<WebFragment>();
		this.tabs = new BottomTab[5];
		this.selectedIcons = new int[] { R.drawable.gd_nav_sy_dq, R.drawable.gd_nav_zx_dq,
				R.drawable.gd_nav_pw_dq, R.drawable.gd_nav_sc_dq, R.drawable.gd_nav_w_dq };
		this.normalIcons = new int[] { R.drawable.gd_nav_sy_h, R.drawable.gd_nav_zx_h,
				R.drawable.gd_nav_pw_h, R.drawable.gd_nav_sc_h, R.drawable.gd_nav_w_h };
		this.tabIds = new int[] { R.id.bottom_id1, R.id.bottom_id2, R.id.bottom_id3,
				R.id.bottom_id4, R.id.bottom_id5 };
		this.newsPage = new NewsFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_main);

		this.bottomNames = this.getResources().getStringArray(R.array.bottom_names);
		this.homePage = new HomeFragment();
		this.homePage.setListener(this);
		this.showFragment(this.homePage);
		int i;
		for (i = 0; i < pageUrls.length; ++i) {
			WebFragment fragment = new WebFragment();
			Bundle args = new Bundle();
			args.putString("url", pageUrls[i]);
			// Only the third fragment gets "shop" set to true, because the flag is a string match
			// against pageUrls[2].
			args.putBoolean("shop", pageUrls[i].equals(pageUrls[2]));
			fragment.setArguments(args);
			this.fragments.add(fragment);
		}

		ViewGroup btnLayout = (ViewGroup) this.findViewById(R.id.bottom_layout);
		// bottomNames must hold at least five entries, or this loop throws.
		for (i = 0; i < 5; ++i) {
			this.tabs[i] = new BottomTab(this, btnLayout.findViewById(this.tabIds[i]));
			this.tabs[i].setTitle(this.bottomNames[i]);
			this.tabs[i].tabView.setOnClickListener(this);
		}

		this.updateTabs(this.tabs[0].tabView);
		this.checkVersion();
	}

	BottomTab[] tabs;
	int[] selectedIcons;
	int[] normalIcons;
	int[] tabIds;
	/**
	 * The connection is kept in serviceConnection so onDestroy can unbind it;
	 * DownloadServiceConnection is given the URL.
	 */
	void downloadApk(String url) {
		AlertDialog dialog = new AlertDialog(this);
		dialog.setMessage("");
		serviceConnection = new DownloadServiceConnection(this,url);
		this.bindService(new Intent(this, DownloadService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * For example, clicking tabs[2] gives index 2 its selected icon in general_red, and the other
	 * four tabs their normal icons in grey 0xFF666666.
	 */
	private void updateTabs(View view) {
		for (int i = 0; i < 5; ++i) {
			boolean selected = view == this.tabs[i].tabView;
			int icon = selected ? this.selectedIcons[i] : this.normalIcons[i];
			int color = selected ? this.getResources().getColor(
					R.color.general_red) : 0xFF666666;
			this.tabs[i].update(icon, "", color);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == this.tabs[0].tabView) {
			this.homeClick(view);
		} else if (view == this.tabs[1].tabView) {
			this.newsClick(view);
		} else if (view == this.tabs[2].tabView) {
			this.ticketClick(view);
		} else if (view == this.tabs[3].tabView) {
			this.shopClick(view);
		} else if (view == this.tabs[4].tabView) {
			this.myClick(view);
		}

		this.updateTabs(view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds only after downloadApk has bound the service; before that, serviceConnection is
		// still null.
		if (this.serviceConnection != null) {
			this.unbindService(this.serviceConnection);
		}
	}

	/**
	 * Sends the installed version name as curVersion; VersionCheckListener handles the reply.
	 */
	private void checkVersion() {
		RequestParam[] params = new RequestParam[] {
				new RequestParam("module", "appVer"),
				new RequestParam("action", "versioncode"),
				new RequestParam("curVersion", DensityUtil.getVersionName())};
		ApiClient.request(new VersionCheckListener(this), params);
	}
}
