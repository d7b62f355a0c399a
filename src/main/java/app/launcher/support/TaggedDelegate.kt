/*
 * Routes many unrelated callbacks through one class: string results, billing events, switch
 * changes, stream-to-file encoding, serializer registration, icon-picker items, HTTP
 * event-listener creation, image header reads and lock-pattern events. Each instance holds an
 * untyped target, and each method casts it to the type it needs. Some methods also branch on the
 * numeric kind. Instances come from the constructors or from companion factories that lazily build
 * shared objects backed by a SparseArray, a groups database or preferences. A method called on an
 * instance built with a different target fails with ClassCastException, so callers must pair each
 * method with an instance made for it.
 */
package app.launcher.support

import com.umeng.analytics.MobclickAgent
import android.app.Activity
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.UserHandle
import android.os.UserManager
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import com.bumptech.glide.util.LruCache
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import android.preference.TwoStatePreference
import com.welrovan.editlib.ChangeIconSelectActivity
import com.welrovan.editlib.EditInfoActivity
import android.view.View
import com.material.widget.CheckedChangeListener
import com.material.widget.Switch
import com.s22.launcher.Launcher
import com.s22.launcher.LauncherApplication
import com.s22.launcher.DatabaseHelper
import com.s22.launcher.locker.ChooseLockPattern
import com.s22.launcher.locker.LockPatternView
import com.s22.launcher.locker.LockerEntry
import com.s22.launcher.locker.UiStage
import com.s22.launcher.locker.UnlockPatternActivity
import com.s22.slidingmenu.BaseActivity
import com.s22.slidingmenu.lib.CustomViewAbove
import com.s22.slidingmenu.lib.CustomViewBehind
import com.s22.slidingmenu.lib.SlidingMenu
import com.s22launcher.galaxy.launcher.R
import okhttp3.EventListener
import okhttp3.Call
import prefs.PrefsHelper
import okhttp3.Route
import com.s22.launcher.LauncherFlags
import app.ui.layout.StringCallback
import iconedit.IconEntry
import iconedit.ItemCallback
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import helpers.TaggedContextHelper
import imageheader.EndOfStreamException
import imageheader.HeaderReader
import androidx.fragment.app.Fragment
import app.sidebar3.SidebarRunnable
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import app.net.AppUtils
import app.prime.BillingCallback
import app.prime.PrimeProductQueryTask
import app.prime.BillingManager
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModuleBuilder
import kotlinx.serialization.modules.SerializersModuleCollector
import kotlin.reflect.KClass
import users.ModernUserDelegate
import compat.UserHandleCompat
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * Multi-purpose delegate; the behaviour of most members is selected by [kind].
 */
open class TaggedDelegate : StringCallback, BillingCallback, CheckedChangeListener, Encoder<Any>, SerializersModuleCollector,
    ItemCallback, EventListener.Factory, HeaderReader, LockPatternView.OnPatternListener {
    /**
     * The object every method casts and delegates to; it is mutable and is set either by a
     * constructor or by the companion factories right after construction.
     */
    var target: Any? = null
    /**
     * Picks the branch in onMenuState, onPatternCleared, onPatternStart, onPatternDetected and
     * onResult, and picks the target built by the context and kind-only constructors.
     */
    val kind: Int

    companion object {
        /**
         * Volatile lets the unlocked first check in getSparseInstance see a fully built instance
         * published by another thread.
         */
        @Volatile
        @JvmField var sparseInstance : TaggedDelegate? = null
        /**
         * Created without locking on the first call; later calls return the same object, whatever
         * context they pass.
         */
        var groupsInstance : TaggedDelegate? = null
        var reserveInstance : TaggedDelegate? = null
        var prefsInstance : TaggedDelegate? = null
        /**
         * Double-checked locking: the outer check skips the lock once the instance exists, and the
         * inner check stops two racing threads from both creating one.
         */
        fun getSparseInstance() : TaggedDelegate {
            if (sparseInstance == null) {
                synchronized(TaggedDelegate::class.java) {
                    if (sparseInstance == null) {
                        sparseInstance = TaggedDelegate(0, false).apply {
                            // apply runs before the assignment, so the instance is published with
                            // its SparseArray target already set.
                            this.target = SparseArray<Any>()
                        }
                    }
                }
            }
            return sparseInstance!!
        }
        @JvmStatic
        fun getGroupsInstance(context: Context) : TaggedDelegate {
            if(groupsInstance == null) {
                groupsInstance = TaggedDelegate(16, false).apply {
                    this.target = DatabaseHelper(context.applicationContext, "groups.db",null, 1, 2)
                }
            }
            return groupsInstance!!
        }
        fun getPrefsInstance(context: Context) : TaggedDelegate {
            if(prefsInstance == null) {
                prefsInstance = TaggedDelegate(24, false).apply {
                    // The prefs instance is built once; a context passed on later calls is
                    // ignored.
                    this.target = context.getSharedPreferences("change_icon", Context.MODE_PRIVATE)
                }
            }
            return prefsInstance!!
        }
        /**
         * When the flag is off, the kind 29 constructor puts a UserManager in target, which
         * getSerialNumber requires.
         */
        fun createUserDelegate(context: Context) : TaggedDelegate {
            if(LauncherFlags.featureL) {
                return ModernUserDelegate(context)
            } else {
                return TaggedDelegate(context, 29)
            }
        }
        /**
         * Example: ("com.a", "com.a.Main") gives "com.a_com.a.Main"; a null className gives just
         * the package; a null package with a class gives "null_com.a.Main" through the string
         * template.
         */
        fun buildIconKey(packageName: String?, className: String?): String? {
            return if (className == null) packageName else "${packageName}_${className}"
        }
        /**
         * Removes both the "change_icon" preference entry and the stored icon file, which share
         * the same key.
         */
        fun clearChangedIcon(packageName: String?, className: String?) {
            val context = LauncherApplication.instance
            val prefs = PrefsHelper.getInstance(context)
            val key = buildIconKey(packageName, className)
            prefs.remove("change_icon", key)

            // packageName must be non-null here: getIconFile returns null for a null package, and
            // the !! then throws.
            val iconFile = getIconFile(packageName, buildIconKey(packageName, className))
            if (iconFile!!.exists()) {
                iconFile.delete()
            }
        }
        /**
         * Creates the .changeicon directory under the external storage root when it is missing,
         * but does not create the file itself.
         */
        fun getIconFile(packageName: String?, fileName: String?): File? {
            if (packageName == null) return null
            val dir = File("${LauncherApplication.getExternalStorageRoot()}/.changeicon")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return File(dir, fileName)
        }
    }

    /**
     * The Boolean parameter is not read; it only tells this constructor apart from the kind-only
     * one.
     */
    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 29 stores the system UserManager; every other kind wraps the context in a
     * TaggedContextHelper instead.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when(kind) {
            29 -> this.target = context.getSystemService("user") as UserManager
            else -> this.target = TaggedContextHelper(context, 1)
        }
    }

    /**
     * Kind 28 gets the LinkedHashSet that removeRoute expects; any other kind gets an LruCache
     * with capacity 500.
     */
    constructor(kind : Int) {
        this.kind = kind
        when(kind) {
            28 -> this.target = LinkedHashSet<Any>()
            else -> this.target = LruCache<Any, Any>(500L)
        }
    }

    /**
     * The call is ignored, so every call shares the one listener held in target.
     */
    override fun create(call: Call): EventListener {
        return target as EventListener
    }

    /**
     * This and the next four overrides forward unchanged to the SerializersModuleBuilder in
     * target.
     */
    override fun <Base : Any> polymorphicDefaultSerializer(baseClass: KClass<Base>, defaultSerializerProvider: (value: Base) -> SerializationStrategy<Base>?) {
        (target as SerializersModuleBuilder).polymorphicDefaultSerializer(baseClass, defaultSerializerProvider)
    }
    override fun <T : Any> contextual(kClass: KClass<T>, serializer: KSerializer<T>) {
        val builder: SerializersModuleBuilder = target as SerializersModuleBuilder
        builder.contextual(kClass, serializer)
    }
    override fun <Base : Any, Sub : Base> polymorphic(baseClass: KClass<Base>, actualClass: KClass<Sub>, actualSerializer: KSerializer<Sub>) {
        (target as SerializersModuleBuilder).polymorphic(baseClass, actualClass, actualSerializer)
    }
    override fun <T : Any> contextual(kClass: KClass<T>, provider: (typeArgumentsSerializers: List<KSerializer<*>>) -> KSerializer<*>) {
        val builder: SerializersModuleBuilder = target as SerializersModuleBuilder
        builder.contextual(kClass, provider)
    }
    override fun <Base : Any> polymorphicDefaultDeserializer(baseClass: KClass<Base>, defaultDeserializerProvider: (className: String?) -> DeserializationStrategy<Base>?) {
        (target as SerializersModuleBuilder).polymorphicDefaultDeserializer(baseClass, defaultDeserializerProvider)
    }

    /**
     * Synchronized on this instance, because LinkedHashSet is not thread-safe; removing an absent
     * route does nothing.
     */
    @Synchronized
    fun removeRoute(route: Route) {
        (target as LinkedHashSet<Any?>).remove(route)
    }

    /**
     * The base hooks return their input unchanged; subclasses may override them per user.
     */
    open fun applyDrawableFilter(drawable: Drawable, user: UserHandleCompat): Drawable {
        return drawable
    }
    open fun applyLabelFilter(sequence: CharSequence, user: UserHandleCompat): CharSequence {
        return sequence
    }

    /**
     * Debounces refreshes: removing the pending runnable before reposting means several calls
     * within 200 ms lead to one run, 200 ms after the last call.
     */
    fun scheduleRefresh() {
        val menu: SlidingMenu = target as SlidingMenu
        if (menu.refreshHandler == null) {
            // Handler() binds to the calling thread's looper, so the first call must come from a
            // looper thread such as the main thread.
            menu.refreshHandler = Handler()
        }
        menu.refreshHandler.removeCallbacks(menu.refreshRunnable)
        menu.refreshHandler.postDelayed(menu.refreshRunnable, 200L)
    }

    /**
     * Kind 26 treats target as CustomViewAbove; any other kind treats it as SlidingMenu.
     */
    fun onMenuState(state: Int) {
        when(kind) {
            26 -> {
                val behind: CustomViewBehind? = (target as CustomViewAbove).viewBehind
                if (behind == null) {
                    return
                }
                when (state) {
                    // States 0 and 2 enable the behind view's children and state 1 disables them;
                    // any other value leaves them unchanged.
                    0 -> {
                        behind.childrenEnabled = true
                        return
                    }
                    1 -> {
                        behind.childrenEnabled = false
                        return
                    }
                    2 -> {
                        behind.childrenEnabled = true
                        return
                    }
                    else -> {
                        return
                    }
                }
            }
            else -> {
                // Only state 0 acts: if the activity has a pending task, its runnable is posted on
                // the menu 600 ms later, and otherwise nothing happens.
                if (state == 0) {
                    val callback = (target as SlidingMenu).stateCallback
                    if (callback != null) {
                        val activity: BaseActivity = callback.activity
                        if (activity.pendingTask != null) {
                            (activity.menuHelper.menu as SlidingMenu).postDelayed(activity.pendingRunnable, 600L)
                            return
                        }
                        return
                    }
                }
            }
        }
    }

    private fun reset() {}

    /**
     * Copies the input stream into the file through a 64 KiB buffer borrowed from the pool; it
     * returns true only when the copy and the close both succeed.
     */
    override fun encode(data: Any, file: File, options: Options): Boolean {
        val input = (data as InputStream)
        val arrayPool = target as ArrayPool
        val buffer = (arrayPool.get(65536, ByteArray::class.java)) as ByteArray
        var i = -1
        var outputStream : OutputStream? = null
        var flag = false
        try {
            outputStream = FileOutputStream(file)
            // read returns the byte count or -1 at end of stream; also stores it in i, so only the
            // bytes filled in this pass are written.
            while (input.read(buffer).also { i = it } != -1) {
                outputStream.write(buffer, 0, i)
            }
            outputStream.close()
            flag = true
        } catch (e: IOException) {
            Log.isLoggable("StreamEncoder", Log.DEBUG)
        } finally {
            // Runs on both paths; a close after a successful close has no further effect on a
            // FileOutputStream, and any close error is dropped.
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (e2: IOException) {
                }
            }
            // The buffer goes back to the pool even when the copy fails, so the pool is not
            // drained.
            arrayPool.put(buffer)
        }
        return flag
    }

    /**
     * Kind 7 cancels the pending task that hides the message; other kinds do nothing.
     */
    override fun onPatternCleared() {
        when (kind) {
            7 -> {
                val activity = target as ChooseLockPattern
                activity.lockPatternView.removeCallbacks(activity.hideMessageTask)
                return
            }
            else -> return
        }
    }

    /**
     * Takes and at once releases target's monitor, so it blocks until any thread holding that lock
     * lets go; a null target throws.
     */
    fun waitForLock() {
        synchronized(target!!) {}
    }

    /**
     * The base version reports only the current user, as a one-element list.
     */
    open fun getCurrentUserList(): List<UserHandleCompat> {
        val mutableListOf: ArrayList<UserHandleCompat> = ArrayList<UserHandleCompat>(1)
        mutableListOf.add(UserHandleCompat.myUserHandle())
        return mutableListOf
    }

    /**
     * Requires a UserManager target, which the kind 29 instance provides.
     */
    open fun getSerialNumber(user : UserHandleCompat): Long {
        val handle: UserHandle = user.user
        val userManager = target as UserManager
        handle.let {
            return userManager.getSerialNumberForUser(it)
        }
    }

    /**
     * Replaces the group's contents: it deletes every row for the group, then inserts one row per
     * component. Each statement's failure is swallowed on its own, so a failed insert does not
     * stop the rest.
     */
    fun saveGroup(groupId: String, list: ArrayList<ComponentName?>) {
        val dbHelper: SQLiteOpenHelper = target as DatabaseHelper
        try {
            dbHelper.writableDatabase.delete("groups_coms", "_groupId = ?", arrayOf(groupId))
        } catch (ignored: Exception) {
        }
        for (componentName in list) {
            // A null entry throws here; list must hold no nulls. Example: ComponentName("com.a",
            // "com.a.Main") gives "com.a/.Main".
            val shortString: String = componentName!!.flattenToShortString()
            try {
                val contentValues = ContentValues()
                contentValues.put("_groupId", groupId)
                contentValues.put("_componentname", shortString)
                dbHelper.writableDatabase.insert("groups_coms", null, contentValues)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Returns an empty list when no rows match; if reading fails midway, the rows read so far are
     * returned.
     */
    fun getComponentsForGroup(groupNameId: String?): ArrayList<ComponentName> {
        val list = ArrayList<ComponentName>()
        val rawQuery: Cursor = (target as DatabaseHelper).readableDatabase.query(
            "groups_coms",
            arrayOf("_componentname"),
            "_groupId = ?",
            arrayOf(groupNameId),
            null,
            null,
            null
        )
        try {
            val columnIndex = rawQuery.getColumnIndex("_componentname")
            if (rawQuery.moveToFirst()) {
                do {
                    // unflattenFromString turns "com.a/.Main" back into the component; a malformed
                    // string gives null, the !! throws, and the catch ends reading at that row.
                    list.add(ComponentName.unflattenFromString(rawQuery.getString(columnIndex))!!)
                } while (rawQuery.moveToNext())
            }
        } catch (ignored: Exception) {
        } finally {
            try {
                rawQuery.close()
            } catch (ignored: Exception) {
            }
        }
        return list
    }

    /**
     * Kind 7 drives ChooseLockPattern; any other kind treats target as UnlockPatternActivity.
     */
    override fun onPatternStart() {
        when (kind) {
            7 -> {
                val activity = target as ChooseLockPattern
                activity.lockPatternView.removeCallbacks(activity.hideMessageTask)
                // While recording, the footer is cleared and both buttons are disabled, so neither
                // can act on a half-drawn pattern.
                activity.headerText.setText(R.string.lockpattern_recording_inprogress)
                activity.footerText.setText("")
                activity.footerLeftButton.isEnabled = false
                activity.footerRightButton.isEnabled = false
                return
            }
            else -> {
                val activity = target as UnlockPatternActivity
                activity.patternView.removeCallbacks(activity.restartRunnable)
                return
            }
        }
    }

    /**
     * Kind 7 moves the recording through its stages (at least 4 dots, then the same pattern
     * again); kind 9 lets the user through when the pattern matches the saved one.
     */
    override fun onPatternDetected(pattern: List<LockerEntry>) {
        when (kind) {
            7 -> {
                val activity = target as ChooseLockPattern
                when (activity.uiStage) {
                    // List equality compares the confirmation entry by entry with the first
                    // choice.
                    UiStage.NeedToConfirm, UiStage.ConfirmWrong -> {
                        if (activity.chosenPattern == null) {
                            throw IllegalStateException("null chosen pattern in stage 'need to confirm")
                        }
                        activity.setUiStage(if (activity.chosenPattern == pattern) UiStage.ChoiceConfirmed else UiStage.ConfirmWrong)
                    }
                    // Example: 3 entries gives ChoiceTooShort; 4 or more are saved and give
                    // FirstChoiceValid.
                    UiStage.Introduction, UiStage.ChoiceTooShort -> {
                        if (pattern.size < 4) {
                            activity.setUiStage(UiStage.ChoiceTooShort)
                        } else {
                            // Stores a copy, so chosenPattern does not depend on the list object
                            // that was passed in.
                            activity.chosenPattern = ArrayList(pattern)
                            activity.setUiStage(UiStage.FirstChoiceValid)
                        }
                    }
                    else -> throw IllegalStateException("Unexpected stage " + activity.uiStage + " when entering the pattern.")
                }
            }
            else -> {
                val activity = target as UnlockPatternActivity
                // Compares the pattern's string form with the stored lockToken.
                if (ChooseLockPattern.patternToString(ArrayList(pattern)) == activity.lockToken) {
                    // With request code 1103 and a target component, that component is launched in
                    // a new task; otherwise the caller receives RESULT_OK.
                    if (activity.requestCode == 1103 && activity.targetComponent != null) {
                        activity.startActivity(Intent(Intent.ACTION_MAIN).setComponent(activity.targetComponent)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    } else {
                        activity.setResult(Activity.RESULT_OK)
                    }
                    activity.finish()
                } else {
                    // Shows display mode 3, then restarts 2 s later; removing the runnable first
                    // keeps only one restart pending.
                    activity.patternView.setDisplayMode(3)
                    activity.patternView.removeCallbacks(activity.restartRunnable)
                    activity.patternView.postDelayed(activity.restartRunnable, 2000L)
                }
            }
        }
    }

    /**
     * Logs an analytics event, then opens the icon picker with request code 17, so
     * EditInfoActivity gets the choice in its result callback.
     */
    override fun pick(o1: Any) {
        val editInfoActivity = target as EditInfoActivity
        val dataModel: IconEntry = o1 as IconEntry
        val packageName: String? = dataModel.packageName
        val name: String? = dataModel.title
        try {
            // Analytics errors are swallowed, so they cannot stop the picker from opening.
            MobclickAgent.onEvent(
                editInfoActivity.getApplicationContext(),
                "Theme_EditIcon",
                "$name $packageName"
            )
        } catch (ignored: Exception) {
        }
        val intent = Intent(editInfoActivity.applicationContext, ChangeIconSelectActivity::class.java)
        intent.putExtra("package_name", dataModel.packageName)
        intent.putExtra("app_name", name)
        intent.putExtra("component_name", editInfoActivity.componentName)
        editInfoActivity.startActivityForResult(intent, 17)
    }

    /**
     * Mirrors the switch's new state into the preference.
     */
    override fun onCheckedChanged(s: Switch, z: Boolean) {
        (target as TwoStatePreference).setChecked(z)
    }

    fun onPurchasesUpdated(result: com.android.billingclient.api.BillingResult,
                           list: List<*>?) {
        val responseCode = result.responseCode
        val manager: BillingManager = (target as PrimeProductQueryTask).manager
        // Only a successful result (code 0) with a non-empty list goes on, and only its first
        // product is checked.
        if (responseCode == 0 && list != null && list.size > 0) {
            val details: ProductDetails = list[0] as ProductDetails
            if (TextUtils.equals("super_s22_prime", details.productId)) {
                val flowParams: BillingFlowParams = BillingFlowParams.forProduct(details)
                if (manager.billingClient.launchBillingFlow(manager.activity, flowParams).responseCode == 0) {
                    return
                }
            }
        }
        // Reached on every failure path: bad code, empty list, a different product, or a launch
        // that did not return 0. setPackage limits delivery to the app's own package.
        val intent = Intent("com.s22launcher.galaxy.launcher.SEND_PURCHASE_FAIL_INTENT")
            .setPackage("com.s22launcher.galaxy.launcher")
        manager.activity.sendBroadcast(intent)
    }

    /**
     * Checks every purchase. z becomes true when any purchase has the yearly subscription, and
     * setSubUser receives false when none does. primeUnlocked is only ever set to true here, never
     * cleared.
     */
    override fun onPurchasesLoaded(list: ArrayList<*>?) {
        if (list != null) {
            var z = false
            val launcher = target as Launcher
            for (item in list) {
                val record = item as com.android.billingclient.api.Purchase
                if (record.products.contains("super_s22_prime")) {
                    AppUtils.setPurchased(launcher)
                    Launcher.primeUnlocked = true
                } else if (record.products.contains("s_launcher_subscription_year")) {
                    Launcher.primeUnlocked = true
                    z = true
                }
            }
            AppUtils.setSubUser(launcher, z)
        }
    }
    /**
     * Marks billing as usable on the launcher.
     */
    override fun onBillingSetupFinished() {
        (target as Launcher).billingReady = true
    }

    /**
     * read gives 0–255, or -1 at end of stream, which becomes EndOfStreamException.
     */
    override fun readUInt8(): Short {
        val i: Int = (target as InputStream).read()
        if (i != -1) {
            return i.toShort()
        }
        throw EndOfStreamException()
    }

    // Big-endian: high byte first.
    override fun readUInt16(): Int {
        // Operands are evaluated left to right, so the first byte read is the high one. Example:
        // bytes 0x12, 0x34 give 0x1234 = 4660.
        return (readUInt8().toInt() shl 8) or readUInt8().toInt()
    }

    /**
     * Returns how many bytes were really skipped. Example: n = 10 with 6 bytes left returns 6; a
     * negative n returns 0.
     */
    override fun skip(n: Long): Long {
        if (n < 0) {
            return 0L
        }

        var j = n
        while (true) {
            if (j <= 0) {
                break
            }
            val input = target as InputStream
            val skip = input.skip(j)
            if (skip > 0) {
                j -= skip
            } else if (input.read() == -1) {
                break
            } else {
                j--
            }
        }
        return n - j
    }

    /**
     * The string argument is not used. Kinds 1, 22 and 23 post a runnable to the view's thread
     * with different numeric arguments.
     */
    override fun onResult(s: String) {
        when (kind) {
            1 -> {
                (target as View).post(androidx.constraintlayout.helper.widget.a_2(this, 9))
                return
            }
            22 -> {
                (target as View).post(androidx.constraintlayout.helper.widget.a_2(this, 27))
                return
            }
            23 -> {
                (target as View).post(androidx.constraintlayout.helper.widget.a_2(this, 28))
                return
            }
            else -> {
                // getActivity is null when the fragment is detached, and then nothing runs.
                val activity: Activity? = (target as Fragment).getActivity()
                if (activity != null) {
                    activity.runOnUiThread(SidebarRunnable(this, 0))
                }
                return
            }
        }
    }
}
