/*
 * Shows bundled HTML notes in a WebView inside an action-bar activity with a refresh button and
 * back navigation. onCreate configures the WebView, attaches nested clients for page loading,
 * JavaScript dialogs and downloads, and picks the first page from an intent extra, saved state or
 * a string resource. The page callbacks and the menu code share loadingInProgress and refreshItem,
 * so the refresh button becomes a spinner during loads even when the menu is built after a load
 * began. Lifecycle methods forward to ActivityHooks, AnalyticsHelper and ActionBarHelper and pause
 * or resume the WebView and cookie syncing with the activity.
 */
package com.dalvelia.class9science.notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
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

public class Html31298 extends SherlockActivity {
	
	
	// Used to resolve style related functionality

	  private static StyleResolver styleResolver = new StyleResolver();

	  

	/**
	 * -1 marks the theme as unresolved; onCreate fills it from ActionBarHelper.getThemeId and
	 * onStart reapplies it.
	 */
	int actionBarTheme = -1;

	   private int tabIndex = -1;

	   /**
	    * Raised on navigation or page start and cleared on page finish, so onCreateOptionsMenu can
	    * tell whether a load is still running.
	    */
	   boolean loadingInProgress = false;

	   boolean progressPending = false;

	  boolean geolocationEnabled = false;

	  /**
	   * Drives all four zoom and viewport settings in onCreate at once.
	   */
	  private boolean zoomEnabled = true;

  /**
   * Set in onCreate; invokeWebViewMethod and the refresh handler null-check it, while onKeyDown
   * and onSaveInstanceState assume it is set.
   */
  WebView webView;

	   private MenuItem refreshItem;

	   

	   /**
	    * Calls a specified method on WebView if available on the API level.
	    * 
	    * @param methodName the WebView method name to call.
	    */

	   private void invokeWebViewMethod(String methodName) {
	       if (webView != null) {
	           try {
	            // getMethod finds only public methods with no parameters, so "onPause" resolves to
	            // WebView.onPause(); if the method is absent on this API level, or throws, the
	            // exception is swallowed and the call does nothing.
	            Method method = WebView.class.getMethod(methodName);
	               method.invoke(webView);
	           } catch (NoSuchMethodException e) {
	          } catch (IllegalAccessException e) {
	          } catch (InvocationTargetException e) {
	          }
	       }
	   }

	  

	   /**
	    * Shows indeterminate progress in the action bar, if available.
	    */

	   protected final void showActionProgress() {
	       // refreshItem stays null until onCreateOptionsMenu runs, and page callbacks can arrive
	       // before that, so early calls do nothing; onCreateOptionsMenu shows it for a page still
	       // loading.
	       if (refreshItem != null) {
	           refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
	       }
	   }

	  

	   /**
	    * Hides indeterminate progress in the action bar, if available.
	    */

	   protected final void hideActionProgress() {
	       if (refreshItem != null) {
	           refreshItem.setActionView(null);
	       }
	   }

	   /**
	    * Accepts an intent page path only if it cannot climb out of the asset folder: it drops the
	    * query or fragment (whichever of '?' or '#' comes first), percent-decodes, turns
	    * backslashes into slashes and rejects any segment equal to "..". For "/ch2/../x.html?v=1"
	    * the cut is at '?' and the segments are "", "ch2", "..", "x.html", so it returns false;
	    * "/ch2/p.html#top" returns true.
	    */
	   private static boolean staysInAssetFolder(String target) {
	       String path = target;
	       int cut = path.indexOf('?');
	       int hash = path.indexOf('#');
	       if (hash >= 0 && (cut < 0 || hash < cut)) {
	           cut = hash;
	       }
	       if (cut >= 0) {
	           path = path.substring(0, cut);
	       }
	       // Decoding before the split catches an escaped dot-dot segment as well as a literal
	       // one.
	       path = Uri.decode(path).replace('\\', '/');
	       for (String segment : path.split("/")) {
	           if (segment.equals("..")) {
	               return false;
	           }
	       }
	       return true;
	   }

	  

	   @Override
	   public void onBackPressed() {
	       ActivityHooks.onBackPressed(this);
	       
	       super.onBackPressed();
	   }

	  

  /** WebViewClient subclass loads all hyperlinks in the existing WebView. */
  private class Html31298WebViewClient extends WebViewClient {

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Returning false makes this WebView load the link itself; the flag is raised now so the
        // menu sees a load even before onPageStarted.
        Html31298.this.loadingInProgress = true;

      return false;
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      Html31298.this.loadingInProgress = true;
      Html31298.this.showActionProgress();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      Html31298.this.loadingInProgress = false;
      Html31298.this.hideActionProgress();
    }
  }

  private class Html31298ChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int progress) {
      // Progress below 100 keeps the spinner up, alongside the start and finish callbacks of the
      // WebViewClient.
      if (progress < 100) {
        Html31298.this.showActionProgress();
      } else {
        Html31298.this.hideActionProgress();
      }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    	Html31298.this.setTitle(title);
    }

         @Override
         public void onGeolocationPermissionsShowPrompt(
               String origin,
               android.webkit.GeolocationPermissions.Callback callback) {
               // Grants geolocation to every requesting origin; the final false means the grant is
               // not retained, so each request comes back here.
               callback.invoke(origin, true, false);
         }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result)
    {
      // Not cancelable, so OK is the only exit and the script resumes only after result.confirm();
      // returning true stops the WebView showing its own dialog.
      new AlertDialog.Builder(view.getContext())
                  .setMessage(message)
                  .setPositiveButton(android.R.string.ok,
                          new AlertDialog.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                          result.confirm();
                      }
                  })
                  .setCancelable(false)
                  .create()
                  .show();

      return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result)
    {
      // Every way of closing resolves the pending result: OK confirms, while Cancel and a
      // back-press both cancel, so the page's confirm() is true only for OK.
      new AlertDialog.Builder(view.getContext())
                  .setMessage(message)
                  .setPositiveButton(android.R.string.ok,
                          new AlertDialog.OnClickListener()
                  {
                      public void onClick(DialogInterface dialog, int which) {
                          result.confirm();
                      }
                  })
                  .setNegativeButton(android.R.string.cancel,
                          new DialogInterface.OnClickListener()
                  {
                      public void onClick(DialogInterface dialog, int which) {
                          result.cancel();
                      }
                  })
                  .setOnCancelListener(new DialogInterface.OnCancelListener() {
                      public void onCancel(DialogInterface dialog) {
                          result.cancel();
                      }
                  })
                  .create()
                  .show();

      return true;
    }
  }

  // Shows a notice when a download is requested.
  private class Html31298DownloadListener implements DownloadListener {
    final Activity parent;

    public Html31298DownloadListener(Activity parent) {
      this.parent = parent;
    }

    public void onDownloadStart(String url, String userAgent, 
                                String contentDisposition, String mimeType, long contentLength) {

      // Only a short notice is shown; the URL and other arguments are ignored and nothing is
      // fetched here.
      Toast.makeText(parent, R.string.Html31298_downloadstart_content, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
     public void onCreate(Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
          setContentView(R.layout.html31298);

           

           AnalyticsHelper.init(this);

           // Get the ActionBar theme to apply.
    if (actionBarTheme == -1) {
               actionBarTheme = ActionBarHelper.getThemeId(this);
         }

           // Update the display options to use custom layouts
           ActionBar actionBar = getSupportActionBar();
           if (actionBar != null) {
          // getSupportActionBar can return null, in which case styling and setup are skipped.
          ActionBarHelper.applyStyle(
                     actionBar,
                       false,
                       styleResolver.resolve(this, "classic"));
               ActionBarHelper.setup(this, actionBar, actionBarTheme);
           }

           

           // Has to run before the CookieSyncManager.getInstance calls in onPause and onResume,
           // which need an existing instance.
           CookieSyncManager.createInstance(this);

    webView = (WebView) findViewById(R.id.webView1);

         

           webView.setWebChromeClient(new Html31298ChromeClient());
    
      if (geolocationEnabled) {
           webView.getSettings().setGeolocationEnabled(true);
         }

         

           webView.setWebViewClient(new Html31298WebViewClient());
           webView.getSettings().setJavaScriptEnabled(true);
           webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
           webView.getSettings().setLightTouchEnabled(true);

           webView.getSettings().setDatabaseEnabled(true);
           webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
           webView.getSettings().setDomStorageEnabled(true);

           // setPluginState exists from API level 8, just above ECLAIR_MR1.
           if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
               webView.getSettings().setPluginState(WebSettings.PluginState.ON);
           }

         

           webView.getSettings().setBuiltInZoomControls(zoomEnabled);
           webView.getSettings().setSupportZoom(zoomEnabled);
           webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
           webView.getSettings().setUseWideViewPort(zoomEnabled);

           

           webView.setDownloadListener(new Html31298DownloadListener(this));

           

         String target = "";
           Intent startingIntent = getIntent();

           if (startingIntent != null) {
               // getStringExtra gives null when the extra is absent; the check below handles that
               // as well as an empty string.
               target = startingIntent.getStringExtra("com.dalvelia.class9science.notes.NAVIGATION_PAGE");
           }

           // A valid non-empty intent page wins over saved history, which wins over the default
           // page from resources; so a recreated activity whose intent carries a page reloads that
           // page rather than restoring history.
           if (target != null && !target.equals("") && staysInAssetFolder(target)) {
               webView.loadUrl("file:///android_asset/Html31298" + target);
           }
         else if (savedInstanceState != null)
         {
               webView.restoreState(savedInstanceState);
         }
         else
         {
               webView.loadUrl(getString(R.string.Html31298_webview_content));
         }
         
           // Apply the banner layout and resource parameters.
      ActivityHooks.attachBanner(this, (LinearLayout) findViewById(R.id.contentLayout),
             BannerPosition.NONE);
         BannerHelper.setup(this);
  }

   @Override
   protected Dialog onCreateDialog(int id) {
       Dialog dialog;

       // Id 0 is built by DialogFactory here and refreshed by onPrepareDialog each time it is
       // shown; other ids use the default handling.
       switch(id) {
           case 0: 
               dialog = DialogFactory.createDialog(this);
            break;
            
           default:
               dialog = super.onCreateDialog(id);
            break;
       }
       return dialog;
   }

  

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getSupportMenuInflater();
    menuInflater.inflate(R.menu.webview_options_menu, menu);   
    ActionBarHelper.inflateMenu(menuInflater, menu);
    refreshItem = menu.findItem(R.id.refresh);
    // Spinner calls made before refreshItem existed were ignored, so the flag restores the spinner
    // for a load already under way.
    if (loadingInProgress)
    {
      
      showActionProgress();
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
    // Back steps through the WebView's history and consumes the key; only with no history left
    // does it reach the default handling and onBackPressed.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
      webView.goBack();
      handled = true;
    }
    else {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  
  @Override
     public boolean onOptionsItemSelected(MenuItem item) {
          boolean handled = true;

          switch (item.getItemId()) {
     case R.id.refresh:
         if (webView != null) {
             webView.reload();
         }
      break;
      
      default:
          // To handle global ActionBar items, first see if this is an ActionBar item.
          if (!ActionBarHelper.handleMenuItem(this, item)) {
              // If ActionBarHelper didn't handle the item, then call to the superclass.
              handled = super.onOptionsItemSelected(item);
          }
      break;
      }
         return handled;
     }

  @Override
  protected void onPause() {
    ActivityHooks.onPause(this);

     super.onPause();
     
     // Pauses the WebView only where WebView.onPause exists; ActivityHooks is told before
     // super.onPause and the WebView after it.
     invokeWebViewMethod("onPause");
     CookieSyncManager.getInstance().stopSync();
     
  }

  
  @Override
     protected void onPrepareDialog(int id, Dialog dialog) {
           super.onPrepareDialog(id, dialog);

          switch(id) {
          case 0:
               DialogFactory.prepareDialog(dialog);
            break;
          }
     }

  @Override
  protected void onResume() {
    super.onResume();
    
    // Mirrors onPause in reverse order: super first, then the WebView and cookie sync, and
    // ActivityHooks last.
    invokeWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    
    ActivityHooks.onResume(this);
  }

  
  @Override
  protected void onSaveInstanceState(Bundle outState) {
       super.onSaveInstanceState(outState);

       // Writes the WebView history into the bundle that onCreate later passes to restoreState.
       webView.saveState(outState);

  }
  
  @Override
  protected void onStart() {
    super.onStart();
    
    ActivityHooks.onStart(this);
    ActionBarHelper.applyTheme(getSupportActionBar(), actionBarTheme);
    // Tracking started here is stopped in onStop, so it spans the time the activity is visible.
    AnalyticsHelper.startTracking(this, "HTML Archive");
    
  }

  
  @Override
     protected void onStop() {
           super.onStop();

           ActivityHooks.onStop(this);
           AnalyticsHelper.stopTracking(this);
     }
}
