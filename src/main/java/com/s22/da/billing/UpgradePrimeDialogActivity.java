/*
 * An activity that shows the same premium-features list as a full screen and handles billing
 * results itself. onCreate enables edge-to-edge, inflates the portrait layout and creates a
 * BillingManager with this activity as the callback. It wires click codes 0 and 1 to the store and
 * close buttons. When purchases load, product ids decide whether prime is unlocked and whether the
 * user is marked as a subscriber. Analytics sessions follow onResume and onPause, and launch
 * starts the screen from any Context.
 */
package com.s22.da.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prime.BillingCallback;
import app.prime.BillingManager;
import app.prime.InsetsPaddingListener;
import app.prime.ItemSpacingDecoration;
import app.prime.PrimeShowAdapter;
import app.prime.PrimeShowItem;
import app.prime.UpgradePrimeClickListener;

import com.android.billingclient.api.Purchase;
import com.s22.launcher.Launcher;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.ui.layout.AppConfig;
import app.launcher.util.LauncherUtils;
import app.net.AppUtils;

public class UpgradePrimeDialogActivity extends AppCompatActivity implements BillingCallback {

    public BillingManager billing;
    public final ArrayList productItems = new ArrayList<>();
    public boolean hasPrime;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before setContentView, so the window is already edge-to-edge when the content is
        // laid out. The insets listener below then pads the content.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime_show);
        AppConfig.applyStatusBarStyle(getWindow());
        AppConfig.applyNavigationBarStyle(getWindow());


        // The activity is both the context and the callback, so billing results come back through
        // onBillingSetupFinished and onPurchasesLoaded.
        billing = new BillingManager(this, this);

        View gotoGpView = findViewById(R.id.go_to_gp);

        PrimeShowAdapter mAdapter = new PrimeShowAdapter(this);
        RecyclerView rv = findViewById(R.id.prime_rv);

        productItems.add(new PrimeShowItem(R.drawable.prime_item_remove_ad,getResources().getString(R.string.prime_item_remove_ad)));
        productItems.add(new PrimeShowItem(R.drawable.prime_item_gesture,getResources().getString(R.string.prime_item_gesture)));
        productItems.add(new PrimeShowItem(R.drawable.prime_item_hideapps,getResources().getString(R.string.prime_item_hide_apps)));
        productItems.add(new PrimeShowItem(R.drawable.prime_item_drawer_folder,getResources().getString(R.string.prime_item_create_folder)));
        productItems.add(new PrimeShowItem(R.drawable.prime_item_unread,getResources().getString(R.string.prime_item_notification)));
        productItems.add(new PrimeShowItem(R.drawable.prime_item_theme,getResources().getString(R.string.prime_item_more_theme)));
        productItems.add(new PrimeShowItem(R.drawable.prime_item_iconpack,getResources().getString(R.string.prime_item_iconpack)));
        productItems.add(new PrimeShowItem(R.drawable.prime_item_effect,getResources().getString(R.string.prime_item_effect)));
        productItems.add(new PrimeShowItem(R.drawable.prime_item_icon_size,getResources().getString(R.string.prime_item_icon_size)));

        rv.setAdapter(mAdapter);

        // One span, vertical: the items form a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new ItemSpacingDecoration());

        gotoGpView.setOnClickListener(new UpgradePrimeClickListener(this,0));
        findViewById(com.ironsource.sdk.mediation.R.id.close).setOnClickListener(new UpgradePrimeClickListener(this,1));
        View rootView = findViewById(R.id.ll_main_content);
        // The null check lets a layout without ll_main_content skip the insets padding instead of
        // crashing.
        if (rootView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsPaddingListener());
        }

        // hasPrime comes from a device-support check, not from the purchases loaded below.
        hasPrime = LauncherUtils.isDeviceSupported(this);

    }

    @Override
    public final void onBillingSetupFinished() {

    }

    @Override
    public final void onPurchasesLoaded(ArrayList purchases) {
        // A null list leaves both the unlock flag and the subscriber flag unchanged.
        if(purchases!=null){
            boolean isSubPurchase=false;
            for (int i = 0; i < purchases.size(); i++) {
                Purchase p = (Purchase) purchases.get(i);

                // Matching runs on the text form of the product list, so any id containing the
                // substring counts. For example, a list of "super_s22_prime" prints as
                // "[super_s22_prime]", which matches. A purchase that matches both strings takes
                // only the first branch.
                if( p.getProducts().toString().contains("super_s22_prime")) {
                    AppUtils.setPurchased(this);
                    Launcher.primeUnlocked=true;
                } else if( p.getProducts().toString().contains("s_launcher_subscription_year")) {
                    Launcher.primeUnlocked=true;
                    isSubPurchase = true;
                }
            }
            // Written once after the loop. For a non-null list with no subscription, including an
            // empty list, it records false. primeUnlocked is only ever set to true here.
            AppUtils.setSubUser(this,isSubPurchase);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with the onResume call, so the analytics session covers the time the screen is
        // visible.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, UpgradePrimeDialogActivity.class);
        // NEW_TASK lets a context that is not an Activity start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
