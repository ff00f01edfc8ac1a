/*
 * Builds SettingActivity from an intent carrying all four settings extras and checks that its
 * controls show those values. It then switches the language and confirms that Apply finishes with
 * RESULT_OK and returns every setting in the result intent.
 */
package jp.evtetro.onestroke

import android.app.Activity
import android.content.Intent
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @Test
    fun opensWithTheGivenSettingsAndAppliesThem() {
        // themeNumber 1 turns the theme switch on, soundEnable 0 turns the sound switch off, and
        // puzzleLevel 7 selects spinner item "7".
        val intent = Intent().putExtra("themeNumber", 1).putExtra("puzzleLevel", 7)
            .putExtra("soundEnable", 0).putExtra("localeLanguage", "sv")
        val activity = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
        assertTrue(activity.findViewById<SwitchCompat>(R.id.switchTheme)!!.isChecked)
        assertEquals("7", activity.findViewById<Spinner>(R.id.spinnerLevel)!!.selectedItem)
        assertTrue(!activity.findViewById<SwitchCompat>(R.id.switchSoundEnable)!!.isChecked)
        assertTrue(activity.findViewById<RadioButton>(R.id.radioLanguageSv)!!.isChecked)

        // Checking English unchecks Swedish, so the language buttons behave as one exclusive
        // group.
        activity.findViewById<RadioButton>(R.id.radioLanguageEn)!!.isChecked = true
        assertTrue(!activity.findViewById<RadioButton>(R.id.radioLanguageSv)!!.isChecked)
        activity.findViewById<TextView>(R.id.textApply)!!.performClick()
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val data = result.resultIntent
        // The -1 defaults make a missing extra fail the assertion; unchanged settings come back
        // exactly as given.
        assertEquals(1, data.getIntExtra("themeNumber", -1))
        assertEquals(7, data.getIntExtra("puzzleLevel", -1))
        assertEquals(0, data.getIntExtra("soundEnable", -1))
        assertEquals("en", data.getStringExtra("localeLanguage"))
    }
}
