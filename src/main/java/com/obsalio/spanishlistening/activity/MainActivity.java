/*
 * Hosts the main screen: a drawer whose menu swaps fragments into the container, a banner ad area,
 * and song playback started from list screens or from incoming intents. onCreate wires up
 * analytics, the drawer, ads and reminders, the startup dialogs and a bind to the in-app billing
 * service. It then opens the home category and sends the launch intent through onNewIntent.
 * Premium state lives in AppPreferences and is written by purchase results, the reward trial and
 * purchase restore, which runs on a worker thread once billing connects. Ad visibility and the
 * upgrade menu item follow that state on the UI thread, and exiting from the root screen needs two
 * back presses within two seconds.
 */
package com.obsalio.spanishlistening.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.vending.billing.IInAppBillingService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.obsalio.spanishlistening.AppAnalytics;
import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.activity.fragment.listsong.PlaylistFragment;
import com.obsalio.spanishlistening.activity.fragment.listsong.SubCategoryFragment;
import com.obsalio.spanishlistening.activity.fragment.other.SettingFragment;
import com.obsalio.spanishlistening.activity.fragment.playsong.PlaySongFragment;
import com.obsalio.spanishlistening.callback.RewardCallback;
import com.obsalio.spanishlistening.data.content.CategoryManager;
import com.obsalio.spanishlistening.data.content.QuoteProvider;
import com.obsalio.spanishlistening.fcm.FcmHelper;
import com.obsalio.spanishlistening.model.ReminderSetting;
import com.obsalio.spanishlistening.model.Song;
import com.obsalio.spanishlistening.prefs.AppPreferences;
import com.obsalio.spanishlistening.utils.DataUtils;
import com.obsalio.spanishlistening.utils.DebugLog;
import com.obsalio.spanishlistening.utils.PermissionUtils;
import com.obsalio.spanishlistening.utils.RateDialogHelper;
import com.obsalio.spanishlistening.utils.ToastUtils;
import com.obsalio.spanishlistening.utils.UpgradePopupHelper;
import com.obsalio.spanishlistening.utils.alarm.AlarmHourCalculator;
import com.obsalio.spanishlistening.utils.alarm.ReminderManager;
import com.obsalio.spanishlistening.view.WhatsNewDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseAdActivity {

    /**
     * Filled by ButterKnife.inject in onCreate through the generated injector, so every method
     * that touches these views depends on that call having run first.
     */
    @InjectView(R.id.drawer_layout)
    DrawerLayout            drawerLayout;
    @InjectView(R.id.layout_root)
    ViewGroup               rootLayout;
    @InjectView(R.id.adsContainer)
    LinearLayout            containerLayout;
    @InjectView(R.id.navigation_view)
    NavigationView          navigationView;

    /**
     * Set when the billing connection reports a connection and cleared on disconnect. buyItem and
     * restorePurchases read it from worker threads.
     */
    IInAppBillingService    billingService;
    /**
     * Assigned only in initAds, so anything in onCreate that reads premium state must run after
     * that call.
     */
    AppPreferences          appPreferences;

    /**
     * True for two seconds after the first back press at the root screen; a second press during
     * that window exits.
     */
    private boolean         exitPending = false;
    /**
     * Screen name from the last menu navigation, attached to play-song analytics so a play event
     * records which screen it came from.
     */
    private String          currentScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);

        // Order matters: initAds assigns appPreferences, which showStartupDialogs, trackOpenHour
        // and updateUpgradeMenuVisibility all read later in this method.
        initAnalytics();
        setupNavigation();
        initAds();

        // register fcm
        try {
            // FCM registration happens only when the services check passes, and any exception is
            // logged so the rest of startup still runs.
            if (PermissionUtils.checkPlayServices(this, 9001)) {
                FcmHelper.register(this);
            }
        } catch (Exception e) {
            AppAnalytics.logException(e);
        }

        // setup receiver to check network state
        registerReceiver(networkReceiver, new IntentFilter("INTERNET_STATUS"));

        showStartupDialogs();

        try {
            // Records the hour the app was opened for reminder timing; a failure is logged rather
            // than aborting onCreate.
            AlarmHourCalculator.trackOpenHour(appPreferences);
        } catch (Exception e) {
            AppAnalytics.logException(e);
        }

        updateUpgradeMenuVisibility();
        bindBillingService();

        // Opens the home category as a startup step; forReal false only skips the screen-selected
        // event, and the screen view is still logged.
        navigateToMenuItem(R.id.menu_home, false);
        setupHeaderQuote();

        // The launch intent takes the same path as later intents, so a notification that starts
        // the activity still opens its category or plays its songs.
        if (getIntent() != null) {
            onNewIntent(getIntent());
        }
    }

    /**
     * The rate dialog gets the first chance. The what's-new dialog or the upgrade popup is
     * considered only while the rate dialog is not showing. On the first run of a version code,
     * what's-new wins and the flag for that version is cleared, so it appears once per version.
     * Otherwise non-premium users may get the upgrade popup.
     */
    private void showStartupDialogs() {
        RateDialogHelper.showIfNeeded(this);

        // only when user has not upgraded the app
        if (!appPreferences.isPremium()) {
            UpgradePopupHelper.onAppOpen(this);
        }

        // show what's new dialog if needed
        if (!RateDialogHelper.isShowing(this)) {
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                if (appPreferences.isFirstRunOfVersion(pInfo.versionCode)
                        && getResources().getBoolean(R.bool.show_whats_new)) {
                    new WhatsNewDialog(this).show();
                    appPreferences.setFirstRunOfVersion(pInfo.versionCode, false);
                } else if (!appPreferences.isPremium()) {
                    // show upgrade popup
                    UpgradePopupHelper.showIfNeeded(this, new UpgradePopupHelper.OnUpgradeListener() {
                        @Override
                        public void onUpgrade() {
                            // Accepting the popup opens the same purchase flow as the drawer's
                            // upgrade item.
                            showPurchaseDialog("remove_ads");
                        }
                    });
                }
            } catch (PackageManager.NameNotFoundException e) {
                AppAnalytics.logException(e);
            }
        }
    }

    private void initAnalytics() {
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AppAnalytics.init(mFirebaseAnalytics);
        AppAnalytics.logAppOpen();
    }

    private void setupNavigation() {
        // A null tint list keeps menu icons in their own colours instead of applying the default
        // tint.
        navigationView.setItemIconTintList(null);
        initBottomNavigation();
    }

    /**
     * Premium users get the ad container removed from the layout; everyone else gets a banner in
     * it. The reminder is scheduled here for all users regardless of premium state.
     */
    private void initAds() {
        appPreferences = AppPreferences.getInstance(this);
        if (!appPreferences.isPremium()) {
            showBanner(containerLayout);
        } else {
            containerLayout.setVisibility(View.GONE);
        }

        scheduleReminder();
    }

    /**
     * Public so a screen can hand over its toolbar. The toggle becomes the drawer listener, and
     * syncState matches the icon to the drawer's current open or closed state.
     */
    public void setupDrawerToggle(Toolbar toolbar) {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                                                                 R.string.drawer_open,
                                                                 R.string.drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
    }

    /**
     * category starts at -1 as a "no category" marker, and only the home item sets it. Items that
     * open screens set screenName, which gates the analytics below. Upgrade and rate leave
     * screenName empty, so currentScreen keeps its previous value and nothing is logged.
     */
    private void navigateToMenuItem(int menuItemId, boolean forReal) {
        int category = -1;
        String screenName = "";
        switch (menuItemId) {
            case R.id.menu_home:
                screenName = CategoryManager.getScreenName(0);
                drawerLayout.closeDrawers();
                category = 0;
                break;

            case R.id.menu_play_list:
                screenName = CategoryManager.getScreenName(9999);
                replaceFragment(PlaylistFragment.newInstance(0), false);
                drawerLayout.closeDrawers();
                break;

            case R.id.menu_download:
                screenName = CategoryManager.getScreenName(9991);
                replaceFragment(PlaylistFragment.newInstance(1), false);
                drawerLayout.closeDrawers();
                break;

            case R.id.menu_upgrade:
                showPurchaseDialog("remove_ads");
                break;

            case R.id.menu_rate:
                PermissionUtils.rateApp(this, getPackageName());
                break;

            case R.id.menu_setting:
                screenName = CategoryManager.getScreenName(9994);
                replaceFragment(SettingFragment.newInstance(), false);
                drawerLayout.closeDrawers();
                break;

            default:
                break;
        }

        // Home reaches its fragment here rather than in the switch. Its screen name is recomputed
        // from the category and gives the same value the switch already set.
        if (category >= 0) {
            showSubCategory(category);
            screenName = CategoryManager.getScreenName(category);
        }

        if (!DataUtils.isEmpty(screenName)) {
            currentScreen = screenName;

            // only when the user picked the menu item
            if (forReal) {
                AppAnalytics.logScreenSelected(currentScreen);
            }

            // Screen views are logged for both startup and user navigation; only the selected
            // event depends on forReal.
            AppAnalytics.logScreenView(currentScreen);
        }
    }

    private void initBottomNavigation() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                DebugLog.debug("MainActivity", "Select menu TOP");

                // Returning true marks the tapped item as selected in the drawer.
                navigateToMenuItem(menuItem.getItemId(), true);
                return true;
            }
        });
    }

    /**
     * Shared by home navigation and notification-opened categories, and both close the drawer
     * afterwards.
     */
    private void showSubCategory(int type) {
        replaceFragment(SubCategoryFragment.newInstance(type), false);
        drawerLayout.closeDrawers();
    }

    private void setupHeaderQuote() {
        View headerView = navigationView.getHeaderView(0);
        TextView txtQuote = headerView.findViewById(R.id.txt_quote);
        // The font is loaded from assets each time the header is set up, which happens once per
        // onCreate.
        txtQuote.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DancingScript-Bold.ttf"));
        txtQuote.setText(QuoteProvider.getRandomQuote());

        // enable development mode when user long click here
        txtQuote.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // reset premium state
                appPreferences.setPremium(false);

                ToastUtils.show(MainActivity.this, "You are in development mode");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Only playSongs passes true, so the back button from the player returns to the list. Menu
     * screens replace each other without history, and commit schedules the transaction rather than
     * running it at once.
     */
    public void replaceFragment(Fragment fragment, boolean allowBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (allowBackStack) {
            transaction.replace(R.id.container, fragment).addToBackStack(null);
        } else {
            transaction.replace(R.id.container, fragment);
        }

        transaction.commit();
    }

    public void playSongs(Song[] listSong, int index) {
        Fragment fragment = PlaySongFragment.newInstance(listSong, index);
        replaceFragment(fragment, true);
        // The clamp affects only the analytics lookup, and the fragment still gets the raw index.
        // For example, with 3 songs and index 5, the title of song 0 is logged.
        int position = index >= listSong.length ? 0 : index;
        AppAnalytics.logPlaySong(currentScreen, listSong[position].getTitle());

        // show interstitial ads
        showInterstitial();
    }

    /**
     * Only a STATUS of 0 changes anything, and it makes the ad container visible. Other values
     * leave the container as it is.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing STATUS extra reads as 0, so it also shows the container.
            int status = intent.getIntExtra("STATUS", 0);
            DebugLog.debug("Status network receiver", String.valueOf(status));
            if (status == 0) {
                containerLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("MainActivity", "onNewIntent");
        if (intent == null) return;

        // status stays 0 when there are no extras, so the bundle is never null inside the 1000
        // branch.
        int status = 0;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            status = bundle.getInt("type_notify");
        } else {
            Log.d("MainActivity", "Bundle null");
        }
        Log.d("MainActivity", "Status = " + String.valueOf(status));
        int position = 0;
        // Status 1000 opens the category from feature_id (0 when absent), selecting it in
        // CategoryManager before showing it.
        if (status == 1000) {

            int idCategory = bundle.getInt("feature_id", 0);
            CategoryManager.getInstance().selectCategory(idCategory);
            showSubCategory(idCategory);
            Log.d("MainActivity", "open category: " + idCategory);
        } else {
            String listSongJson;
            // Song lists arrive either as compressed bytes, which DataUtils.decompress turns into
            // JSON, or as a plain JSON string. A null or empty result plays nothing.
            boolean minimized = intent.getBooleanExtra("NOT_INTENT_IS_COMPRESSED", false);
            if (minimized) {
                byte[] compressedBytes = intent.getByteArrayExtra("NOT_INTENT_LISTSONG_COMPRESSED");
                listSongJson = DataUtils.decompress(compressedBytes);
            } else {
                listSongJson = intent.getStringExtra("NOT_INTENT_LISTSONG");
            }

            // The index is passed on unchanged; playSongs only clamps it for its analytics lookup.
            position = intent.getIntExtra("NOT_INTENT_INDEX", 0);
            if (listSongJson != null && listSongJson.length() > 0) {
                Log.d("MainActivity", " index=" + position + "listSongJson=" + listSongJson);
                Song[] listSong = Song.getListSongFromJson(listSongJson);
                playSongs(listSong, position);
            }
        }
    }


    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Back pops fragment history first. Only at the root does the two-press exit rule apply.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            callSuperBackPressed();
        } else if (!exitPending && fragmentManager.getBackStackEntryCount() == 0) {
            exitPending = true;

            ToastUtils.show(this, R.string.toast_press_again_exit);

            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {
                    try {
                        exitPending = false;
                    } catch (Exception e) {
                        AppAnalytics.logException(e);
                    }
                }
            };
            // The flag clears after 2000 ms. A press at 0 s followed by one at 1.5 s exits, while
            // a second press at 2.5 s just shows the toast again.
            handler.postDelayed(runnable, 2000);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Gives callers the default back handling directly, without the exit confirmation.
     */
    public void callSuperBackPressed() {
        super.onBackPressed();
    }

    /**
     * Cancel has no listener and only dismisses the dialog. The confirm button enters the same
     * purchase flow as the upgrade menu item.
     */
    public void showUpgradeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_upgrade_title);
        builder.setMessage(R.string.dialog_upgrade_message);
        builder.setNegativeButton(R.string.dialog_upgrade_cancel, null);
        builder.setPositiveButton(R.string.dialog_upgrade_now,
                                  new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          showPurchaseDialog("remove_ads");
                                      }
                                  });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 100 is handled, and it just logs the outcome; other codes are ignored.
        switch (requestCode) {
            case 100:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("MainActivity", "request permission successful");
                } else {
                    Log.d("MainActivity", "request permission fail");
                }
                return;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(networkReceiver);

        // serviceBound turns true only in onServiceConnected, so unbinding happens only after a
        // reported connection. Resetting the flag prevents a second unbind.
        if (serviceBound) {
            unbindService(billingConnection);
            serviceBound = false;
        }
    }

    /**
     * Tracks whether the billing connection is live; written from the connection callbacks and
     * read in onDestroy.
     */
    private boolean serviceBound = false;
    ServiceConnection billingConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
            serviceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DebugLog.debug("MainActivity", "Service connected");
            // Wraps the binder in the billing interface, then restores purchases at once so
            // premium state matches what the account owns.
            billingService = IInAppBillingService.Stub.asInterface(service);
            serviceBound = true;
            restorePurchases();
        }
    };

    private void bindBillingService() {
        // Setting the package makes the bind intent explicit, which bindService requires on newer
        // Android versions.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * If some app can open the redeem page, a dialog offers buying, redeeming a code and a reward
     * trial. If no app can open it, the purchase starts directly.
     */
    private void showPurchaseDialog(final String sku) {
        boolean canRedeem = true;
        Uri uri = Uri.parse("https://play.google.com/redeem");
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(getPackageManager()) == null) {
            canRedeem = false;
        }

        if (canRedeem) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.dialog_purchase, null);
            builder.setView(layout);

            View buyItem = layout.findViewById(R.id.txt_buy_item);
            TextView txtTryPro = layout.findViewById(R.id.txt_try_pro);
            // reward_day comes from remote config. A positive value such as 3 is formatted into
            // the trial text, and zero or less hides the trial option.
            int day = (int) remoteConfig.getLong("reward_day");
            if (day > 0) {
                txtTryPro.setText(String.format(getString(R.string.reward_upgrade_content), day));
            } else {
                txtTryPro.setVisibility(View.GONE);
            }

            View redeem = layout.findViewById(R.id.txt_redeem_code);
            final View layoutRedeem = layout.findViewById(R.id.layout_redeem);
            final TextInputEditText edtCode = layout.findViewById(R.id
                    .edt_code_redeem);
            final TextInputLayout textInput = layout.findViewById(R.id
                    .txt_input_redeem);
            View txtRedeem = layout.findViewById(R.id.btn_redeem);
            // The dialog is created before the click listeners are set so each listener can
            // dismiss it.
            final Dialog dialog = builder.create();

            buyItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyItem(sku);
                    dialog.dismiss();
                }
            });

            // Tapping redeem toggles the code entry section between shown and gone.
            redeem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (layoutRedeem.getVisibility() == View.VISIBLE) {
                        layoutRedeem.setVisibility(View.GONE);
                    } else {
                        layoutRedeem.setVisibility(View.VISIBLE);
                    }
                }
            });
            txtRedeem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty code keeps the dialog open and shows an error on the input layout.
                    // A non-empty code opens the redeem page and closes the dialog.
                    String code = edtCode.getText().toString();
                    if (!DataUtils.isEmpty(code)) {
                        redeemCode(code);
                        dialog.dismiss();
                    } else {
                        textInput.setError(getString(R.string.reward_upgrade_missing_code));
                    }
                }
            });

            txtTryPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The dialog closes before the reward video, and the trial is granted only
                    // from onRewarded.
                    showFbRewardVideo(new RewardCallback() {
                        @Override
                        public void onRewarded() {
                            grantProTrial();
                        }
                    });
                }
            });

            dialog.show();

        } else {
            buyItem(sku);
        }
    }

    private void scheduleReminder() {
        try {
            // The reminder setting is JSON from remote config parsed with Gson. Any parse or
            // scheduling exception is logged so onCreate carries on.
            ReminderSetting setting = new Gson().fromJson(remoteConfig.getString("reminder_setting"),
                                                            ReminderSetting.class);
            ReminderManager manager = ReminderManager.getInstance(this);
            manager.setSetting(setting);
            manager.scheduleOnAppOpen();

        } catch (Exception e) {
            AppAnalytics.logException(e);
        }
    }

    private void grantProTrial() {
        DebugLog.debug("MainActivity", "Trying pro success");
        long day = remoteConfig.getLong("reward_day");
        // Days are converted to milliseconds in long arithmetic, since day is a long and the
        // factors are long literals. For example, 3 days gives now plus 259,200,000 ms.
        appPreferences.setPremiumUntil((System.currentTimeMillis() + day * 24L * 60L * 60L * 1000L));
        ToastUtils.show(this, getString(R.string.toast_upgrade_success));
    }

    /**
     * If billing has not connected yet, billingService is null and the call fails inside the try,
     * so the exception is only logged and no purchase screen appears.
     */
    private void buyItem(final String skuProduct) {
        // billing calls run off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle buyIntentBundle = billingService
                            .getBuyIntent(3, getPackageName(),
                                        skuProduct, "inapp",
                                              "bGoa+V7g/yqDXvKRqq+JTFnAcdsB4uQZsdadbPiQJo4pf9RzJ");
                    // BUY_INTENT holds the pending intent for the purchase screen. Its result
                    // comes back to onActivityResult under request code 1001.
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    startIntentSenderForResult(pendingIntent.getIntentSender(),
                                               1001,
                                               new Intent(), 0, 0, 0);
                } catch (Exception e) {
                    AppAnalytics.logException(e);
                }
            }
        }).start();
    }

    private void redeemCode(String code) {
        Uri uri = Uri.parse("https://play.google.com/redeem?code=" + code);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // The result returns as request code 1002, which triggers a purchase restore when billing
        // is connected.
        startActivityForResult(intent, 1002);
    }


    /**
     * Runs on a worker thread because the billing calls block. Premium is first reset to false and
     * set back to true only if remove_ads is among the owned items, so a refunded or missing item
     * drops premium.
     */
    private void restorePurchases() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle ownedItems = billingService.getPurchases(3, getPackageName(),
                                                "inapp", null);
                    int response = ownedItems.getInt("RESPONSE_CODE");
                    DebugLog.debug("MainActivity", "RESPONSE CODE = " + response);
                    // Only a zero response code reads the owned list; any other code leaves
                    // premium state untouched.
                    if (response == 0) {

                        ArrayList<String> ownedSkus =
                                ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        // set app preferences to show ads
                        appPreferences.setPremium(false);
                        // compare only if ownedSku array not null
                        if (ownedSkus != null && ownedSkus.size() != 0) {
                            for (int i=0;i<ownedSkus.size();i++) {
                                String sku = ownedSkus.get(i);
                                DebugLog.debug("MainActivity", "Sku:" + sku);
                                // Matching ignores case and surrounding spaces, and the loop stops
                                // at the first match. Hiding the ads has to be posted to the UI
                                // thread.
                                if (sku.trim()
                                                .equalsIgnoreCase("remove_ads")) {
                                    appPreferences.setPremium(true);
                                    // hide ads
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            containerLayout.setVisibility(View.GONE);
                                        }
                                    });
                                    break;
                                }
                            }
                            // Runs whenever the list is non-empty, whether or not remove_ads was
                            // found. With an empty or missing list, premium stays false and the
                            // menu is not refreshed here.
                            updateUpgradeMenuVisibility();
                        } else {
                            // no owned items returned
                            DebugLog.error("MainActivity", "Owned NULL");
                        }
                    }
                } catch (Exception e) {
                    AppAnalytics.logException(e);
                }
            }
        }).start();
    }

    /**
     * Posts to the UI thread so restorePurchases can call it from its worker thread. The null
     * check covers a menu that lacks the upgrade item.
     */
    private void updateUpgradeMenuVisibility() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (navigationView.getMenu().findItem(R.id.menu_upgrade) != null) {
                    navigationView.getMenu().findItem(R.id.menu_upgrade)
                                    .setVisible(!appPreferences.isPremium());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        DebugLog.debug("onActivityResult",requestCode+"");

        // The purchase result reads RESPONSE_CODE and the purchase data from the returned intent
        // before checking the result code.
        if (requestCode == 1001) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            DebugLog.debug("MainActivity", "Response code :" + responseCode);
            DebugLog.debug("MainActivity", "PurchaseData :" + purchaseData);

            // Only RESULT_OK parses the purchase JSON. productId must equal remove_ads, ignoring
            // case and surrounding spaces, for premium to be set, and a parse failure is logged.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    JSONObject jsonObject = new JSONObject(purchaseData);
                    String sku = jsonObject.getString("productId");
                    if (sku.trim()
                            .equalsIgnoreCase("remove_ads")) {

                        // mark ads as removed
                        appPreferences.setPremium(true);
                        // hide ads
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                containerLayout.setVisibility(View.GONE);
                            }
                        });
                    }

                } catch (JSONException e) {
                    AppAnalytics.logException(e);
                }


            } else {
                DebugLog.debug("MainActivity", "Result  not OK");
            }

            // The menu refresh runs for every purchase result, so after a cancelled purchase the
            // item simply follows the current premium state.
            updateUpgradeMenuVisibility();
        } else if (requestCode == 1002 && billingService != null) {
            restorePurchases();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
