/*
 * Drives MainActivity under Robolectric and checks four things: its labels, the page URL loaded
 * into the box web view, settings round trips through SettingActivity, and the square sizing of
 * BoxWebView. The tests observe state through views, the web view's last loaded URL, shared
 * preferences and reflected fields. The setting helper opens SettingActivity from the intent
 * MainActivity started for a result, lets the test change controls, and feeds the result back. It
 * then idles the main looper so that any recreate or reload finishes before assertions run. Night
 * mode is process-wide, so it is reset after each test.
 */
package jp.evtetro.onestroke

import android.app.Activity
import android.content.res.Configuration
import android.media.SoundPool
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import com.google.android.gms.ads.AdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * AppCompatDelegate keeps the default night mode in static state, so a mode set by the
     * dark-theme test would otherwise carry into later tests.
     */
    @After
    fun resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views and first
     * page load exist when this returns.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    /**
     * Compares the URL recorded by the WebView shadow, not any rendered page content.
     */
    private fun url(activity: MainActivity) =
        shadowOf(activity.findViewById<WebView>(R.id.boxWebView)).lastLoadedUrl

    /** Opens Setting from the main screen, lets [change] set the controls, and taps [button]. */
    private fun setting(main: ActivityController<MainActivity>, button: Int, change: (SettingActivity) -> Unit) {
        click(main.get(), R.id.textSetting)
        // The intent MainActivity started for a result is reused to build SettingActivity, so the
        // setting screen receives whatever extras MainActivity put into it.
        val request = shadowOf(main.get()).nextStartedActivityForResult
        val setting = Robolectric.buildActivity(SettingActivity::class.java, request.intent).setup().get()
        change(setting)
        click(setting, button)
        assertTrue(setting.isFinishing)
        val result = shadowOf(setting)
        // Hands the finished screen's result code and data back to MainActivity.
        shadowOf(main.get()).receiveResult(request.intent, result.resultCode, result.resultIntent)
        // Idling runs posted work, such as a recreate after Apply, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun launchShowsLabelsStartPageAndAd() {
        val activity = launch().get()
        assertEquals("Start", text(activity, R.id.textStart))
        assertEquals("Reset:10", text(activity, R.id.textReset))
        assertEquals("", text(activity, R.id.textAnswer))
        assertEquals("Setting", text(activity, R.id.textSetting))
        // A fresh launch loads start.html with an empty locale, p=4, r=0 and s=1.
        assertEquals("file:///android_asset/web/start.html?locale=&p=4&r=0&s=1", url(activity))
        assertTrue(activity.findViewById<LinearLayout>(R.id.ad_container)!!.getChildAt(0) is AdView)
    }

    @Test
    fun resetCountsDownToTheAnswerAndStartBeginsAgain() {
        val activity = launch().get()
        click(activity, R.id.textReset)
        assertEquals("Reset:9", text(activity, R.id.textReset))
        // One reset moves the countdown from 10 to 9 and loads index.html with r=1.
        assertEquals("file:///android_asset/web/index.html?locale=&p=4&r=1&a=0&s=1", url(activity))
        // While the answer label is empty, tapping it leaves the URL unchanged.
        click(activity, R.id.textAnswer)
        assertEquals("file:///android_asset/web/index.html?locale=&p=4&r=1&a=0&s=1", url(activity))
        // Nine more resets bring the countdown to zero; the reset label then loses its number and
        // the answer label appears.
        repeat(9) { click(activity, R.id.textReset) }
        assertEquals("Reset", text(activity, R.id.textReset))
        assertEquals("Answer", text(activity, R.id.textAnswer))
        click(activity, R.id.textAnswer)
        // Answer loads with a=1 and r back to 0.
        assertEquals("file:///android_asset/web/index.html?locale=&p=4&r=0&a=1&s=1", url(activity))
        // Start restores the countdown to 10 and clears the answer label.
        click(activity, R.id.textStart)
        assertEquals("Reset:10", text(activity, R.id.textReset))
        assertEquals("", text(activity, R.id.textAnswer))
        assertEquals("file:///android_asset/web/index.html?locale=&p=4&r=0&a=0&s=1", url(activity))
    }

    @Test
    fun appliedSettingsAreSavedAndUsedAfterRecreate() {
        val main = launch()
        // Captured before Apply, so the old pool can still be inspected after the screen is
        // recreated.
        val sounds = ReflectionHelpers.getField<SoundPool>(main.get(), "soundPool")
        setting(main, R.id.textApply) {
            // Spinner position 3 yields p=7 in the URLs below.
            it.findViewById<Spinner>(R.id.spinnerLevel)!!.setSelection(3)
            it.findViewById<SwitchCompat>(R.id.switchSoundEnable)!!.isChecked = false
        }
        // The recreated screen's old sound pool is released (PlayerBase's state 0).
        assertEquals(0, ReflectionHelpers.getField<Int>(sounds, "mState"))
        click(main.get(), R.id.textStart)
        assertEquals("file:///android_asset/web/index.html?locale=&p=7&r=0&a=0&s=0", url(main.get()))
        // A second fresh launch still gets p=7 and s=0, so the settings were saved, not only kept
        // in the running activity.
        assertEquals("file:///android_asset/web/start.html?locale=&p=7&r=0&s=0", url(launch().get()))
    }

    @Test
    fun cancelChangesNothing() {
        val main = launch()
        // Same level change as above, but Cancel leaves p at 4.
        setting(main, R.id.textCancel) { it.findViewById<Spinner>(R.id.spinnerLevel)!!.setSelection(3) }
        click(main.get(), R.id.textStart)
        assertEquals("file:///android_asset/web/index.html?locale=&p=4&r=0&a=0&s=1", url(main.get()))
    }

    private fun night(activity: Activity) =
        activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

    @Test
    fun darkThemeRecreatesInNightModeAndBack() {
        val main = launch()
        setting(main, R.id.textApply) { it.findViewById<SwitchCompat>(R.id.switchTheme)!!.isChecked = true }
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night(main.get()))
        // After the recreate, the text color resource resolves to its night value; after the
        // second Apply below it resolves to its day value.
        assertEquals(0xFFEEEEEE.toInt(), main.get().getColor(R.color.text))
        setting(main, R.id.textApply) { it.findViewById<SwitchCompat>(R.id.switchTheme)!!.isChecked = false }
        assertEquals(Configuration.UI_MODE_NIGHT_NO, night(main.get()))
        assertEquals(0xFF212121.toInt(), main.get().getColor(R.color.text))
    }

    @Test
    fun chosenLanguageShowsOnBothScreensAndInThePages() {
        val main = launch()
        setting(main, R.id.textApply) { it.findViewById<RadioButton>(R.id.radioLanguageJa)!!.isChecked = true }
        assertEquals("スタート", text(main.get(), R.id.textStart))
        assertEquals("リセット:10", text(main.get(), R.id.textReset))
        assertEquals("file:///android_asset/web/start.html?locale=ja&p=4&r=0&s=1", url(main.get()))
        // Reopened after the switch, Setting shows in Japanese with Japanese still checked; the
        // test then picks the system option.
        setting(main, R.id.textApply) {
            assertEquals("適用", text(it, R.id.textApply))
            assertTrue(it.findViewById<RadioButton>(R.id.radioLanguageJa)!!.isChecked)
            it.findViewById<RadioButton>(R.id.radioLanguageSystem)!!.isChecked = true
        }
        // The system choice is saved as an empty string, and the page URL then carries an empty
        // locale.
        assertEquals("", main.get().getSharedPreferences("settings", 0).getString("localeLanguage", null))
        assertEquals("file:///android_asset/web/start.html?locale=&p=4&r=0&s=1", url(main.get()))
    }

    @Test
    fun boxWebViewIsSquare() {
        val view = BoxWebView(launch().get())
        // With an exact width of 300 and a height of at most 900, the measured height comes out as
        // 300, equal to the width.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.AT_MOST))
        assertEquals(300, view.measuredHeight)
    }
}
