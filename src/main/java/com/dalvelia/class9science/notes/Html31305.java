/*
 * Shows HTML pages in a WebView hosted by an ActionBarSherlock activity. onCreate styles the
 * action bar, wires chrome, page and download clients that each receive this activity, and enables
 * JavaScript, storage and zoom. It then picks the first page from an intent extra, else saved
 * state, else a string resource. The lifecycle callbacks pause and resume the WebView, stop and
 * start cookie syncing, and pass each stage to ActivityHooks. The refresh menu item reloads the
 * page and is also where showProgress and hideProgress put or clear a progress view.
 */
package com.dalvelia.class9science.notes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html31305 extends SherlockActivity  {

	WebView webView;
	
	/**
	 * -1 marks an unset theme: onCreate fills it from ActionBarHelper only in that case, so a
	 * value stored earlier is kept, and onStart applies whatever is held.
	 */
	int themeId = -1;
	private int pendingTheme = -1;
	
	boolean progressShown = false;
	boolean progressRequested = false;
	boolean geolocationEnabled = false;
	/**
	 * One flag drives all four zoom settings in onCreate, so zoom controls, overview mode and wide
	 * viewport turn on or off together.
	 */
	private boolean zoomEnabled = true;
	private MenuItem refreshItem;
	private static StyleResolver styleResolver = new StyleResolver();

	/**
	 * Provide compatibility with the {@link WebView} for onPause and onResume
	 * events if a given platform does not natively support it.
	 * Deals with several exceptions
	 * @param methodName the method on the webview to invoke
	 */
	private void invokeWebViewMethod(String methodName) {
		if (this.webView != null)
		{
			
			try
	        {
	        	// getMethod finds only a public method with no parameters; a misspelt name such as
	        	// "onResum" ends in the swallowed NoSuchMethodException and does nothing.
	        	Method m = WebView.class.getMethod(methodName);
	        	m.invoke(this.webView);
	        }
	        catch ( NoSuchMethodException e )       {
	        	//Swallow exception because we don't mind the webview not having this method
	        }
	        catch ( IllegalAccessException e )       {
	        	//Swallow exception because we don't mind the webview not having this method
	        }
	        catch ( InvocationTargetException e )       {
	        	//Swallow exception because we don't mind the webview not having this method
	        }
		}
        
	}
	
	protected final void showProgress() {
		// refreshItem stays null until onCreateOptionsMenu runs. A page still loading then
		// (progressShown) gets its progress shown there.
		if (refreshItem != null) {
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	protected final void hideProgress() {
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		ActivityHooks.onBackPressed(this);
		super.onBackPressed();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must hold webView1 and contentLayout, since both are later cast and used
		// without a null check.
		setContentView(R.layout.html31305);

		AnalyticsHelper.init(this);
		
		if (this.themeId == -1)
			this.themeId = ActionBarHelper.getThemeId(this);

		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null)
		{
			ActionBarHelper.applyStyle(actionBar, false, styleResolver.resolve(this, "classic"));

			ActionBarHelper.setup(this, actionBar, themeId);
		}

        // Must happen before onResume, because CookieSyncManager.getInstance there throws
        // IllegalStateException when no instance was created.
        CookieSyncManager.createInstance(this);
		
	    this.webView = (WebView) findViewById(R.id.webView1);
		
		this.webView.setWebChromeClient(new ChromeClientHtml31305(this));
	    
		if (this.geolocationEnabled)
			this.webView.getSettings().setGeolocationEnabled(true);
		
	    this.webView.setWebViewClient(new ViewClientHtml31305(this));
	    
	    this.webView.getSettings().setJavaScriptEnabled(true);

	    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	    
	    this.webView.getSettings().setLightTouchEnabled(true);

	    this.webView.getSettings().setDatabaseEnabled(true);
	    // For a package name p this gives /data/data/p/databases/.
	    this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
	    
	    this.webView.getSettings().setDomStorageEnabled(true);
	    
	    // ECLAIR_MR1 is API 7, so plugins are turned on only from API 8 up.
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
	    	this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
	    
	    this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
	    this.webView.getSettings().setSupportZoom(this.zoomEnabled);
	    this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
	    this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);

	    this.webView.setDownloadListener(new DownloadListenerHtml31305(this));
	    
	    String startingPoint = "";
	    
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, replacing the empty default, so
        // the check below has to test both null and empty.
        if (intent != null)
        	startingPoint = intent.getStringExtra("com.dalvelia.class9science.notes.NAVIGATION_PAGE");

	    // A recreated activity keeps its intent, so a non-empty extra reloads that page rather
	    // than restoring the saved history.
	    if (startingPoint != null && startingPoint.equals("") == false)
	    {
	    	this.webView.loadUrl("file:///android_asset/Html31305" + startingPoint);
	    }
	    else if (savedInstanceState != null)
	    {
	    	this.webView.restoreState(savedInstanceState);
	    }
	    else
	    {
	    	this.webView.loadUrl(getString(R.string.Html31305_webview_content));
	    }

	    ActivityHooks.attachBanner(this, (LinearLayout) findViewById(R.id.contentLayout), BannerPosition.NONE);	    
		BannerHelper.setup(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
		switch (id) {
	    // Only id 0 has a dialog here; other ids fall to Activity, which returns null by default.
	    case 0:
	    	dialog = DialogFactory.createDialog(this);

	        break;
	        
	    default:
	        dialog = super.onCreateDialog(id);
	    }
	    return dialog;
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {        
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        ActionBarHelper.inflateMenu(inflater, menu);
        
        // findItem returns null if neither inflated menu has R.id.refresh, and showProgress and
        // hideProgress then do nothing.
        refreshItem = menu.findItem(R.id.refresh);
        if (progressShown)
            showProgress();
        
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	protected void onDestroy() {
		ActivityHooks.onDestroy(this);
		super.onDestroy();
	}
		
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
	    // Returning true consumes the key while the WebView has history, so the default handling
	    // that closes the activity runs only once there is no page to go back to.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {
	    	this.webView.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
    }
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Refresh counts as handled even when webView is null; other items go to ActionBarHelper
        // first and reach super only if it returns false.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.refresh:
            	if (this.webView != null)
            		this.webView.reload();
                break;
            default:
            	if (!ActionBarHelper.handleMenuItem(this, item))
            		handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
	
	@Override
	protected void onPause() {
		ActivityHooks.onPause(this);
		super.onPause();
	    
		invokeWebViewMethod("onPause");

        CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		
		switch (id) {
	    case 0:
	    	// Runs each time managed dialog 0 is shown, while onCreateDialog is normally called
	    	// only the first time.
	    	DialogFactory.prepareDialog(dialog);
	        break;
	        
	    default:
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
		// The bundle also carries the WebView's state, which onCreate passes to restoreState when
		// no page extra is given.
		this.webView.saveState(outState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		ActivityHooks.onStart(this);

		// Reapplied on every start, so the theme also holds after the activity returns from being
		// stopped.
		ActionBarHelper.applyTheme(this.getSupportActionBar(), this.themeId);
		AnalyticsHelper.startTracking(this, "HTML Archive");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ActivityHooks.onStop(this);
		AnalyticsHelper.stopTracking(this);
	}
}
