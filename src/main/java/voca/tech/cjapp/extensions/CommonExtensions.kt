/*
 * Top-level Android helpers for toasts, visibility, dp-to-pixel math, starting activities and
 * fragments with argument bundles, epoch-second time formatting, Glide loading, soft keyboard
 * control, Snackbar styling, delayed main-thread work and permission checks. The functions keep no
 * shared state and can be called in any order. The activity and fragment helpers create a fresh
 * Bundle, hand it to the caller's lambda, then attach it before starting or committing. Times
 * taken as Long are seconds and are multiplied by 1000 for Date. Keyboard helpers measure and
 * focus rootView, the window's content view.
 */
package voca.tech.cjapp.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.loader.content.CursorLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.EnumSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import voca.tech.cjapp.R

/**
 * Any Exception is swallowed, and with no catchBlock the failure is dropped silently; Errors,
 * which are not Exceptions, still propagate.
 */
fun tryCatch(tryBlock: () -> Unit, catchBlock: ((Exception) -> Unit)? = null) {
    try {
        tryBlock.invoke()
    } catch (e: Exception) {
        catchBlock?.invoke(e)
    }
}

inline fun Context.toast(message: CharSequence): Toast =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

/**
 * Passing View.INVISIBLE instead of the default GONE keeps the view's layout space while hidden.
 */
inline fun View.visible(visible: Boolean, invisibleState: Int = View.GONE) {
    visibility = if (visible) View.VISIBLE else invisibleState
}

fun Context.color(resId: Int): Int = ContextCompat.getColor(this, resId)

fun Context.showToast(
    message: String,
    duration: Int = Toast.LENGTH_SHORT,
    otherContext: Context? = null
) {
    // When otherContext is given, the toast is created from it rather than from the receiver.
    Toast.makeText(otherContext ?: this, message, duration).show()
}

@Deprecated(message = "dp param is Float")
fun Context.dpToPx(dp: Int): Int {
    val displayMetrics = resources.displayMetrics
    // Integer division truncates, so 3 dp at 420 dpi gives 3*420/160 = 7, while the Float overload
    // rounds 7.875 to 8.
    return dp * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT
}

fun Context.dpToPx(dp: Float): Int {
    return (dp * resources.displayMetrics.density).roundToInt()
}

inline fun <reified A : Activity> Context.startActivity(withIntent: (Bundle) -> Unit) {
    val intent = Intent(this, A::class.java)
    val bundle = Bundle()

    withIntent(bundle)

    intent.putExtras(bundle)

    startActivity(intent)
}

inline fun <reified F : Fragment> instanceFragment(withArgs: (Bundle) -> Unit): F {
    // Reflection needs a public no-argument constructor on F, otherwise this throws.
    val fragment = F::class.java.newInstance()
    val bundle = Bundle()

    withArgs(bundle)

    fragment.arguments = bundle

    return fragment
}

inline fun <reified F : Fragment> FragmentActivity.replaceFragment(
    containerId: Int,
    withBackStack: Boolean = false,
    initArgs: (Bundle) -> Unit
) {
    val transaction = supportFragmentManager.beginTransaction()
    val fragment = F::class.java.newInstance()
    val bundle = Bundle()

    initArgs(bundle)
    fragment.arguments = bundle
    // The tag is the class's simple name, so the fragment can later be found by tag using its type
    // name.
    transaction.replace(containerId, fragment, F::class.simpleName)
    if (withBackStack) {
        transaction.addToBackStack(null)
    }
    // commit is asynchronous, and throws IllegalStateException if called after the activity has
    // saved its state.
    transaction.commit()
}

inline fun <reified F : Fragment> FragmentActivity.addFragment(
    containerId: Int,
    withBackStack: Boolean = false,
    initArgs: (Bundle) -> Unit
) {
    val transaction = supportFragmentManager.beginTransaction()
    val fragment = F::class.java.newInstance()
    val bundle = Bundle()

    initArgs(bundle)
    fragment.arguments = bundle
    // Unlike replace, add keeps fragments already in the container and places this one on top.
    transaction.add(containerId, fragment, F::class.simpleName)
    if (withBackStack) {
        transaction.addToBackStack(null)
    }
    transaction.commit()
}

fun Long.toFormattedTimeString(pattern: String = "dd MMMM yyyy"): String {
    return runCatching {
        val formatter = SimpleDateFormat(pattern, Locale.getDefault())
        // E.g. 86400 seconds becomes 86400000 ms, one day after the epoch, shown in the default
        // time zone; a bad pattern yields an empty string.
        formatter.format(Date(this * 1000))
    }.getOrDefault("")
}

fun Long.toDate(): Date {
    return Date(this * 1000)
}

fun computeDiffOfDates(date1: Date, date2: Date): Map<TimeUnit, Long> {
    var duration = date2.time - date1.time
    val units = EnumSet.allOf(TimeUnit::class.java).toMutableList()
    // EnumSet iterates NANOSECONDS up to DAYS, so reversing makes the loop start from DAYS.
    units.reverse()
    val result = LinkedHashMap<TimeUnit, Long>()
    units.forEach {
        // convert truncates, so each unit takes its whole count and passes the rest on: 90061001
        // ms gives 1 day, 1 hour, 1 minute, 1 second, 1 ms, 0 µs, 0 ns. If date2 precedes date1,
        // every entry is zero or negative.
        val currentUnitDiff = it.convert(duration, TimeUnit.MILLISECONDS)
        val diffInMilliForCurrentUnit = duration - it.toMillis(currentUnitDiff)
        duration = diffInMilliForCurrentUnit
        result[it] = currentUnitDiff
    }
    return result
}

fun ImageView.load(
    uri: String,
    placeholderId: Int = 0,
    diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.NONE,
    vararg options: RequestOptions
) {
    // Extra options are applied first, so the placeholder and disk cache strategy set afterwards
    // override the same settings in them.
    Glide.with(context).load(uri).apply {
        options.forEach {
            apply(it)
        }
    }.placeholder(placeholderId).diskCacheStrategy(diskCacheStrategy).into(this)
}

fun EditText.showKeyboard() {
    // Focusability is set before requestFocus so focus can be taken; SHOW_IMPLICIT is only a hint
    // the input method may ignore.
    isFocusableInTouchMode = true
    isFocusable = true
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun Activity.hideKeyboard() {
    // When a focused view and the input manager both exist, the keyboard is hidden and the
    // function returns early; otherwise the window's soft input mode is set to always hidden
    // instead.
    rootView.requestFocus()
    currentFocus?.let {
        ((getSystemService(Context.INPUT_METHOD_SERVICE)) as? InputMethodManager)?.let { inputManager ->
            inputManager.hideSoftInputFromWindow(it.windowToken, 0)
            return
        }
    }
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
}

// Extension property
val Activity.rootView: View get() = findViewById(android.R.id.content)

fun Context.convertDpToPx(dp: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics
    )
}

fun Activity.isKeyboardOpen(): Boolean {
    val rect = Rect()
    rootView.getWindowVisibleDisplayFrame(rect)
    // Open means the visible frame is over 50 dp shorter than the root: root 2000 px, frame 1200
    // px, density 2.625 gives 800 > 131, so true.
    return rootView.height - rect.height() > convertDpToPx(50f).roundToInt()
}

fun Activity.isKeyboardClosed(): Boolean {
    return isKeyboardOpen().not()
}

fun Snackbar.setTextColorExt(textColor: Int): Snackbar {
    // Depends on the Material Snackbar layout containing a TextView with id snackbar_text.
    view.findViewById<TextView>(R.id.snackbar_text).setTextColor(textColor)
    return this
}

fun Snackbar.setBackgroundDrawable(drawable: Int): Snackbar {
    view.setBackgroundResource(drawable)
    return this
}

fun Snackbar.setElevation(elevation: Float): Snackbar {
    // View elevation exists only from API 21, so older devices keep the Snackbar unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        view.elevation = elevation
    }
    return this
}

fun Drawable.tint(intColor: Int) {
    DrawableCompat.setTint(this, intColor)
}

/**
 * The timer waits on the io scheduler and logic runs on the main thread; disposing the result
 * before it fires cancels the call.
 */
fun runDelay(delayMillis: Long, logic: () -> Unit): Disposable {
    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { logic() }
}

fun Uri.getRealPathFromURI(context: Context): String {
    val projection = arrayOf(MediaStore.Images.Media.DATA)
    val loader = CursorLoader(context, this, projection, null, null, null)
    // loadInBackground queries synchronously on the calling thread, and a null cursor throws
    // NullPointerException.
    val cursor = loader.loadInBackground()!!

    return cursor.use {
        val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        // Only the first row is read, and use closes the cursor afterwards.
        cursor.moveToFirst()
        cursor.getString(columnIndex)
    }
}

fun Context.checkSelfPermissions(permissions: List<String>): Boolean {
    // all returns true for an empty list; each permission is checked for this process's pid and
    // uid.
    return permissions.all {
        checkPermission(it, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
    }
}
