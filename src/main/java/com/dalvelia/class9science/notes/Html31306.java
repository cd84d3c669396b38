/*
 * Shows a notes page in a WebView inside an action-bar activity, choosing what to load from an
 * intent extra, then saved instance state, then a string resource. The WebView client and chrome
 * client share the progressShown flag and refreshItem with the activity: a page start or progress
 * below 100 puts a spinner on the refresh item, and a page finish or full progress clears it.
 * Because the menu can be built after a load began, onCreateOptionsMenu rereads progressShown to
 * restore the spinner. Lifecycle callbacks forward to ActivityHooks and AnalyticsHelper, toggle
 * cookie syncing and pause or resume the WebView by reflection.
 */
package com.dalvelia.class9science.notes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html31306 extends SherlockActivity {
    WebView webView;
    /**
     * -1 means no theme chosen yet; onCreate fills it from ActionBarHelper and onStart reapplies
     * it on each start.
     */
    int themeId = -1;
    
    /**
     * Null until onCreateOptionsMenu runs, so both progress helpers do nothing before the menu
     * exists.
     */
    private MenuItem refreshItem;

    protected final void showRefreshProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }
    
    protected final void hideRefreshProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
    }	
	
	private int pageIndex = -1;
	
	/**
	 * Set when a load starts and cleared when it finishes, so a menu built mid-load can still show
	 * the spinner.
	 */
	boolean progressShown = false;
	boolean showProgressOnMenu = false;
	/**
	 * Read only in onCreate; while false the WebView's geolocation setting is left as it is.
	 */
	boolean geolocationAllowed = false;
	
	/**
	 * Drives four WebView settings together in onCreate: zoom controls, zoom support, overview
	 * mode and wide viewport.
	 */
	private boolean zoomEnabled = true;	

	private static StyleResolver styleResolver = new StyleResolver();

    // Calls a no-argument WebView method by name, ignoring it if unavailable.
    private void invokeWebViewMethod(String methodName) {
        if(webView != null) {
            try {       
                // getMethod finds only public methods, inherited ones included; when the WebView
                // lacks the method, the caught exception turns the call into a no-op.
                Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }           
        }
    }	
	
	
	@Override
	public void onBackPressed() {
		// Reached when onKeyDown leaves the back key to the superclass, that is when the WebView
		// has no earlier page.
		ActivityHooks.onBackPressed(this);
		super.onBackPressed();	
	}		

    /** Loads all hyperlinks in this WebView and shows progress while a page loads. */
    private class Html31306WebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load the link itself rather than handing it to
            // another app.
            Html31306.this.progressShown = true;
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Html31306.this.progressShown = true;
            Html31306.this.showRefreshProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Html31306.this.progressShown = false;
            Html31306.this.hideRefreshProgress();
        }
    }

    /** Shows progress and the page title. */
    private class Html31306ChromeClient extends ScriptDialogChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // 100 means the load is complete.
            if (progress < 100) {
                // Page events and progress events both toggle the spinner, so whichever arrives
                // last decides what is shown.
                Html31306.this.showRefreshProgress();
            } else {
                Html31306.this.hideRefreshProgress();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The action bar title follows the page that is open.
            Html31306.this.setTitle(title);
        }
    }

    /** Shows a notice when a download is requested. */
    private class Html31306DownloadListener implements DownloadListener {
        final Activity parent;

        public Html31306DownloadListener(Activity parent) {
            this.parent = parent;
        }

        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                String mimeType, long contentLength) {
            // Only a short toast is shown; the URL, MIME type and length are not used and nothing
            // is fetched.
            Toast.makeText(parent, R.string.Html31306_downloadstart_content, Toast.LENGTH_SHORT).show();
        }
    }
	
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before findViewById below, or webView would be null and every later settings
		// call would fail.
		setContentView(R.layout.html31306);
		AnalyticsHelper.init(this);
		
		if(themeId == -1) {
            themeId = ActionBarHelper.getThemeId(this);
        }		
        
        ActionBar actionBar = getSupportActionBar();

		// Styling and setup are skipped when the activity has no action bar.
		if (actionBar != null) {
		    ActionBarHelper.applyStyle(actionBar, false,
			styleResolver.resolve(this, "classic"));
		    ActionBarHelper.setup(this, actionBar, themeId);
		}		
		
		
		// Creates the cookie sync manager that onResume and onPause later reach through
		// getInstance.
		CookieSyncManager.createInstance(this);
		
		webView = (WebView) findViewById(R.id.webView1);
		
		webView.setWebChromeClient(new Html31306ChromeClient());
		
		if(geolocationAllowed) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new Html31306WebViewClient());

		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		webView.getSettings().setLightTouchEnabled(true);
		
		webView.getSettings().setDatabaseEnabled(true);
		// The database folder is built from the package name, so it sits in the app's own data
		// directory.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		
		webView.getSettings().setDomStorageEnabled(true);
		
		// setPluginState exists only from API 8, so it is called only above Eclair MR1 (API 7).
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);		
		webView.getSettings().setUseWideViewPort(zoomEnabled);		
		
		webView.setDownloadListener(new Html31306DownloadListener(this));
		
		
		// getStringExtra replaces this with null when the extra is missing, which the check below
		// handles.
		String navigationPage = "";
		
		Intent intent = getIntent();
		
		if(intent != null) {
			navigationPage = intent.getStringExtra("com.dalvelia.class9science.notes.NAVIGATION_PAGE");
		}
		
		// An explicit page wins over saved state; for example an extra of "/ch1.html" is appended
		// to the prefix of this class's asset folder.
		if(navigationPage != null && !navigationPage.equals("")) {
			webView.loadUrl("file:///android_asset/Html31306" + navigationPage);
		}else if(savedInstanceState != null) {
			// Restoring only when no page was requested keeps old history from replacing a newly
			// requested page.
			webView.restoreState(savedInstanceState);
		}else {
					
					webView.loadUrl(getString(R.string.Html31306_webview_content));
		}

		 ActivityHooks.attachBanner(this, (LinearLayout) findViewById(R.id.contentLayout), BannerPosition.NONE);
		 
		 BannerHelper.setup(this);
		
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 0:
			return DialogFactory.createDialog(this);
		}
		return super.onCreateDialog(id);
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		ActionBarHelper.inflateMenu(inflater, menu);
		// Stays null if the inflated menu has no refresh item, which the progress helpers
		// tolerate.
		refreshItem = menu.findItem(R.id.refresh);
		// A load that began before the menu existed set progressShown, so the spinner is put back
		// here.
		if (progressShown) {
		    showRefreshProgress();
		}		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		ActivityHooks.onDestroy(this);
		
		super.onDestroy();
	}	
	
	
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled = false;
	    // After following two links, two back presses return to the first page and a third reaches
	    // the superclass.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
	      webView.goBack();
	      handled = true;
	    }
	    return handled || super.onKeyDown(keyCode, event);
	  }	


		 @Override
		public boolean onOptionsItemSelected(MenuItem item) {
		    switch (item.getItemId()) {
		    	case R.id.refresh:
		        // The break leads to returning true, so refresh counts as handled even when
		        // webView is null.
		        if (webView != null) webView.reload();
		            break;
		    	default:
		    		// Other items go to ActionBarHelper first, then the superclass; false only
		    		// when neither handles the item.
		    		if(!ActionBarHelper.handleMenuItem(this, item) && !super.onOptionsItemSelected(item)){
		    			return false;
		    		}else {
		    			return true;
		    		}
		    }
		    return true;
		 }		
	

	@Override
	protected void onPause() {
		ActivityHooks.onPause(this);
		super.onPause();
		// Pauses the WebView through reflection; onResume resumes it the same way.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
			case 0:
			// Id 0 is refreshed by DialogFactory before each showing; other ids get only the
			// default preparation.
			DialogFactory.prepareDialog(dialog);
			break;
		}
	}	

	
	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		ActivityHooks.onResume(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// WebView state is saved too; onCreate restores it when no page is requested.
		webView.saveState(outState);
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
		ActivityHooks.onStart(this);

		// The theme is reapplied on every start, not only on creation.
		ActionBarHelper.applyTheme(getSupportActionBar(), themeId);
		
		// Paired with stopTracking in onStop.
		AnalyticsHelper.startTracking(this, "HTML Archive");
	
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ActivityHooks.onStop(this);
		
		AnalyticsHelper.stopTracking(this);
	}	
	

}
