/*
 * A FrameLayout that hosts one TBLWebView and drives it to load a content unit, reporting results
 * through a TBLClassicListener. The constructors create the web view, and setWebView then applies
 * WebView settings and default field values and builds a TBLWebUnit. The web unit's callbacks pass
 * render results to dispatchLoadSuccessful or dispatchLoadFailed and pass height changes to
 * resizeWidget. Publisher settings arrive through setters, XML attributes and extra properties,
 * are mostly reconciled with the per-placement config manager, and loadWebView turns them into a
 * template URL or formatted HTML. fetchContent queues the unit only after setAddedToPage, and
 * managedFetch arms a timeout callback, fixes the initial height and loads or reloads. When the
 * scroll switch is on, heights are capped by a GPU-derived size shared statically by all units.
 */
package com.cyratra.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.cyratra.android.global_components.configuration.TBLConfigManager;
import com.cyratra.android.global_components.configuration.TBLPropertyResolver;
import com.cyratra.android.global_components.monitor.TBLMonitorHelper;
import com.cyratra.android.global_components.network.TBLNetworkManager;
import com.cyratra.android.global_components.network.requests.kusto.TBLGlobalMessageKustoReport;
import com.cyratra.android.global_components.session.TBLSessionHolder;
import com.cyratra.android.listeners.TBLClassicListener;
import com.cyratra.android.listeners.TBLWebListener;
import com.cyratra.android.tblweb.TBLWebPage;
import com.cyratra.android.tblweb.TBLWebUnit;
import com.cyratra.android.tblweb.TBLWebViewManager;
import com.cyratra.android.tblweb.ml_events.MLEvent;
import com.cyratra.android.tblweb.ml_events.StoryStepEvent;
import com.cyratra.android.utils.TBLAssetUtil;
import com.cyratra.android.utils.TBLCcpaUtil;
import com.cyratra.android.utils.TBLExtraProperty;
import com.cyratra.android.utils.TBLLogger;
import com.cyratra.android.utils.TBLMonitorUtils;
import com.cyratra.android.utils.TBLSdkDetailsHelper;
import com.cyratra.android.utils.TBLStringUtil;
import com.cyratra.android.utils.TBLVisibilityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

@Keep
public class TBLClassicUnit extends FrameLayout implements TBLUnit {

    /**
     * Placeholder layout height in pixels that managedFetch applies when the initial height is
     * negative or missing, so the unit stays tiny until content reports its real size.
     */
    public static final int DUMMY_HEIGHT = 2;
    /**
     * Stored as the initial height when the unit has no layout params at fetch time; because it is
     * negative, resizeWidget treats the unit as having no fixed reference height.
     */
    public static final int INVALID_HEIGHT = -3;
    /**
     * Equals Configuration's undefined orientation value; onOrientationChange writes it into
     * mOrientation so the next calculateWidgetMaxHeight call sees a change and recomputes the
     * caps.
     */
    public static final int ORIENTATION_UNDEFINED = 0;
    /**
     * Asset read by loadWebView when the web view is offline; it is a format string, and its
     * positional placeholders must match the eleven arguments passed there.
     */
    static final String HTML_TEMPLATE_FILE_NAME = "template.html";
    /**
     * Serial number sent with the feed unit's first height report in onAttachedToWindow;
     * mSerialHeightNumber also starts at this value and only grows.
     */
    static final int INITIAL_HEIGHT_SERIAL_NUMBER = 0;
    private static final String TAG = TBLClassicUnit.class.getSimpleName();
    private static final String WEBVIEW_ERROR = "WEBVIEW_ERROR";
    /**
     * Text zoom percentage that getTextZoom reports when there is no web view, matching the
     * WebSettings default.
     */
    private static final int DEFAULT_TEXT_ZOOM = 100;
    public static final String ABOUT_BLANK_URL = "about:blank";
    /**
     * GPU-limited max widget height, static so every unit shares one lookup. A value of 0 means
     * not resolved yet, and while it is 0 resizeWidget keeps postponing resizes.
     */
    static int sMaxWidgetSizeGpu;
    private TBLCCTabHandler mCCTabHandler = null;
    private TBLClassicListener mTBLClassicListener;
    /**
     * Main-looper handler that runs the fetch timeout and the deferred file-access update from
     * initializeFeatures.
     */
    Handler mUIHandler;
    TBLMonitorHelper mTBLMonitorHelper;
    TBLPublisherInfo mTBLPublisherInfo;
    TBLAdvertisingIdInfo mTBLAdvertisingIdInfo;
    /**
     * Null when web view creation failed. Most public methods check for this and return early with
     * a log line.
     */
    @Nullable
    TBLWebView mTBLWebView;
    String mPageId;
    String mPublisherName;
    String mMode;
    String mPlacement;
    String mPageType;
    String mTargetType;
    String mPageUrl;
    String mWidgetStyle;
    /**
     * Three states: null means nobody chose a value, and adjustUnitToType then applies its
     * per-type default. setDefaultValues sets it to true.
     */
    Boolean mIsAutoResizeHeight;
    /**
     * Guard that lets each load report success or failure at most once; loadWebView and
     * managedFetch reset it before starting a new load.
     */
    boolean mHasDispatchedLoadEvent = false;
    boolean mForceHeightMode;
    boolean mShouldAllowNonOrganicClickOverride = false;
    boolean mShouldKeepDependencies = false;
    boolean shouldCheckCacheSize = false;
    /**
     * -1 means no duration was set. setProgressBarDuration accepts only non-negative values, so
     * negative input leaves the previous value in place.
     */
    float mProgressBarDuration = -1;
    /**
     * Set by the first scroll event and cleared by the short runnable in
     * startInvalidationOnScrollEvents, so at most one pair of invalidations is scheduled per 500
     * ms window.
     */
    boolean shouldIgnoreScrollEvents = false;
    /**
     * Parameters sent to the monitor. setUnitExtraProperties copies every extra-property key here
     * as well, and this class never clears the map, so earlier entries persist across fetches.
     */
    HashMap<String, String> mFetchContentParams = new HashMap<>();
    @Nullable
    String mMediatedVia;
    Handler mInvalidationHandler;
    /**
     * Screen-based height cap. updateMaxGPUSize fills it with the display height, and
     * calculateWidgetMaxHeight fills it with twice the display height.
     */
    int mScreenMaxHeight;
    /**
     * Height cap used by onMeasure and resizeWidget. It starts at the screen cap in
     * updateMaxGPUSize and becomes min(GPU size, 2 × display height) once the GPU size is known.
     */
    int mWidgetMaxHeight;
    String mUserId;
    String mViewId;
    /**
     * Last orientation seen by calculateWidgetMaxHeight; 0 (undefined) forces a recompute on the
     * next call.
     */
    int mOrientation;
    boolean mIsScrollEnabled;
    /**
     * Layout height captured at the first managedFetch; it stays null until then. A negative value
     * (match parent, wrap content or INVALID_HEIGHT) means no fixed height, and resizeWidget then
     * applies new heights even with auto resize off.
     */
    Integer mInitialHeight;
    private boolean mDisableLocationCollection;
    private String mCcpaOptout;
    /**
     * Placement type: 0 page middle, 1 page bottom, 2 feed, 3 page stories. adjustUnitToType,
     * resizeWidget and mlRequestsUnitTypeChange branch on it.
     */
    private int mPlacementType;
    /**
     * Actions queued by setAction; initJsExtraProperties sends them as the "initActions" JSON
     * property on each managedFetch.
     */
    List<Map> mPassedActionList;
    OnAttachStateChangeListenerImpl mOnAttachStateChangeListener;
    TBLOnScrollChangedListenerImpl mScrollChangedListenerImpl;
    ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    String mFramework;
    String mProgressBarColor;
    private TBLNetworkManager mTBLNetworkManager;
    private TBLConfigManager mTBLConfigManager;
    /**
     * Extra properties handed to the web unit. The map is created in initWidgetSettings, so it
     * exists only after a web view has been set; setUnitExtraProperties returns early without a
     * web view, so it never sees the map missing.
     */
    private HashMap<String, String> mUnrecognizedExtraProperties;
    private boolean mShouldHideScrollBars;
    private boolean mShouldKeepViewId;
    private TemplateJS mTemplateJS;
    @Nullable
    private TBLWebUnit mTBLWebUnit;
    private TBLClassicFetchManager mTBLClassicFetchManager;
    @Nullable
    private TBLFetchOnQueueResult mTBLFetchOnQueueResult;
    /**
     * Copied into WebSettings.setAllowFileAccess at init and again whenever a placement config or
     * an extra property changes it.
     */
    private boolean mShouldAllowFileAccessInWebView = false;
    private FrameLayout.LayoutParams mWebViewParams;
    /**
     * This flag and the next two are sent to the web side as string properties by
     * initJsExtraProperties. Their field values act as the fallbacks for the config lookups in
     * initializeFeatures.
     */
    private boolean mShouldMobileLoaderUseNewErrorCodeSystem = true;
    private boolean mShouldAutoCollapseOnError = false;
    private boolean mCheckHiddenWidget = true;
    private boolean mIsStoriesEnabled = false;
    /**
     * Set only by the extra property. It lifts the feed clip in resizeWidget and, for page middle
     * and page bottom units only, the measure-time cap in onMeasure.
     */
    private boolean mIsWidgetHeightLimitationDisabled = false;
    /**
     * Incremented on every web resize, orientation change and type-change request, and passed
     * along with each height report.
     */
    private int mSerialHeightNumber = INITIAL_HEIGHT_SERIAL_NUMBER;
    /**
     * Fires after the fetch manager's dedup timeout if neither load result has arrived. It reports
     * 2 to the queue callback and then drops the callback, so a late success or failure reaches
     * only the listener.
     */
    private final Runnable mTimeOutRunnableTask = new Runnable() {
        @Override
        public void run() {
            if (mTBLFetchOnQueueResult != null) {
                mTBLFetchOnQueueResult.onResult(2);
                mTBLFetchOnQueueResult = null;
            }
        }
    };
    private TBLSessionHolder mTBLSessionHolder;
    private boolean mIsAddedToPage = false;
    //Records the time when the api -> fetchContent() was called
    long mLastExecuteTimeForAnalytics = 0;
    /**
     * Read once from the static SDK instance during construction. When false, GPU sizing, height
     * caps and resize postponement are all skipped.
     */
    private boolean mIsScrollSwitchEnabled = false;
    /**
     * Pending deferred resize. It is kept so that a newer schedule, or a resize that goes ahead,
     * can cancel it.
     */
    Runnable mRedoResizeForGpu;

    /**
     * Inflation constructor. constructXMLCommon pulls the shared components from the static SDK
     * instance, builds the web view and then reads the XML attributes.
     */
    public TBLClassicUnit(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        constructXMLCommon(context, attrs);
    }

    /**
     * Like the two-argument constructor. defStyleAttr goes to FrameLayout only; parseXmlAttributes
     * reads the attributes with no default style.
     */
    public TBLClassicUnit(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructXMLCommon(context, attrs);
    }

    /**
     * Constructor that receives the global components directly instead of
     * reading them from the Taboola instance.
     */
    TBLClassicUnit(@NonNull Context context,
                   TBLClassicFetchManager classicFetchManager,
                   TBLClassicListener tblClassicListener,
                   TBLNetworkManager networkManager,
                   TBLConfigManager tblConfigManager,
                   TBLPublisherInfo publisherInfo,
                   TBLAdvertisingIdInfo advertisingIdInfo,
                   TBLMonitorHelper monitorHelper,
                   TBLSessionHolder tblSessionHolder) {
        // The components and the listener are assigned before the web view is created, because
        // setWebView builds the web unit from them and createWebView reports a failure through
        // onAdReceiveFail.
        super(context);
        mTBLMonitorHelper = monitorHelper;
        mTBLNetworkManager = networkManager;
        mTBLConfigManager = tblConfigManager;
        mTBLPublisherInfo = publisherInfo;
        mTBLAdvertisingIdInfo = advertisingIdInfo;

        mTBLClassicListener = tblClassicListener;
        mTBLClassicFetchManager = classicFetchManager;

        mTemplateJS = new TemplateJS();
        mUIHandler = new Handler(Looper.getMainLooper());
        mTBLSessionHolder = tblSessionHolder;
        // Read from the static SDK instance even on this injecting path, so that instance must
        // exist before any unit is constructed.
        mIsScrollSwitchEnabled = Taboola.getTaboolaImpl().getIsScrollSwitchEnabled();

        // Assertion once webView creation fail, display an error and make this view as GONE
        TBLWebView tblWebView = createWebView();

        // On failure, createWebView has already logged, reported and notified. The unit then stays
        // without a web view, and most methods return early.
        if (tblWebView != null) {
            setWebView(tblWebView);
        } else {
            TBLLogger.d(TAG, "Unable to set created webView to classicUnit because it is null");
        }
    }

    /**
     * Returns a format string with one %s for the caller's method name when the web unit or web
     * view is missing, and an empty string otherwise; callers treat a non-empty result as not
     * ready.
     */
    @NonNull
    private String areWebComponentsValid() {
        return (mTBLWebUnit == null || mTBLWebView == null) ? "Unable to perform %s because tblWebUnit is null" : "";
    }

    /**
     * The web view must exist before the XML attributes are parsed, because setPlacement and the
     * progress-bar setters act on it or return without it. setWebView also resets fields to their
     * defaults, and the XML values then override those defaults.
     */
    private void constructXMLCommon(@NonNull Context context, @Nullable AttributeSet attrs) {
        getGlobalComponentsStatically();

        mTemplateJS = new TemplateJS();
        mUIHandler = new Handler(Looper.getMainLooper());
        mIsScrollSwitchEnabled = Taboola.getTaboolaImpl().getIsScrollSwitchEnabled();

        // Assertion once webView creation fail, display an error and make this view as GONE
        TBLWebView tblWebView = createWebView();
        if (tblWebView != null) {
            setWebView(tblWebView);
            parseXmlAttributes(context, attrs);
            TBLLogger.d(TAG, "initialized basic components");
        } else {
            TBLLogger.d(TAG, "Unable to set created webView to classicUnit because it is null");
        }
    }

    /**
     * Inflation path only: fills each shared component from the static SDK instance, in place of
     * the injection the package-private constructor does.
     */
    private void getGlobalComponentsStatically() {
        ITBLImpl tblImpl = Taboola.getTaboolaImpl();

        mTBLPublisherInfo = tblImpl.getPublisherInfo();
        mTBLAdvertisingIdInfo = tblImpl.getAdvertisingIdInfo();
        mTBLMonitorHelper = tblImpl.getMonitorHelper();
        mTBLNetworkManager = tblImpl.getNetworkManager();
        mTBLConfigManager = tblImpl.loadAndGetConfigManager();
        mTBLSessionHolder = tblImpl.getSessionHolder();
    }

    /**
     * Re-reads the per-placement config for each feature flag, passing the flag's current value as
     * the fallback, so a value set earlier by an extra property survives when nothing is
     * configured. setPlacement calls it for every non-empty placement.
     */
    private void initializeFeatures(@Nullable String placement) {
        if (!TextUtils.isEmpty(placement)) {
            ////////// Init Config Manager //////////
            mShouldAllowNonOrganicClickOverride = mTBLConfigManager.getConfigValue(placement, "allowNonOrganicClickOverride", mShouldAllowNonOrganicClickOverride);
            // Online mode decides whether loadWebView loads the template URL or formats the
            // bundled HTML template.
            mTBLWebView.setOnline(mTBLConfigManager.getConfigValue(placement, "useOnlineTemplate", mTBLWebView.isOnline()));
            mShouldKeepDependencies = mTBLConfigManager.getConfigValue(placement, "keepDependencies", mShouldKeepDependencies);
            mTBLWebView.setEnableHorizontalScroll(
                    mTBLConfigManager.getConfigValue(placement, "enableHorizontalScroll", mTBLWebView.isEnableHorizontalScroll())
            );
            mShouldHideScrollBars = mTBLConfigManager.getConfigValue(placement, "hideScrollingBars", mShouldHideScrollBars);
            // Applies the hide flag to both scroll bars at once, so the new config value takes
            // effect without waiting for a load.
            syncScrollBarsWithFlag();

            mDisableLocationCollection = mTBLConfigManager.getConfigValue(placement,
                    TBLPropertyResolver.resolve(TBLExtraProperty.DISABLE_LOCATION_COLLECTION),
                    mDisableLocationCollection);

            // A CCPA value from the configuration replaces any earlier one. When none is
            // configured, the earlier value is kept.
            mCcpaOptout = mTBLConfigManager.getConfigValue(placement, "cdns", mCcpaOptout);

            mShouldAllowFileAccessInWebView = mTBLConfigManager.getConfigValue(placement, TBLPropertyResolver.resolve(TBLExtraProperty.ALLOW_FILE_ACCESS), mShouldAllowFileAccessInWebView);
            // Posted to the main looper so the WebSettings call runs on the UI thread whatever
            // thread set the placement.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mTBLWebView != null) {
                        mTBLWebView.getSettings().setAllowFileAccess(mShouldAllowFileAccessInWebView);
                    } else {
                        TBLLogger.e(TAG, "Failed to set allow file access, because tblWebView is null");
                    }
                }
            });

            mShouldAutoCollapseOnError = mTBLConfigManager.getConfigValue(placement, TBLPropertyResolver.resolve(TBLExtraProperty.AUTO_COLLAPSE_ON_ERROR), mShouldAutoCollapseOnError);
            mShouldMobileLoaderUseNewErrorCodeSystem = mTBLConfigManager.getConfigValue(placement, TBLPropertyResolver.resolve(TBLExtraProperty.DETAILED_ERROR_CODES), mShouldMobileLoaderUseNewErrorCodeSystem);
            mCheckHiddenWidget = mTBLConfigManager.getConfigValue(placement, TBLPropertyResolver.resolve(TBLExtraProperty.VISIBLE_CHECK_HIDDEN_WIDGET), mCheckHiddenWidget);

            // mPlacement already holds this same placement, because setPlacement assigns it before
            // calling this method.
            mIsStoriesEnabled = mTBLConfigManager.getConfigValue(mPlacement, TBLPropertyResolver.resolve(TBLExtraProperty.ENABLE_STORIES), mIsStoriesEnabled);
        } else {
            TBLLogger.e(TAG, "initializeFeatures called with empty or null placement.");
        }
    }

    /**
     * Each pixel is 4 bytes of memory
     */
    private boolean isCacheTooSmall(final int cacheSize) {
        // Estimates the memory of a full-width area cacheSize pixels tall at 4 bytes per pixel and
        // compares it with the system's scaled maximum drawing cache size; without a window
        // manager it returns false.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        boolean isCacheSmall = false;
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            int screenWidth;
            // On API 30 and later, the width is the window bounds minus the system-bar insets;
            // older versions read the display metrics width.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics wm = windowManager.getCurrentWindowMetrics();
                Insets insets = wm.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

                screenWidth = wm.getBounds().width() - insets.left - insets.right;
            } else {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels;
            }

            // Example: a 1080 px width and a 3000 px height give 1080 × 3000 × 4 = 12,960,000
            // bytes, which is true here if the system limit is smaller.
            isCacheSmall = ((long) (screenWidth * cacheSize * 4)) > ViewConfiguration.get(getContext()).getScaledMaximumDrawingCacheSize();
        }
        return isCacheSmall;

    }

    /**
     * Replaces any pending retry with one that re-runs resizeWidget with the latest serial number
     * and height after 500 ms. resizeWidget schedules again while the GPU size is unknown, so the
     * retry repeats until it is resolved.
     */
    private void scheduleResizeWidget(final int serialHeightNumber, final int heightPx) {
        removeCallbacks(mRedoResizeForGpu);
        mRedoResizeForGpu = new Runnable() {
            @Override
            public void run() {
                resizeWidget(serialHeightNumber, heightPx);
            }
        };
        postDelayed(mRedoResizeForGpu, 500);
    }

    private void sendFailedToCreateWebViewMessageToKusto() {
        // Sampling: Math.random() times 10 exceeds 1 about nine times in ten, so roughly one
        // creation failure in ten is sent through the network manager's event handler.
        int numberOfWebViewFailureMessagesToSendToKusto = 10;

        if (Math.random()*numberOfWebViewFailureMessagesToSendToKusto > 1) {
            return;
        }

        TBLGlobalMessageKustoReport failToCreateWebViewKustoReport = new TBLGlobalMessageKustoReport("Failed To create WebView");
        mTBLNetworkManager.getKustoHandler().sendEventToKusto(failToCreateWebViewKustoReport, null);
    }

    /**
     * Reports the height to the listener when it supports corrected size callbacks.
     */
    private void sendHeightToRn(int serialHeightNumber, int heightPx) {
        // Listeners that do not implement the corrected-size interface get nothing. Every caller
        // passes a height in CSS pixels together with its serial number.
        if (mTBLClassicListener instanceof TBLClassicListenerWithCorrectedSizeListener) {
            ((TBLClassicListenerWithCorrectedSizeListener) mTBLClassicListener).onResizeWithCorrectSize(
                    serialHeightNumber,
                    heightPx
            );
        }
    }

    /**
     * Stores the queue callback and arms the timeout. Whichever comes first wins: a load result
     * cancels the timeout, and the timeout drops the callback.
     */
    private void setFetchOnQueueResultCallback(@Nullable TBLFetchOnQueueResult fetchOnQueueResult) {
        mTBLFetchOnQueueResult = fetchOnQueueResult;
        mUIHandler.postDelayed(mTimeOutRunnableTask, mTBLClassicFetchManager.getDedupTimeoutMillis());
    }

    /**
     * Sizes the web view's layout params to the raw sizes of the measure specs, ignoring their
     * modes, so the child matches the space offered to this layout, including the height onMeasure
     * capped.
     */
    private void setWebViewDimensions(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (mTBLWebView != null) {
            mWebViewParams.height = MeasureSpec.getSize(heightMeasureSpec);
            mWebViewParams.width = MeasureSpec.getSize(widthMeasureSpec);

            mTBLWebView.setLayoutParams(mWebViewParams);
        }
    }

    /**
     * True only when the extra property disabled the limit and the unit is page middle or page
     * bottom; feed units keep the measure-time cap even with the flag set.
     */
    private boolean shouldDisableWidgetHeightLimitation() {
        // placement types 0 (page middle) and 1 (page bottom)
        return mIsWidgetHeightLimitationDisabled &&
                (mPlacementType == 0 ||
                        mPlacementType == 1);
    }

    /**
     * Hiding takes priority: updateScrollBehaviour leaves the vertical bar alone while this flag
     * is set, so the bars stay hidden.
     */
    private void syncScrollBarsWithFlag() {
        if (mTBLWebView != null) {
            mTBLWebView.setVerticalScrollBarEnabled(!mShouldHideScrollBars);
            mTBLWebView.setHorizontalScrollBarEnabled(!mShouldHideScrollBars);
        }
    }

    /**
     * Resolves the shared GPU size, from TBLGLHelper's cache when available and otherwise by
     * querying through the web view. The query's callback fills the static field and this unit's
     * cap later. Any exception falls back to a fixed cap.
     */
    private void updateMaxGPUSize() {
        // With the scroll switch off this does nothing, which leaves this unit's caps at 0 and
        // does not touch the static GPU size.
        if (!mIsScrollSwitchEnabled) return;

        TBLLogger.d(TAG, "updateMaxGPUSize :: called");
        try {


            // The display height is read once per instance, and the widget cap starts equal to it
            // until the GPU size is known.
            if (mScreenMaxHeight == 0) {
                mScreenMaxHeight = TBLSdkDetailsHelper.getDisplayHeight(getContext());
                TBLLogger.d(TAG, "mScreenMaxHeight " + mScreenMaxHeight);
            }
            mWidgetMaxHeight = mScreenMaxHeight;

            if (sMaxWidgetSizeGpu == 0) {
                sMaxWidgetSizeGpu = TBLGLHelper.getCachedMaxWidgetSize(getContext());
                if (sMaxWidgetSizeGpu != 0) {
                    // Example: a GPU size of 8192 and a 2000 px display give min(8192, 4000) =
                    // 4000.
                    mWidgetMaxHeight = Math.min(sMaxWidgetSizeGpu, 2 * TBLSdkDetailsHelper.getDisplayHeight(getContext()));
                } else {
                    invalidateWebView(mTBLWebView);

                    if (mTBLWebView != null) {
                        // Until this callback fires, resizeWidget keeps postponing, and onMeasure
                        // caps at the current widget cap.
                        TBLGLHelper.getMaxWidgetSize(mTBLWebView, new TBLGLHelper.onMaxWidgetSizeRetrievedCallback() {
                            @Override
                            public void onMaxWidgetSizeRetrieved(int maxWidgetSize) {
                                sMaxWidgetSizeGpu = maxWidgetSize;
                                mWidgetMaxHeight = Math.min(sMaxWidgetSizeGpu, 2 * TBLSdkDetailsHelper.getDisplayHeight(getContext()));
                                TBLLogger.d(TAG, "onMaxWidgetSizeRetrieved(): mWidgetMaxHeight = [" + mWidgetMaxHeight + "]" + ", sMaxWidgetSizeGpu = [" + sMaxWidgetSizeGpu + "]");
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            // Fixed fallback cap used when any lookup throws. sMaxWidgetSizeGpu stays as it was,
            // so resizeWidget may still postpone.
            mWidgetMaxHeight = 500;
            TBLLogger.e(TAG, "updateMaxGPUSize: " + e.getMessage());
        }
    }

    /**
     * adjust the unit behavior based on its placement type
     * (0 page middle, 1 page bottom, 2 feed, 3 page stories)
     */
    protected void adjustUnitToType(int placementType, boolean isFromMobileLoader) {
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to adjustUnitToType because tblWebView is null");
            return;
        }

        // Default for the final setAutoResizeHeight call. Page stories and unknown types return
        // before that call, so they leave auto resize untouched.
        boolean isAutoResize = true;
        switch (placementType) {
            // Page middle: the host page scrolls, not the unit. Passing false to
            // setInterceptScroll skips its branch that would turn auto resize off. The progress
            // bar is disabled only if nobody set it, and auto resize follows the publisher's
            // choice, defaulting to true.
            case 0:
                setInterceptScroll(false);
                setScrollEnabled(false);
                if (mTBLWebView.getProgressBarEnabled() == null) {
                    setProgressBarEnabled(false);
                }
                if (mIsAutoResizeHeight != null) {
                    isAutoResize = mIsAutoResizeHeight;
                }
                break;
            // Page bottom: the unit intercepts scroll and scrolls itself. A mobile-loader request
            // forces the progress bar and auto resize to true; otherwise the publisher's values
            // are kept, each defaulting to true when unset.
            case 1:
                mTBLWebView.setShouldInterceptScroll(true);
                setScrollEnabled(true);
                setProgressBarEnabled(!isFromMobileLoader && mTBLWebView.getProgressBarEnabled() != null ? mTBLWebView.getProgressBarEnabled() : true);
                isAutoResize = !isFromMobileLoader ? mIsAutoResizeHeight != null ? mIsAutoResizeHeight : true : true;
                break;
            // Feed: the unit scrolls internally at a capped height, so auto resize is forced off
            // whatever was set. The progress bar follows the same rule as page bottom.
            case 2:
                mTBLWebView.setShouldInterceptScroll(true);
                setScrollEnabled(true);
                setProgressBarEnabled(!isFromMobileLoader && mTBLWebView.getProgressBarEnabled() != null ? mTBLWebView.getProgressBarEnabled() : true);
                if (mIsAutoResizeHeight != null && mIsAutoResizeHeight) {
                    TBLLogger.e(TAG, "Feed type widget should never have AutoResizeHeight set to true. Setting it to false.");
                }
                isAutoResize = false;
                break;
            // Page stories: only the progress bar changes, and the method returns before auto
            // resize is touched.
            case 3:
                setProgressBarEnabled(false);
                return;
            default:
                return;
        }

        setAutoResizeHeight(isAutoResize);
    }

    /**
     * Determine the minimum width and height of the view.
     * <p>
     * Uses the measured size of the WebView's GLSurfaceView child, plus padding.
     */
    @NonNull
    int[] calculateMeasureSize(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        final int childCount = getChildCount();
        // Children are measured first so the GL surface child has a measured size to read.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Each pass reads the web view's first child. Only a visible GLSurfaceView adds to the
        // size; any other child type is logged, and the size then comes from padding and the
        // suggested minimums alone.
        for (int i = 0; i < childCount; i++) {
            if (mTBLWebView != null) {
                View child = mTBLWebView.getChildAt(0);
                if (child != null && child.getVisibility() != GONE) {
                    // Below API 30 the child sits in an AbsoluteLayout, so its x and y offsets are
                    // added to reach its far edge. Example: a measured height of 1800 at y = 200
                    // gives 2000.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        if (child instanceof GLSurfaceView) {
                            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) child.getLayoutParams();

                            int childWidth = child.getMeasuredWidth() + layoutParams.x;
                            int childHeight = child.getMeasuredHeight() + layoutParams.y;

                            maxWidth = Math.max(maxWidth, childWidth);
                            maxHeight = Math.max(maxHeight, childHeight);
                        } else {
                            TBLLogger.d(TAG, "Found child which isn't GLSurfaceView on OS under R");
                        }
                    } else {
                        if (child instanceof GLSurfaceView) {
                            int childWidth = child.getMeasuredWidth();
                            int childHeight = child.getMeasuredHeight();

                            maxWidth = Math.max(maxWidth, childWidth);
                            maxHeight = Math.max(maxHeight, childHeight);
                        } else {
                            TBLLogger.d(TAG, "Found child which isn't GLSurfaceView");
                        }
                    }
                }
            } else {
                TBLLogger.d(TAG, "Unable to calculate GLSurfaceView, because tblWebView is null");
            }
        }
        // resolveSizeAndState then fits the content size to each spec: an exact spec wins, an
        // at-most spec caps it, and an unspecified spec keeps it.
        final int width = getPaddingLeft() + maxWidth + getPaddingRight();
        final int height = Math.max(getPaddingTop() + maxHeight + getPaddingBottom(), getSuggestedMinimumHeight());

        return new int[]{
                View.resolveSizeAndState(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec, 0),
                View.resolveSizeAndState(height, heightMeasureSpec, 0)
        };
    }

    /**
     * Recomputes the caps only when the configuration orientation differs from the last one seen,
     * so repeated onMeasure calls cost little. The screen cap becomes twice the display height;
     * the widget cap changes only once the GPU size is known, and otherwise keeps its previous
     * value.
     */
    void calculateWidgetMaxHeight() {
        // check if orientation has changed
        int currentOrientation = getResources().getConfiguration().orientation;
        if (mOrientation != currentOrientation) {
            mOrientation = currentOrientation;

            mScreenMaxHeight = 2 * TBLSdkDetailsHelper.getDisplayHeight(getContext());

            TBLLogger.d(TAG, "calculateWidgetMaxHeight() called, mScreenMaxHeight = [" + mScreenMaxHeight + "]");

            if (sMaxWidgetSizeGpu > 0) {
                // Example: a 1200 px display height and a GPU size of 4096 give a screen cap of
                // 2400 and a widget cap of min(4096, 2400) = 2400.
                mWidgetMaxHeight = Math.min(sMaxWidgetSizeGpu, mScreenMaxHeight);
                TBLLogger.d(TAG, "calculateWidgetMaxHeight() called, mWidgetMaxHeight = [" + mWidgetMaxHeight + "]");
            }
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Parents see the web content's scroll state; without a web view the unit reports that it
        // cannot scroll.
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to canScrollVertically because tblWebView is null, return false");
            return false;
        }

        return mTBLWebView.canScrollVertically(direction);
    }

    /**
     * Tears down in order: web view content, the keep-dependencies flag, the attach listener's
     * weak reference, the scroll listener, and then the web unit. The attach listener stays
     * registered on the web view, but with its reference dropped it ignores later detaches.
     */
    @Override
    public void clear() {
        if (mTBLWebView != null) {
            mTBLWebView.clear();
        }
        // Resetting the flag lets a later onDetachedFromWindow clear again. Because
        // mOnAttachStateChangeListener is nulled just below, a later webViewAttachedToWindow can
        // register anew and set the flag again.
        mShouldKeepDependencies = false;

        if (mOnAttachStateChangeListener != null) {
            mOnAttachStateChangeListener.clearReference();
            mOnAttachStateChangeListener = null;
        }
        // The shared scroll listener is removed from the helper before the helper itself is
        // released.
        if (mScrollChangedListenerImpl != null) {
            mScrollChangedListenerImpl.removeListener(mOnScrollChangedListener);
        }
        clearScrollChangeListener();
        // Dropping the web unit makes onAttachedToWindow build a fresh one if the view is attached
        // again.
        clearTBLWebInstance();
    }

    void clearScrollChangeListener() {
        if (mScrollChangedListenerImpl != null) {
            mScrollChangedListenerImpl.clearReference();
            mScrollChangedListenerImpl = null;
        }
    }

    protected void clearTBLWebInstance() {
        if (mTBLWebUnit != null) {
            mTBLWebUnit.clear();
            mTBLWebUnit = null;
        }
    }

    /**
     * Loading about:blank and clearing history empties the page. managedFetch treats this URL as
     * no page, so the next fetch does a full load instead of a reload.
     */
    void clearWebView() {
        if (mTBLWebView != null) {
            mTBLWebView.loadUrl(ABOUT_BLANK_URL);
            mTBLWebView.clearHistory();
        }
    }

    @Nullable
    TBLWebView createWebView() {
        TBLWebView newWebView;
        try {
            newWebView = new TBLWebView(getContext(), this);
        } catch (Throwable e) {

            TBLLogger.e(TAG, WEBVIEW_ERROR + " - Unable to create webView, message - " + e.getLocalizedMessage());
            sendFailedToCreateWebViewMessageToKusto();

            if (mShouldAutoCollapseOnError) {
                TBLLogger.d(TAG, "Failed to create TBLWebView and shouldAutoCollapseOnError is true, so we making this view gone");
                setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                setVisibility(GONE);
            }

            // dispatch load fail with WEBVIEW_ERROR
            if (mTBLClassicListener != null) {
                TBLLogger.d("TaboolaSDK", "CALLBACK: TBLClassicUnit onAdReceiveFail() error - " + WEBVIEW_ERROR);
                mTBLClassicListener.onAdReceiveFail(WEBVIEW_ERROR);
            }

            newWebView = null;
        }
        return newWebView;
    }

    /**
     * The first result of each load wins; later failures or successes are dropped until the flag
     * is reset. The pending timeout is cancelled, and the queue callback, if set, receives 1 and
     * is released, which lets fetchContent queue again.
     */
    void dispatchLoadFailed(@Nullable String error) {
        if (!mHasDispatchedLoadEvent) {
            mHasDispatchedLoadEvent = true;
            if (mTBLClassicListener != null) {
                TBLLogger.d("TaboolaSDK", "CALLBACK: TBLClassicUnit onAdReceiveFail() error - " + error);
                mTBLClassicListener.onAdReceiveFail(error);
            }
            if (mUIHandler != null) {
                mUIHandler.removeCallbacks(mTimeOutRunnableTask);
            }
            if (mTBLFetchOnQueueResult != null) {
                mTBLFetchOnQueueResult.onResult(1);
                mTBLFetchOnQueueResult = null;
            }
        }
    }

    /**
     * Success counterpart of dispatchLoadFailed. It reports 0 to the queue callback under the same
     * once-per-load guard and releases the callback.
     */
    void dispatchLoadSuccessful() {
        if (!mHasDispatchedLoadEvent) {
            mHasDispatchedLoadEvent = true;
            if (mTBLClassicListener != null) {
                TBLLogger.d("TaboolaSDK", "CALLBACK: TBLClassicUnit onAdReceiveSuccess()");
                mTBLClassicListener.onAdReceiveSuccess();
            }
            if (mUIHandler != null) {
                mUIHandler.removeCallbacks(mTimeOutRunnableTask);
            }
            if (mTBLFetchOnQueueResult != null) {
                mTBLFetchOnQueueResult.onResult(0);
                mTBLFetchOnQueueResult = null;
            }
        }
    }

    @NonNull
    public TBLClassicUnit fetchContent() {
        TBLLogger.d("TaboolaSDK", "API:TBLClassicUnitfetchContent()");

        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to fetchContent because tblWebView is null");
            return this;
        }
        mLastExecuteTimeForAnalytics = System.currentTimeMillis();

        // A kill-switched placement reports INTERNAL_1 through dispatchLoadFailed, which fires
        // only if the current load has not reported yet.
        if (Taboola.getTaboolaImpl().isKillSwitchEnabled(getPlacement())) {
            dispatchLoadFailed("INTERNAL_1");
            TBLLogger.e(TAG, "fetchContent | " + "INTERNAL_1");
            return this;
        }

        // setAddedToPage must have run first; a unit declared in XML is not queued until it has
        // been added to a page.
        if (!mIsAddedToPage) {
            TBLLogger.d(TAG, "The Unit's Page is null, if you added the Unit using XML, please create a Page and make sure you add the Unit to it using TBLClassicPage.addUnitToPage(<Unit>);.");
            return this;
        }

        // A callback that is still set means a queued fetch has not yet reported success, failure
        // or timeout, so a second request is refused rather than queued twice.
        if (mTBLFetchOnQueueResult != null) {
            TBLLogger.d(TAG, "This Unit is already waiting for a fetch. Not asking another fetch.");

            return this;
        }

        mTBLClassicFetchManager.addFetchRequest(this);

        return this;
    }

    @Nullable
    public Boolean getAutoResizeHeight() {
        return mIsAutoResizeHeight;
    }

    public String getFramework() {
        return mFramework;
    }

    public boolean getInterceptScroll() {
        if (mTBLWebView != null) {
            return mTBLWebView.isShouldInterceptScroll();
        }

        return false;
    }

    public String getMode() {
        return mMode;
    }

    public String getOptionalWidgetStyle() {
        return mWidgetStyle;
    }

    public String getPageId() {
        return mPageId;
    }

    public String getPageType() {
        return mPageType;
    }

    /**
     * @return the URL for this Unit
     */
    public String getPageUrl() {
        return mPageUrl;
    }

    public String getPlacement() {
        return mPlacement;
    }

    public int getPlacementType() {
        return mPlacementType;
    }

    @Nullable
    public Boolean getProgressBarEnabled() {
        if (mTBLWebView != null) {
            return mTBLWebView.getProgressBarEnabled();
        }

        return null;
    }

    public String getPublisherName() {
        return mPublisherName;
    }

    public boolean getScrollEnabled() {
        return mIsScrollEnabled;
    }

    public boolean getShouldKeepViewId() {
        return mShouldKeepViewId;
    }

    TBLClassicFetchManager getTBLClassicFetchManager() {
        return mTBLClassicFetchManager;
    }

    public TBLWebUnit getTBLWebUnit() {
        return mTBLWebUnit;
    }

    @Nullable
    public TBLWebView getTBLWebView() {
        return mTBLWebView;
    }

    public String getTargetType() {
        return mTargetType;
    }

    public TemplateJS getTemplateJS() {
        return mTemplateJS;
    }

    public int getTextZoom() {
        if (mTBLWebView != null) {
            return mTBLWebView.getSettings().getTextZoom();
        } else {
            return DEFAULT_TEXT_ZOOM;
        }
    }

    HashMap<String, String> getUnrecognizedExtraProperties() {
        return mUnrecognizedExtraProperties;
    }

    /**
     * Builds a new client on each call. Console messages are logged and marked handled by
     * returning true; alerts are logged and then passed to the default handling.
     */
    public WebChromeClient getWebChromeClient() {

        return new WebChromeClient() {

            private final String TAG = WebChromeClient.class.getSimpleName();

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                TBLLogger.d(TAG,
                        cm.message() + ", source: " + cm.sourceId() +
                                " From line " + cm.lineNumber());
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                TBLLogger.d(TAG, "onJsAlert :: " + message);
                return super.onJsAlert(view, url, message, result);
            }

        };
    }

    /**
     * Every load error goes to dispatchLoadFailed with its description. The API 23 overload
     * converts the resource error and forwards it to the older overload, so both routes share one
     * path. The newer callback also fires for failed subresources, and only the first error of
     * each load passes the dispatch guard. Success is not reported from onPageFinished; it comes
     * from the web unit's render callback.
     */
    public WebViewClient getWebViewClient() {

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // trigger listener once the WebView reported an error
                super.onReceivedError(view, errorCode, description, failingUrl);
                dispatchLoadFailed(description);
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(@NonNull WebView view,
                                        @NonNull WebResourceRequest request, @NonNull WebResourceError error) {
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        };

        TBLLogger.d(TAG, "getWebViewClient :: initialized");

        return webViewClient;
    }

    /**
     * All five must be non-empty for managedFetch to load. setDefaultValues leaves all but the
     * publisher empty, so mode, placement, page URL and page type must be set by the caller.
     */
    boolean hasMinimalAttributes() {
        return !TextUtils.isEmpty(mPublisherName)
                && !TextUtils.isEmpty(mMode)
                && !TextUtils.isEmpty(mPlacement)
                && !TextUtils.isEmpty(mPageUrl)
                && !TextUtils.isEmpty(mPageType);
    }

    /**
     * Writes the current feature state into the extra-property map just before a load and hands
     * the map and placement to the web unit. These values override entries from
     * setUnitExtraProperties, except the location-collection key, which is filled only when
     * absent. The map exists once setWebView has run, and managedFetch returns without a web view.
     */
    void initJsExtraProperties() {

        mUnrecognizedExtraProperties.put("isUsedInTaboolaWidget", "true");

        // mediatedVia is stored even when it is null.
        mUnrecognizedExtraProperties.put("mediatedVia", mMediatedVia);
        mUnrecognizedExtraProperties.put("allowNonOrganicClickOverride", mShouldAllowNonOrganicClickOverride ? "true" : "false");

        // The CCPA value is sent only when non-empty, whether it came from placement config or
        // from an extra property.
        if (!TextUtils.isEmpty(mCcpaOptout)) {
            mUnrecognizedExtraProperties.put("cdns", mCcpaOptout);
        }

        if (mTBLWebView.isEnableHorizontalScroll()) {
            mUnrecognizedExtraProperties.put("enableHorizontalScroll", "true");
        }

        // Actions become a JSON array of maps; for example, setAction(3, "x") yields one element
        // whose action is "3" and whose data is "x". A serialization error is logged and the
        // property is skipped.
        try {
            if (mPassedActionList != null) {
                JSONArray jsonArray = new JSONArray(mPassedActionList);
                mUnrecognizedExtraProperties.put("initActions", jsonArray.toString());
            }
        } catch (Exception e) {
            TBLLogger.e(TAG, "unable to pass actions", e);
        }

        String key = TBLPropertyResolver.resolve(TBLExtraProperty.DISABLE_LOCATION_COLLECTION);
        if (!mUnrecognizedExtraProperties.containsKey(key)) {
            mUnrecognizedExtraProperties.put(key, String.valueOf(mDisableLocationCollection));
        }
        mUnrecognizedExtraProperties.put(TBLPropertyResolver.resolve(TBLExtraProperty.AUTO_COLLAPSE_ON_ERROR), String.valueOf(mShouldAutoCollapseOnError));
        mUnrecognizedExtraProperties.put(TBLPropertyResolver.resolve(TBLExtraProperty.DETAILED_ERROR_CODES), String.valueOf(mShouldMobileLoaderUseNewErrorCodeSystem));
        mUnrecognizedExtraProperties.put(TBLPropertyResolver.resolve(TBLExtraProperty.VISIBLE_CHECK_HIDDEN_WIDGET), String.valueOf(mCheckHiddenWidget));

        if (mTBLWebUnit != null) {
            mTBLWebUnit.setPlacement(getPlacement());
            mTBLWebUnit.setUnitExtraProperties(mUnrecognizedExtraProperties);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initTBLWebUnit() {
        // The shared CookieManager is set to accept cookies for the app's web views before the
        // page is built.
        CookieManager.getInstance().setAcceptCookie(true);
        updateScrollBehaviour();

        // viewId is set on the web unit after it is created
        TBLWebUnit tblWebUnit = new TBLWebPage(
                mTBLNetworkManager,
                mTBLConfigManager,
                mTBLAdvertisingIdInfo,
                mTBLMonitorHelper,
                true,
                mTBLSessionHolder)
                .build(mTBLWebView, new TBLWebListener() {
                    @Override
                    public void onEvent(int actionType, String data) {
                        if (mTBLClassicListener != null) {
                            TBLLogger.d("TaboolaSDK", "CALLBACK: TBLClassicUnit onEvent() actionType = " + actionType + " data = " + data);
                            mTBLClassicListener.onEvent(actionType, data);
                        }
                    }

                    @Override
                    public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean organicClick, String customData) {
                        if (mTBLClassicListener != null) {
                            TBLLogger.d("TaboolaSDK", "CALLBACK: TBLClassicUnit onItemClick() placementName - " + placementName + " itemid = " + itemId + " clickUrl = " + clickUrl +
                                    " isOrganic = " + organicClick + " customData = " + customData);
                            return mTBLClassicListener.onItemClick(placementName, itemId, clickUrl, organicClick, customData);
                        }
                        return true;
                    }

                    @Override
                    public void onOrientationChange(int heightCssPixel) {
                        int heightPixel = TBLVisibilityUtil.convertCssPixelToPixel(heightCssPixel);
                        TBLClassicUnit.this.onOrientationChange(heightPixel);
                    }

                    @Override
                    public void onRenderFailed(String placementName, String error) {
                        TBLLogger.e(TAG, "onRenderFailed: " + placementName + " " + error);
                        dispatchLoadFailed(error);
                    }

                    @Override
                    public void onRenderSuccessful(String placementName, int numberOfItems) {
                        TBLLogger.d(TAG, "onRenderSuccessful: " + placementName);
                        dispatchLoadSuccessful();
                    }

                    @Override
                    public void onResize(String placementName, int heightCssPixel) {
                        mSerialHeightNumber++;

                        // page stories units are not resized
                        if (mPlacementType == 3) {
                            return;
                        }
                        int heightPixel = TBLVisibilityUtil.convertCssPixelToPixel(heightCssPixel);
                        resizeWidget(mSerialHeightNumber, heightPixel);

                        if (mTBLClassicListener != null) {
                            TBLLogger.d("TaboolaSDK", "CALLBACK: TBLClassicUnit onResize() height - " + heightCssPixel);
                            mTBLClassicListener.onResize(heightCssPixel);

                            sendHeightToRn(mSerialHeightNumber, heightCssPixel);
                        }
                    }

                    @Override
                    public void onUpdateContentCompleted() {
                        if (mTBLClassicListener != null) {
                            TBLLogger.d("TaboolaSDK", "CALLBACK: TBLClassicUnit onUpdateContentCompleted()");
                            mTBLClassicListener.onUpdateContentCompleted();
                        }
                    }
                });

        mTBLWebUnit = tblWebUnit;
        // setViewId later forwards changes to this unit while it exists.
        if (mTBLWebUnit != null) {
            mTBLWebUnit.setViewId(mViewId);
        }
    }

    /**
     * Prepares the web view for loading: custom-tab handler, a fresh extra-property map, GPU cap,
     * default field values, then WebSettings and clients. It replaces the monitor helper and the
     * config manager with those of the static SDK instance, including any passed to the injecting
     * constructor.
     */
    void initWidgetSettings() {
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to set settings, mTBLWebView is null");
            return;
        }
        mCCTabHandler = new TBLCCTabHandler(getContext());

        mTBLMonitorHelper = Taboola.getTaboolaImpl().getMonitorHelper();
        mUnrecognizedExtraProperties = new HashMap<>();
        mTBLConfigManager = Taboola.getTaboolaImpl().loadAndGetConfigManager();
        Taboola.setLogLevel(TBLLogger.getLogLevel());

        updateMaxGPUSize();

        // setDefaultValues here is why setWebView resets publisher fields; anything set before the
        // web view is installed is overwritten.
        setDefaultValues();

        mTBLWebView.setSaveEnabled(true);
        mTBLWebView.setWillNotDraw(false);

        setBackgroundColor(Color.TRANSPARENT);

        WebSettings webSettings = mTBLWebView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        mTBLWebView.setWebViewClient(getWebViewClient());
        mTBLWebView.setWebChromeClient(getWebChromeClient());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // LAYER_TYPE_NONE draws without an offscreen layer; resizeWidget applies the same type
        // again when its cache check fails.
        mTBLWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        webSettings.setAllowFileAccess(mShouldAllowFileAccessInWebView);

        // WebView remote debugging is switched on for the whole app when the log level is DEBUG or
        // more verbose.
        if (TBLLogger.getLogLevel() <= Log.DEBUG)
            WebView.setWebContentsDebuggingEnabled(true);

        TBLLogger.d(TAG, "initWebView :: initialized WebView");
    }

    /**
     * Posts to this view's queue so invalidate runs on the UI thread after the current work; a
     * null web view is ignored when the task runs.
     */
    public void invalidateWebView(final WebView webView) {
        post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.invalidate();
                    TBLLogger.d(TAG, "invalidateWebView executed");
                }
            }
        });
    }

    @Override
    public boolean isHorizontalScrollBarEnabled() {
        if (mTBLWebView != null) {
            return mTBLWebView.isHorizontalScrollBarEnabled();
        }

        return false;
    }

    public boolean isScrolledToTop() {
        if (mTBLWebView != null) {
            return mTBLWebView.isScrolledToTop();
        }

        TBLLogger.e(TAG, "Returning isScrolledToTop default false, because webView is null");
        return false;
    }

    /**
     * Loads either the remote template URL that TemplateJS builds from the unit's fields, or the
     * bundled HTML template formatted with the same fields and loaded under a fixed https base
     * URL. The dispatch flag is reset before each load so the new load can report its outcome.
     */
    void loadWebView() {
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to loadWebView tblWebView is null");
            return;
        }

        if (mTBLWebView.isOnline()) {
            mHasDispatchedLoadEvent = false;
            mTBLWebView.loadUrl(mTemplateJS.getUrl(mPageType, mPageId, mPublisherName, mTargetType, mWidgetStyle, mViewId, mPageUrl, mPlacement, mMode, mTBLWebView.getProgressBarEnabled(), mProgressBarColor, mProgressBarDuration));
        } else {
            String template = TBLAssetUtil.getHtmlTemplateFileContent(getContext(), HTML_TEMPLATE_FILE_NAME);
            // Argument order must match the template's placeholders; the publisher name fills both
            // the first and the tenth slot.
            String html = String.format(template, mPublisherName, mWidgetStyle, mPageType, mPageId, mPageUrl, mMode, mPlacement, mFramework, mTargetType, mPublisherName, mViewId);
            TBLLogger.d(TAG, "loadWebView html:\n" + html);
            mHasDispatchedLoadEvent = false;
            mTBLWebView.loadDataWithBaseURL("https://cdn.cyratra.com/mobile-sdk/init/", html, "text/html", "utf-8", null);
        }
    }

    /**
     * Runs a queued fetch: arms the timeout callback, fixes the initial height, applies the
     * monitor's forced size, publishes extra properties, reports to the monitor, and then reloads,
     * loads or fails.
     */
    void managedFetch(@Nullable TBLFetchOnQueueResult fetchOnQueueResult) {
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to manageFetch, mTBLWebView is null");
            return;
        }
        setFetchOnQueueResultCallback(fetchOnQueueResult);

        // The initial height is captured once per unit. A negative height, or missing layout
        // params, is replaced with the 2 px placeholder so the unit stays tiny until content
        // reports its size; the negative value is kept for resizeWidget.
        if (mInitialHeight == null) {
            boolean hasLayoutParams;
            ViewGroup.LayoutParams layoutParams = getLayoutParams();

            hasLayoutParams = layoutParams != null;
            mInitialHeight = hasLayoutParams ? layoutParams.height : INVALID_HEIGHT;
            if (mInitialHeight < 0) {
                if (hasLayoutParams) {
                    layoutParams.height = DUMMY_HEIGHT;
                } else {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DUMMY_HEIGHT);
                }
                setLayoutParams(layoutParams);
            }
        }

        // With the monitor enabled and a forced size available, width and height are overridden
        // after the placeholder step, so the monitor size wins.
        if (mTBLMonitorHelper.isSdkMonitorEnabled()) {
            Point widgetMonitorSize = mTBLMonitorHelper.getWidgetMonitorSize();
            if (widgetMonitorSize != null) {
                int h = widgetMonitorSize.y;
                int w = widgetMonitorSize.x;
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = h;
                    layoutParams.width = w;
                } else {
                    layoutParams = new ViewGroup.LayoutParams(w, h);
                }
                setLayoutParams(layoutParams);
            }
        }

        TBLLogger.d(TAG, "publisher[" + mPublisherName + "] mode[" + mMode + "] placement[" + mPlacement + "] pageType[" +
                mPageType + "] pageUrl[" + mPageUrl + "] viewID[" + mViewId + "]");
        initJsExtraProperties();

        notifyMonitorFetchContent();

        // about:blank counts as no page, which is the state clearWebView leaves.
        String currentUrl = mTBLWebView.getUrl();
        if (TextUtils.equals(ABOUT_BLANK_URL, currentUrl)) {
            currentUrl = null;
        }

        // Reloading keeps the current page and view id, and needs online mode, a real page and
        // keep-view-id. Otherwise a full load needs the minimal attributes, and if any is missing
        // the load fails through the listener.
        if (mTBLWebView != null && mTBLWebView.isOnline() && !TextUtils.isEmpty(currentUrl) && mShouldKeepViewId) {
            mHasDispatchedLoadEvent = false;
            mTBLWebView.reload();
        } else if (hasMinimalAttributes()) {
            clearWebView();
            mHasDispatchedLoadEvent = false;
            loadWebView();
        } else {
            String requiredParametersNotSetError = "Required parameters are not set";
            TBLLogger.e(TAG, requiredParametersNotSetError);
            dispatchLoadFailed(requiredParametersNotSetError);
        }
    }

    /**
     * Switches the unit type when the mobile loader asks. The serial number advances even when the
     * request is refused; page middle, page stories and the current type refuse it. After the
     * behaviour is adjusted, page bottom takes the requested height and feed takes the widget cap;
     * other types keep their height.
     */
    public void mlRequestsUnitTypeChange(int placementType, String placement, int height) {
        mSerialHeightNumber++;
        if (mPlacementType == 0) {
            TBLLogger.d(TAG, "mlRequestsUnitTypeChange | can't set Unit Type, " +
                    "TBLClassicUnit is set currently set to page middle.");
            return;
        }
        if (mPlacementType == 3) {
            TBLLogger.d(TAG, "mlRequestsUnitTypeChange | can't set Unit Type, " +
                    "TBLClassicUnit is set currently set to page stories.");
            return;
        }
        if (mPlacementType == placementType) {
            TBLLogger.d(TAG, "mlRequestsUnitTypeChange | can't set Unit Type, " +
                    "TBLClassicUnit is already of requested type (" + placementType + ").");
            return;
        }
        setPlacementType(placementType);
        setPlacement(placement);
        adjustUnitToType(placementType, true);

        switch (placementType) {
            case 1:
                resizeWidget(mSerialHeightNumber, height);
                TBLLogger.d(TAG, "mlRequestsUnitTypeChange | MobileLoader requested a change to Unit type PAGE_BOTTOM.");
                break;
            case 2:
                resizeWidget(mSerialHeightNumber, mWidgetMaxHeight);
                TBLLogger.d(TAG, "mlRequestsUnitTypeChange | MobileLoader requested a change to Unit type FEED.");
                break;
        }
    }

    /**
     * Fills the monitor parameters with the unit's settings as strings and sends them with the web
     * unit's view manager and the placement. Null boxed values become the string "null", and the
     * scroll parent and user id are added only when present.
     */
    void notifyMonitorFetchContent() {
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to notifyMonitorFetchContent because tblWebView is null");
            return;
        }
        if (mTBLMonitorHelper.isSdkMonitorEnabled()) {
            // create string key value entries
            mFetchContentParams.put("publisher", mPublisherName);
            mFetchContentParams.put("mode", mMode);
            mFetchContentParams.put("placement", mPlacement);
            mFetchContentParams.put("pageType", mPageType);
            mFetchContentParams.put("targetType", mTargetType);
            mFetchContentParams.put("pageId", mPageId);
            mFetchContentParams.put("pageUrl", mPageUrl);
            mFetchContentParams.put("viewID", mViewId);
            mFetchContentParams.put("framework", mFramework);
            // mCCTabHandler is created in initWidgetSettings, which runs whenever a web view
            // exists, matching the null check above.
            mFetchContentParams.put("customTabsSupported", String.valueOf(mCCTabHandler.isCustomTabsSupported()));
            mFetchContentParams.put("progressBarColor", mProgressBarColor);
            mFetchContentParams.put("progressBarEnabled", String.valueOf(mTBLWebView.getProgressBarEnabled()));
            String scrollViewParent = mTBLWebView.getScrollviewParent() != null ? mTBLWebView.getScrollviewParent().getClass().getSimpleName() : null;
            if (scrollViewParent != null) {
                mFetchContentParams.put("scrollviewParent", scrollViewParent);
            }
            mFetchContentParams.put("shouldInterceptScroll", String.valueOf(mTBLWebView.isShouldInterceptScroll()));
            mFetchContentParams.put("enableHorizontalScroll", String.valueOf(mTBLWebView.isEnableHorizontalScroll()));
            mFetchContentParams.put("getAutoResizeHeight", String.valueOf(mIsAutoResizeHeight));
            mFetchContentParams.put("maxScreenHeight", String.valueOf(mScreenMaxHeight));
            mFetchContentParams.put("maxWidgetSizeGpu", String.valueOf(sMaxWidgetSizeGpu));
            mFetchContentParams.put("getScrollEnabled", String.valueOf(mIsScrollEnabled));
            if (getLayoutParams() != null) {
                String layoutParams = getLayoutParams().getClass().getCanonicalName() + "= {" +
                        " width=" + TBLMonitorUtils.sizeToString(getLayoutParams().width) +
                        ", height=" + TBLMonitorUtils.sizeToString(getLayoutParams().height) + " }";

                mFetchContentParams.put("layoutParams", layoutParams);
            }
            if (mUserId != null) {
                mFetchContentParams.put("unified_id", mUserId);
            }

            mTBLMonitorHelper.sendFetchContentParamsToMonitor(mTBLWebUnit.getWebViewManager(), mPlacement, mFetchContentParams);
        }
    }

    /**
     * Rebuilds the web unit if clear() dropped it on an earlier detach, asks it to update its
     * height, binds the custom-tab service, and recomputes the caps when the scroll switch is on.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TBLLogger.d(TAG, "onAttachedToWindow");

        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to handle onAttachedToWindow because tblWebView is null");
            return;
        }

        if (mTBLWebUnit == null) {
            initTBLWebUnit();
        }
        mTBLWebUnit.notifyUpdateHeight();
        if (mCCTabHandler != null)
            mCCTabHandler.bindCustomTabsService();
        if (mIsScrollSwitchEnabled) {
            calculateWidgetMaxHeight();
        }

        // feed units start at twice the display height
        if (mPlacementType == 2) {
            getLayoutParams().height = 2 * TBLSdkDetailsHelper.getDisplayHeight(getContext());
            this.sendHeightToRn(
                    INITIAL_HEIGHT_SERIAL_NUMBER,
                    TBLVisibilityUtil.convertToCssPixel(getLayoutParams().height)
            );
        }
    }

    /**
     * Clears regardless of the keep-dependencies flag, unlike onDetachedFromWindow.
     */
    public void onDestroy() {
        clear();
    }

    /**
     * While keep-dependencies is set, which webViewAttachedToWindow does, the web unit and
     * listeners survive detachment; otherwise the unit is cleared. super runs last, after the
     * custom-tab service is unbound.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (!mShouldKeepDependencies) {
            clear();
        }
        TBLLogger.d(TAG, "onDetachedFromWindow");
        if (mCCTabHandler != null)
            mCCTabHandler.unbindCustomTabsService();

        super.onDetachedFromWindow();
    }

    /**
     * When the scroll switch is enabled and the height limitation is not disabled,
     * limits the measured height to the widget max height (or the screen max height
     * when the widget max height is not known).
     *
     * @see #calculateMeasureSize(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean isHeightLimitationDisabled = shouldDisableWidgetHeightLimitation();
        if (!isHeightLimitationDisabled && mIsScrollSwitchEnabled) {
            calculateWidgetMaxHeight();

            int[] measuredDimension = calculateMeasureSize(widthMeasureSpec, heightMeasureSpec);
            int measuredWidthPixels = measuredDimension[0];
            int measuredHeightPixels = measuredDimension[1];

            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

            // The screen cap is the fallback while the widget cap is still 0.
            int heightLimit = mWidgetMaxHeight > 0 ? mWidgetMaxHeight : mScreenMaxHeight;

            // Example: a widget cap of 4000 and content measuring 6000 px give a measured height
            // of 4000. The spec rebuilt with 4000 and the original mode is what the web view and
            // FrameLayout then measure against.
            if (measuredHeightPixels > heightLimit) {
                TBLLogger.d(TAG, "onMeasure() called before with: heightMeasureSpec = [" + heightMeasureSpec + "], heightSpecMode = " +
                        TBLMonitorUtils.measureSpecToString(heightSpecMode) + "], heightLimit = [" + heightLimit + "], measuredHeightPixels = [" +
                        measuredHeightPixels + "]");

                setMeasuredDimension(measuredWidthPixels, heightLimit);

                TBLLogger.d(TAG, "onMeasure(): setMeasuredDimension called with: measuredWidth = [" + measuredWidthPixels + "], measuredHeight = [" + heightLimit + "]");

                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightLimit, heightSpecMode);
            }
        }

        // The web view's layout params follow the final specs, whether or not the height was
        // capped.
        setWebViewDimensions(widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Resets the stored orientation to force a cap recompute and resizes to the reported height.
     * On the next UI pass it invalidates, recreates the web unit if needed, and scrolls both the
     * web content and its scroll parent to the top.
     */
    protected void onOrientationChange(int height) {
        mSerialHeightNumber++;

        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to handle onOrientationChange because tblWebView is null");
            return;
        }

        TBLLogger.d(TAG, "onOrientationChange() called with: heightPx = [" + height + "]");

        mOrientation = ORIENTATION_UNDEFINED;
        calculateWidgetMaxHeight();
        resizeWidget(mSerialHeightNumber, height);
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();

                if (mTBLWebUnit == null) {
                    initTBLWebUnit();
                }

                mTBLWebUnit.scrollToTop();
                if (mTBLWebView.getScrollviewParent() != null) {
                    mTBLWebView.getScrollviewParent().scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mCCTabHandler != null && mCCTabHandler.isChromeTabLaunched() && visibility == VISIBLE) {
            mCCTabHandler.setChromeTabLaunched(false);
        }
    }

    /**
     * Deprecated alias that applies setViewId's length check and its empty-id default.
     */
    @Deprecated
    public void overrideViewId(String viewId) {
        setViewId(viewId);
    }

    /**
     * Applies XML attributes on top of the defaults that setWebView just set. Each boolean
     * attribute falls back to the current value, so an absent attribute changes nothing.
     */
    void parseXmlAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.TBLClassicUnit, 0, 0);

        // Auto resize and scroll each have two attribute spellings. The snake-case ones are read
        // second, so they win when both are present; when only the first is present, the second
        // read returns the value just set.
        setAutoResizeHeight(style.getBoolean(R.styleable.TBLClassicUnit_autoResizeHeight, mIsAutoResizeHeight));
        setScrollEnabled(style.getBoolean(R.styleable.TBLClassicUnit_scrollEnabled, mIsScrollEnabled));
        Boolean progressBarEnabled = mTBLWebView != null ? mTBLWebView.getProgressBarEnabled() : null;
        setProgressBarEnabled(style.getBoolean(R.styleable.TBLClassicUnit_progressBarEnabled, progressBarEnabled != null ? progressBarEnabled : false));
        // -1 as the default means no color, which setProgressBarColor ignores.
        setProgressBarColor(style.getColor(R.styleable.TBLClassicUnit_progressBarColor, -1));
        setProgressBarDuration(style.getFloat(R.styleable.TBLClassicUnit_progressBarDuration, mProgressBarDuration));
        setAutoResizeHeight(style.getBoolean(R.styleable.TBLClassicUnit_auto_resize_height, mIsAutoResizeHeight != null ? mIsAutoResizeHeight : true));
        setScrollEnabled(style.getBoolean(R.styleable.TBLClassicUnit_scroll_enabled, mIsScrollEnabled));
        String publisherName = style.getString(R.styleable.TBLClassicUnit_tb_publisher);
        String mode = style.getString(R.styleable.TBLClassicUnit_tb_mode);
        String placement = style.getString(R.styleable.TBLClassicUnit_tb_placement);
        String pageType = style.getString(R.styleable.TBLClassicUnit_tb_page_type);
        String targetType = style.getString(R.styleable.TBLClassicUnit_tb_target_type);
        String pageUrl = style.getString(R.styleable.TBLClassicUnit_tb_url);

        // String attributes are applied only when present; setPlacement also loads that
        // placement's config.
        if (publisherName != null) {
            setPublisherName(publisherName);
        }
        if (mode != null) {
            setMode(mode);
        }
        if (placement != null) {
            setPlacement(placement);
        }
        if (pageType != null) {
            setPageType(pageType);
        }
        if (targetType != null) {
            setTargetType(targetType);
        }
        if (pageUrl != null) {
            setPageUrl(pageUrl);
        }

        style.recycle();
    }

    /**
     * Deprecated public entry point; it refreshes only when keep-view-id is on.
     */
    @Deprecated
    public void refresh() {
        TBLLogger.d("TaboolaSDK", "API:TBLClassicUnitrefresh()");

        refresh(false);
    }

    /**
     * true forces updateContent regardless of keep-view-id; otherwise the log points to the
     * page-level refresh.
     */
    void refresh(boolean removeCallback) {
        if (removeCallback || mShouldKeepViewId) {
            updateContent();
        } else {
            TBLLogger.e(TAG, "KeepViewId is false, please use TBLClassicPage.refresh().");
        }
    }

    /**
     * Restores field defaults and blanks the page. Mode, placement, page URL and page type are
     * then empty, so they must be set again before a fetch can load; the listener and web unit are
     * kept.
     */
    @NonNull
    public TBLClassicUnit reset() {
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to reset because tblWebView is null");
            return this;
        }

        setDefaultValues();
        clearWebView();

        return this;
    }

    /**
     * Resizes the widget to the given height.
     * <p>
     * The height is applied when {@link TBLClassicUnit#mIsAutoResizeHeight} is true,
     * when the initial height was not set, or when a feed unit is limited to its max height.
     * The max height is the smaller of the reference height and the widget max height.
     *
     * @param serialNumber incremental of how many times onResize was called so far
     * @param height       is in pixels
     * @see #calculateWidgetMaxHeight
     * @see #mIsAutoResizeHeight
     */
    public void resizeWidget(int serialNumber, int height) {
        TBLLogger.d(TAG, "resizeWidget(" + height + ")");

        // Besides skipping the cap, this path does no auto-resize check and sends no listener
        // report.
        if (!mIsScrollSwitchEnabled) {
            // no height limitation when the scroll switch is disabled
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = height;
            setLayoutParams(layoutParams);

            return;
        }

        // Until the shared GPU size is known, the request is deferred and retried every 500 ms,
        // and only the latest request is kept.
        if (sMaxWidgetSizeGpu == 0) {
            TBLLogger.d(TAG, "resizeWidget: postponing resizing until max widget size is resolved");
            scheduleResizeWidget(serialNumber, height);
            return;
        }
        // A resize that goes ahead cancels any older deferred one, so a stale height cannot be
        // applied afterwards.
        removeCallbacks(mRedoResizeForGpu);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        Integer referenceHeight;
        int maxHeight;

        boolean usesInitialHeight = false;
        // A negative initial height means the unit had no fixed size, so the reference gives no
        // usable limit and the cap alone applies; such units also take new heights without auto
        // resize.
        if (mInitialHeight != null && mInitialHeight < 0) {
            referenceHeight = mInitialHeight;
            usesInitialHeight = true;
        } else {
            referenceHeight = layoutParams != null ? layoutParams.height : null;
        }

        // Example: a current height of 600 and a cap of 4000 give a max of 600; an initial height
        // of -2 gives the cap of 4000.
        if (referenceHeight != null && referenceHeight > 0) {
            maxHeight = Math.min(referenceHeight, mWidgetMaxHeight);
        } else {
            maxHeight = mWidgetMaxHeight;
        }

        // placement type 2 is feed
        if (height > maxHeight && !mIsWidgetHeightLimitationDisabled && mPlacementType == 2) {
            // A feed taller than the max is clipped to it and made to scroll internally, and the
            // clipped height is applied even with auto resize off. Example: a request for 5000
            // with a max of 4000 applies 4000.
            setScrollEnabled(true);
            usesInitialHeight = true;

            height = maxHeight;
        }

        // An unchanged height is skipped, so listeners hear only real changes; the corrected-size
        // report is converted back to CSS pixels.
        if (usesInitialHeight || getAutoResizeHeight()) {
            int previousHeight = layoutParams != null ? layoutParams.height : 0;
            if (height == previousHeight) {
                TBLLogger.d(TAG, String.format("resizeWidget() for placement \"%s\" is same height as before: %d",
                        TBLStringUtil.getSafeString(getPlacement()), height));
            } else {
                TBLLogger.d(TAG, "resized widget height to " + height + " px, was before " +
                        (layoutParams != null ? layoutParams.height : "no param"));
                if (layoutParams != null) {
                    layoutParams.height = height;
                } else {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                }

                setLayoutParams(layoutParams);

                if (mTBLClassicListener != null) {
                    TBLLogger.d("TaboolaSDK", "CALLBACK: TBLClassicUnit onResize() height - " + height);
                    mTBLClassicListener.onResize(height);

                    sendHeightToRn(serialNumber, TBLVisibilityUtil.convertToCssPixel(height));
                }
            }
        }


        // One-shot check after resizing: when it is enabled and the new height exceeds the drawing
        // cache, the layer type is reset, the check is switched off and content is fetched again.
        if (shouldCheckCacheSize && isCacheTooSmall(height)) {
            if (mTBLWebView != null) {
                mTBLWebView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
            shouldCheckCacheSize = false;
            fetchContent();
        }
    }

    /**
     * Forwards events to the web unit's view manager; with no unit or no manager they are logged
     * and dropped.
     */
    void sendABTestEvents(@NonNull MLEvent... events) {
        if (mTBLWebUnit == null) {
            TBLLogger.e(TAG, "Cannot send events, WebUnit is null.");
            return;
        }

        TBLWebViewManager webViewManager = mTBLWebUnit.getWebViewManager();
        if (webViewManager != null) {
            webViewManager.sendABTestEvents(events);
        } else {
            TBLLogger.e(TAG, "Cannot send events, WebViewManager is null.");
        }
    }

    /**
     * Same route as sendABTestEvents, for story step events.
     */
    void sendStoryStepEvents(@NonNull StoryStepEvent... events) {
        if (mTBLWebUnit == null) {
            TBLLogger.e(TAG, "Cannot send events, WebUnit is null.");
            return;
        }

        TBLWebViewManager webViewManager = mTBLWebUnit.getWebViewManager();
        if (webViewManager != null) {
            webViewManager.sendStoryStepEvents(events);
        } else {
            TBLLogger.e(TAG, "Cannot send events, WebViewManager is null.");
        }
    }

    /**
     * Queues an action that every later managedFetch sends in initActions; this class only ever
     * adds to the list. For a unit that is already loaded, updateAction reaches the web unit
     * directly.
     */
    public TBLClassicUnit setAction(int action, @NonNull String actionData) {
        HashMap stringHashMap = new HashMap();
        stringHashMap.put("action", String.valueOf(action));
        stringHashMap.put("data", actionData);
        if (mPassedActionList == null) {
            mPassedActionList = new ArrayList<>();
        }
        mPassedActionList.add(stringHashMap);

        return this;
    }

    /**
     * Once set, fetchContent may queue this unit; nothing in this class resets it.
     */
    void setAddedToPage() {
        mIsAddedToPage = true;
    }

    /**
     * Null leaves the choice to adjustUnitToType's per-type default.
     */
    @NonNull
    public TBLClassicUnit setAutoResizeHeight(@Nullable Boolean autoResizeHeight) {
        mIsAutoResizeHeight = autoResizeHeight;
        return this;
    }

    void setClassicFetchManager(TBLClassicFetchManager fetchManager) {
        mTBLClassicFetchManager = fetchManager;
    }

    /**
     * Set default values in fields
     */
    void setDefaultValues() {
        // The publisher comes from the global publisher info when present, else an empty string,
        // which fails hasMinimalAttributes.
        if (mTBLPublisherInfo != null) {
            mPublisherName = mTBLPublisherInfo.getPublisherName();
        } else {
            mPublisherName = "";
            TBLLogger.e(TAG, "You are about to use TBLClassicUnit without PublisherInfo, " +
                    "verify you have called Taboola.init() with publisher information before creating any Page or Unit");
        }
        mMode = "";
        mPlacement = "";
        mPageType = "";
        mTargetType = "mix";
        mPageId = "auto";
        mPageUrl = "";
        mWidgetStyle = "";
        mFramework = "mobile-sdk";

        // Scroll off and auto resize on are the baseline that adjustUnitToType and
        // setInterceptScroll later change.
        mIsScrollEnabled = false;
        mIsAutoResizeHeight = true;

        TBLLogger.d(TAG, "setDefaultValues :: initialize fields with default values");
    }

    /**
     * Focus is applied to the web view, not to this layout; without a web view the call does
     * nothing.
     */
    @Override
    public void setFocusable(boolean focusable) {
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to setFocusable, mTBLWebView is null");
            return;
        }
        mTBLWebView.setFocusable(focusable);
    }

    public void setFramework(String framework) {
        mFramework = framework;
    }

    /**
     * Sets whether the WebView intercepts scroll.
     * When enabled, auto resize height is turned off and scrolling is enabled.
     */
    public void setInterceptScroll(boolean interceptScroll) {
        TBLLogger.d("TaboolaSDK", "API:TBLClassicUnitsetInterceptScroll() interceptScroll = " + interceptScroll);

        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to setInterceptScroll because tblWebView is null");
            return;
        }

        mTBLWebView.setShouldInterceptScroll(interceptScroll);

        if (mTBLWebView.isShouldInterceptScroll()) {
            setAutoResizeHeight(false);
            setScrollEnabled(true);
        }
    }

    /**
     * The argument is only the fallback for the current placement's config lookup, so setPlacement
     * should run first for the lookup to use the intended placement.
     */
    @NonNull
    public TBLClassicUnit setMediatedVia(@Nullable String mediatedVia) {
        mMediatedVia = mTBLConfigManager.getConfigValue(mPlacement, TBLPropertyResolver.resolve(TBLExtraProperty.MEDIATED_VIA_PROP), mediatedVia);
        return this;
    }

    /**
     * Null or empty input is ignored and the previous mode kept; setPageId, setPageType,
     * setPageUrl, setTargetType and setPublisherName follow the same rule.
     */
    @NonNull
    public TBLClassicUnit setMode(@NonNull String mode) {
        if (mode == null || mode.isEmpty()) {
            return this;
        }

        mMode = mode;

        return this;
    }

    @NonNull
    public TBLClassicUnit setOptionalWidgetStyle(@Nullable String widgetStyle) {
        mWidgetStyle = widgetStyle;
        return this;
    }

    @NonNull
    public TBLClassicUnit setPageId(@NonNull String pageId) {
        if (pageId != null && !pageId.isEmpty()) {
            mPageId = pageId;
        }

        return this;
    }

    @NonNull
    public TBLClassicUnit setPageType(@NonNull String pageType) {
        if (pageType == null || pageType.isEmpty()) {
            return this;
        }

        mPageType = pageType;

        return this;
    }

    @NonNull
    public TBLClassicUnit setPageUrl(@NonNull String pageUrl) {
        if (pageUrl == null || pageUrl.isEmpty()) {
            return this;
        }

        mPageUrl = pageUrl;

        return this;
    }

    /**
     * Ignored without a web view, because initializeFeatures writes web view settings. An empty
     * placement is ignored, and each non-empty one re-reads its config.
     */
    @NonNull
    public TBLClassicUnit setPlacement(@Nullable String placement) {
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to setPlacement because tblWebView is null");
            return this;
        }

        if (!TextUtils.isEmpty(placement)) {
            mPlacement = placement;
            initializeFeatures(placement);
        }

        return this;
    }

    public void setPlacementType(int placementType) {
        mPlacementType = placementType;
    }

    /**
     * Colors are stored as hex strings for the template URL; -1 counts as no color and keeps the
     * previous one.
     */
    @NonNull
    public TBLClassicUnit setProgressBarColor(@ColorInt int color) {
        if (color != -1) {
            mProgressBarColor = TBLStringUtil.colorToHexString(color);
        }

        return this;
    }

    /**
     * @param duration progress bar duration. Has to be non-negative.
     */
    @NonNull
    public TBLClassicUnit setProgressBarDuration(float duration) {
        if (duration >= 0) {
            mProgressBarDuration = duration;
        } else {
            TBLLogger.w(TAG, "setProgressBarDuration | Duration cannot be negative. Using default duration: " + mProgressBarDuration);
        }

        return this;
    }

    @NonNull
    public TBLClassicUnit setProgressBarEnabled(@Nullable Boolean progressBarEnabled) {
        if (mTBLWebView != null) {
            mTBLWebView.setProgressBarEnabled(progressBarEnabled);
        }

        return this;
    }

    /**
     * Besides storing the name, it asks the config manager to load remote config for this
     * publisher.
     */
    @NonNull
    public TBLClassicUnit setPublisherName(@NonNull String publisherName) {
        if (publisherName == null || publisherName.isEmpty()) {
            return this;
        }

        mPublisherName = publisherName;

        mTBLConfigManager.setConfigDataFromRemoteWithPublisher(publisherName);

        return this;
    }

    /**
     * Stores the flag and refreshes the vertical scroll bar at once.
     */
    @NonNull
    public TBLClassicUnit setScrollEnabled(boolean isScrollEnabled) {
        TBLLogger.d("TaboolaSDK", "API:TBLClassicUnitsetScrollEnabled() isScrollEnabled = " + isScrollEnabled);

        mIsScrollEnabled = isScrollEnabled;

        updateScrollBehaviour();

        return this;
    }

    /**
     * Config for the current placement can override the argument, so the placement should be set
     * first. The result decides in managedFetch whether a reload keeps the page, and in refresh
     * whether it runs.
     */
    @NonNull
    TBLClassicUnit setShouldKeepViewId(boolean shouldKeepViewId) {
        mShouldKeepViewId = mTBLConfigManager.getConfigValue(mPlacement, TBLPropertyResolver.resolve(TBLExtraProperty.KEEP_VIEW_ID), shouldKeepViewId);
        return this;
    }

    /**
     * The web view gets the same listener, and setWebView passes the stored listener on to any
     * replacement web view.
     */
    @NonNull
    public TBLClassicUnit setTBLClassicListener(@Nullable TBLClassicListener listener) {
        if (mTBLWebView != null) {
            mTBLWebView.setTBLClassicListener(listener);
        }
        mTBLClassicListener = listener;
        return this;
    }

    void setTBLWebUnit(@Nullable TBLWebUnit tblWebUnit) {
        mTBLWebUnit = tblWebUnit;
    }

    /**
     * Needs both the web unit and the web view; otherwise it logs and does nothing.
     */
    @NonNull
    public TBLClassicUnit setTag(@NonNull String tag) {
        String notReadyErrorMessage = areWebComponentsValid();
        if (!TextUtils.isEmpty(notReadyErrorMessage)) {
            TBLLogger.d(TAG, String.format(notReadyErrorMessage, "setTag()"));
            return this;
        }

        mTBLWebUnit.setTag(tag);
        return this;
    }

    @NonNull
    public TBLClassicUnit setTargetType(@NonNull String targetType) {
        if (targetType == null || targetType.isEmpty()) {
            return this;
        }

        mTargetType = targetType;

        return this;
    }

    public void setTemplateJS(TemplateJS templateJS) {
        mTemplateJS = templateJS;
    }

    @NonNull
    public TBLClassicUnit setTextZoom(int zoom) {
        if (mTBLWebView != null) {
            final WebSettings webSettings = mTBLWebView.getSettings();
            webSettings.setTextZoom(zoom);
        }

        return this;
    }

    /**
     * Applies publisher extra properties key by key. A recognized key updates its feature flag,
     * using the given value as the fallback for the placement config lookup, and most write the
     * result back to the config manager. Other keys go unchanged into the map sent to the web
     * side, and every key is also copied into the monitor parameters.
     */
    @NonNull
    public TBLClassicUnit setUnitExtraProperties(@NonNull HashMap<String, String> inputProperties) {
        TBLLogger.d("TaboolaSDK", "API:TBLClassicUnitsetUnitExtraProperties() - extraProperties = " + inputProperties + " placement = " + mPlacement);

        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to setUnitExtraProperties because tblWebView is null");
            return this;
        }

        if (inputProperties == null || inputProperties.isEmpty()) {
            return this;
        }

        for (String key : inputProperties.keySet()) {
            String value = inputProperties.get(key);

            // recognized properties with a value are fully handled in the switch below;
            // all others are stored in the config manager afterwards
            boolean handled = false;
            mFetchContentParams.put(key, value);
            // A recognized key with a null value still runs its case but leaves handled false, so
            // the generic write at the end also runs; Boolean.parseBoolean(null) gives false.
            switch (TBLExtraProperty.getExtraProperty(key)) {
                case ALLOW_NON_ORGANIC_OVERRIDE_PROP:
                    mShouldAllowNonOrganicClickOverride = mTBLConfigManager.getConfigValue(mPlacement, "allowNonOrganicClickOverride", Boolean.parseBoolean(value));
                    mTBLConfigManager.set(mPlacement, key, mShouldAllowNonOrganicClickOverride);
                    handled = value != null;
                    break;
                case USE_ONLINE_TEMPLATE:
                    mTBLWebView.setOnline(mTBLConfigManager.getConfigValue(mPlacement, "useOnlineTemplate", Boolean.parseBoolean(value)));
                    mTBLConfigManager.set(mPlacement, key, mTBLWebView.isOnline());
                    handled = value != null;
                    break;
                case KEEP_DEPENDENCIES_PROP:
                    mShouldKeepDependencies = mTBLConfigManager.getConfigValue(mPlacement, "keepDependencies", Boolean.parseBoolean(value));
                    mTBLConfigManager.set(mPlacement, key, mShouldKeepDependencies);
                    handled = value != null;
                    break;
                case ENABLE_HORIZONTAL_SCROLL_PROP:
                    mTBLWebView.setEnableHorizontalScroll(mTBLConfigManager.getConfigValue(mPlacement, "enableHorizontalScroll", Boolean.parseBoolean(value)));
                    mTBLConfigManager.set(mPlacement, key, mTBLWebView.isEnableHorizontalScroll());
                    handled = value != null;
                    break;
                case HIDE_SCROLLING_BARS:
                    mShouldHideScrollBars = mTBLConfigManager.getConfigValue(mPlacement, key, Boolean.parseBoolean(value));
                    mTBLConfigManager.set(mPlacement, key, mShouldHideScrollBars);
                    syncScrollBarsWithFlag();
                    handled = value != null;
                    break;
                case ALLOW_FILE_ACCESS:
                    mShouldAllowFileAccessInWebView = mTBLConfigManager.getConfigValue(mPlacement, key, Boolean.parseBoolean(value));
                    mTBLConfigManager.set(mPlacement, key, mShouldAllowFileAccessInWebView);
                    if (mTBLWebView != null) {
                        mTBLWebView.getSettings().setAllowFileAccess(mShouldAllowFileAccessInWebView);
                    } else {
                        TBLLogger.e(TAG, "Failed to set allow file access, because tblWebView is null");
                    }
                    handled = value != null;
                    break;
                case CCPA_DNS:
                    // The CCPA value is validated before it becomes the fallback of the lookup.
                    String validatedCcpaValue = TBLCcpaUtil.validateAndReturnCcpaValue(value);
                    mCcpaOptout = mTBLConfigManager.getConfigValue(mPlacement, key, validatedCcpaValue);
                    mTBLConfigManager.set(mPlacement, key, mCcpaOptout);
                    handled = value != null;
                    break;
                case DISABLE_LOCATION_COLLECTION:
                    mDisableLocationCollection = mTBLConfigManager.getConfigValue(mPlacement, key, Boolean.parseBoolean(value));
                    mTBLConfigManager.set(mPlacement, key, mDisableLocationCollection);
                    // Also mirrored into the web-side map here; initJsExtraProperties keeps this
                    // entry because it only fills the key when absent.
                    mUnrecognizedExtraProperties.put(key, String.valueOf(mDisableLocationCollection));
                    handled = value != null;
                    break;
                case DETAILED_ERROR_CODES:
                    mShouldMobileLoaderUseNewErrorCodeSystem = mTBLConfigManager.getConfigValue(mPlacement, key, Boolean.parseBoolean(value));
                    mTBLConfigManager.set(mPlacement, key, mShouldMobileLoaderUseNewErrorCodeSystem);
                    // Mirrored now, but initJsExtraProperties rewrites this entry from the field
                    // on each fetch, with the same value.
                    mUnrecognizedExtraProperties.put(key, String.valueOf(mShouldMobileLoaderUseNewErrorCodeSystem));
                    handled = value != null;
                    break;
                case AUTO_COLLAPSE_ON_ERROR:
                    mShouldAutoCollapseOnError = mTBLConfigManager.getConfigValue(mPlacement, key, Boolean.parseBoolean(value));
                    mTBLConfigManager.set(mPlacement, key, mShouldAutoCollapseOnError);
                    mUnrecognizedExtraProperties.put(key, String.valueOf(mShouldAutoCollapseOnError));
                    handled = value != null;
                    break;
                case VISIBLE_CHECK_HIDDEN_WIDGET:
                    mCheckHiddenWidget = mTBLConfigManager.getConfigValue(mPlacement, key, Boolean.parseBoolean(value));
                    mTBLConfigManager.set(mPlacement, key, mCheckHiddenWidget);
                    mUnrecognizedExtraProperties.put(key, String.valueOf(mCheckHiddenWidget));
                    handled = value != null;
                    break;
                // The stories flag is not written back to the config manager inside its case.
                case ENABLE_STORIES:
                    mIsStoriesEnabled = mTBLConfigManager.getConfigValue(mPlacement, key, Boolean.parseBoolean(value));
                    mUnrecognizedExtraProperties.put(key, String.valueOf(mIsStoriesEnabled));
                    handled = value != null;
                    break;
                // The height-limit flag bypasses the config manager entirely and takes the raw
                // parsed value.
                case DISABLE_WIDGET_HEIGHT_LIMITATION:
                    mIsWidgetHeightLimitationDisabled = Boolean.parseBoolean(value);
                    handled = value != null;
                    break;
                default:
                    TBLLogger.d(TAG, "setExtraProperties key = " + key + " will be sent to rbox");
                    mUnrecognizedExtraProperties.put(key, value);
                    break;
            }

            if (!handled) {
                // Unhandled keys are stored for the placement, with the passed value as the
                // fallback of the config lookup.
                mTBLConfigManager.set(mPlacement, key, mTBLConfigManager.getConfigValue(mPlacement, key, value));
            }
        }

        // The marker is added again after every call, as initJsExtraProperties also does.
        mUnrecognizedExtraProperties.put("isUsedInTaboolaWidget", "true");
        return this;
    }

    /**
     * Stored for the monitor's unified_id entry and forwarded to the web unit; needs both web
     * components.
     */
    @NonNull
    public TBLClassicUnit setUserId(String userId) {
        String notReadyErrorMessage = areWebComponentsValid();
        if (!TextUtils.isEmpty(notReadyErrorMessage)) {
            TBLLogger.d(TAG, String.format(notReadyErrorMessage, "setUserId()"));
            return this;
        }

        mUserId = userId;

        mTBLWebUnit.setUserId(userId);

        return this;
    }

    /**
     * Ids longer than 18 characters are rejected and the old id kept; a null or empty id becomes
     * the current time in milliseconds as a string. The id goes to the current web unit, and
     * initTBLWebUnit applies it to later ones.
     */
    @NonNull
    TBLClassicUnit setViewId(String viewId) {
        if (viewId != null && viewId.length() > 18) {
            TBLLogger.e(TAG, "Please set a shorter than 18 characters viewId.");
            return this;
        }

        if (TextUtils.isEmpty(viewId)) {
            viewId = Long.toString(System.currentTimeMillis());
        }

        mViewId = viewId;
        if (mTBLWebUnit != null) {
            mTBLWebUnit.setViewId(viewId);
        }

        return this;
    }

    /**
     * Installs a web view as this layout's only child and rebuilds everything around it: the
     * previous web view is cleared, the listener passed on, children replaced, settings and
     * defaults applied, and a new web unit built. A null argument changes nothing.
     */
    void setWebView(TBLWebView webView) {
        if (webView == null) {
            TBLLogger.e(TAG, "Trying to set new instance of tblWebView, but provided null");
            return;
        }

        if (mTBLWebView != null) {
            mTBLWebView.clear();
        }

        mTBLWebView = webView;
        if (mTBLClassicListener != null) {
            mTBLWebView.setTBLClassicListener(mTBLClassicListener);
        }

        // removeAllViews leaves the web view as the single child that calculateMeasureSize and
        // setWebViewDimensions work with.
        removeAllViews();
        mWebViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(mTBLWebView, mWebViewParams);
        mTBLWebView.setBackgroundColor(Color.TRANSPARENT);
        this.setBackgroundColor(Color.TRANSPARENT);

        // initWidgetSettings resets field defaults, so any field set before setWebView is
        // overwritten here.
        initWidgetSettings();
        initTBLWebUnit();
    }

    /**
     * Shows the bar only when the web view's progress-bar flag is on; a disabled flag only logs a
     * warning.
     */
    public void showProgressBar() {
        String notReadyErrorMessage = areWebComponentsValid();
        if (!TextUtils.isEmpty(notReadyErrorMessage)) {
            TBLLogger.d(TAG, String.format(notReadyErrorMessage, "showProgressBar()"));
            return;
        }

        if (mTBLWebView.getProgressBarEnabled()) {
            mTBLWebUnit.showProgressBar();
        } else {
            TBLLogger.w(TAG, "progress bar is manually disabled");
        }
    }

    /**
     * Invalidates the web view shortly after scrolling starts and again later, throttled by
     * shouldIgnoreScrollEvents. Example: a scroll at t = 0 posts invalidations at 500 ms and 5 s;
     * scrolls before 500 ms are ignored, and a scroll at 600 ms posts another pair.
     */
    void startInvalidationOnScrollEvents(@NonNull final TBLWebView tblWebView) {

        if (mInvalidationHandler == null) {
            mInvalidationHandler = new Handler(Looper.getMainLooper());
        }

        // Runs 500 ms after the first scroll event: invalidates and allows
        // the next scroll event to schedule invalidation again
        final Runnable shortScrollRunnable = new Runnable() {
            @Override
            public void run() {
                shouldIgnoreScrollEvents = false;
                invalidateWebView(tblWebView);
            }
        };

        // Runs 5 seconds after the first scroll event to invalidate once more
        final Runnable longScrollRunnable = new Runnable() {

            @Override
            public void run() {
                invalidateWebView(tblWebView);
            }
        };

        // The scroll helper is created once; on later calls the shared listener is removed before
        // being added back, so it is not registered twice.
        if (mScrollChangedListenerImpl == null) {
            mScrollChangedListenerImpl = new TBLOnScrollChangedListenerImpl(mTBLWebView);
        } else {
            mScrollChangedListenerImpl.removeListener(mOnScrollChangedListener);
        }

        // The listener is created once and keeps the runnables, and with them the web view, from
        // the call that created it.
        if (mOnScrollChangedListener == null) {
            mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {

                    if (!shouldIgnoreScrollEvents) {
                        shouldIgnoreScrollEvents = true;
                        if (mInvalidationHandler != null) {
                            mInvalidationHandler.postDelayed(shortScrollRunnable, 500);
                            mInvalidationHandler.postDelayed(longScrollRunnable, 5000);
                        }
                    }
                }
            };
        }
        mScrollChangedListenerImpl.addListener(mOnScrollChangedListener);
    }

    /**
     * Sends the action to the live web unit at once, unlike setAction, which queues it for the
     * next fetch.
     */
    public void updateAction(int action, @NonNull String actionData) {
        String notReadyErrorMessage = areWebComponentsValid();
        if (!TextUtils.isEmpty(notReadyErrorMessage)) {
            TBLLogger.d(TAG, String.format(notReadyErrorMessage, "updateAction()"));
            return;
        }

        mTBLWebUnit.updatePassedAction(action, actionData);
    }

    /**
     * Stamps the analytics time as fetchContent does, then asks the web unit to update its
     * content; it needs both web components.
     */
    public void updateContent() {
        String notReadyErrorMessage = areWebComponentsValid();
        if (!TextUtils.isEmpty(notReadyErrorMessage)) {
            TBLLogger.d(TAG, String.format(notReadyErrorMessage, "updateContent()"));
            return;
        }

        mLastExecuteTimeForAnalytics = System.currentTimeMillis();
        mTBLWebUnit.updateContent();
    }

    /**
     * Updates the scrolling behavior depending on mIsScrollEnabled value
     */
    void updateScrollBehaviour() {
        String logMessage;

        if (mTBLWebView == null) {
            logMessage = "Unable to updateScrollBehaviour, mTBLWebView is null";
        } else {
            // While hiding is on, the vertical bar is left as syncScrollBarsWithFlag set it; the
            // horizontal bar is not changed here.
            if (!mShouldHideScrollBars) {
                mTBLWebView.setVerticalScrollBarEnabled(mIsScrollEnabled);
            }

            logMessage = "updateScrollBehaviour :: scroll enabled " + mIsScrollEnabled + ", scroll shown: " + !mShouldHideScrollBars;
        }

        TBLLogger.d(TAG, logMessage);
    }

    /**
     * Registers the detach listener on the given view once per unit and turns on
     * keep-dependencies, so onDetachedFromWindow and the listener skip clear() until the flag is
     * reset by clear(), config or the keepDependencies extra property.
     */
    public void webViewAttachedToWindow(View tblWebView) {
        if (mTBLWebView == null || tblWebView == null) {
            return;
        }
        if (mOnAttachStateChangeListener == null) {
            mOnAttachStateChangeListener = new OnAttachStateChangeListenerImpl(this);
            tblWebView.addOnAttachStateChangeListener(mOnAttachStateChangeListener);

            mShouldKeepDependencies = true;
        }
    }

    /**
     * Detach listener registered on the web view. It holds the unit through a weak reference, so
     * the registration does not keep the unit alive, and on detach it clears the unit unless
     * keep-dependencies is set.
     */
    static class OnAttachStateChangeListenerImpl implements View.OnAttachStateChangeListener {
        WeakReference<TBLClassicUnit> mWidgetWeakReference;

        OnAttachStateChangeListenerImpl(TBLClassicUnit widget) {
            if (mWidgetWeakReference == null) {
                mWidgetWeakReference = new WeakReference<>(widget);
            }
        }

        /**
         * Called by clear(); afterwards detach events find no reference and do nothing.
         */
        public void clearReference() {
            mWidgetWeakReference.clear();
            mWidgetWeakReference = null;
        }

        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            if (mWidgetWeakReference != null) {
                TBLClassicUnit widget = mWidgetWeakReference.get();
                if (widget != null && !widget.mShouldKeepDependencies) {
                    widget.clear();
                }
            }
        }
    }
}
