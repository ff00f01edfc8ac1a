/*
 * Shows a settings screen filled from the launching Intent's extras (theme, puzzle level, sound,
 * language), lets the user change them, and hands them back as a result Intent. onCreate finds the
 * views, builds the level spinner and only then sets its selection, then maps each incoming extra
 * onto a widget. onClickApply reads the widgets back into the same extra keys and finishes with
 * RESULT_OK, while onClickCancel finishes with RESULT_CANCELED. attachBaseContext runs before
 * onCreate and applies the language stored under "localeLanguage" in the "settings" shared
 * preferences to this screen's resources.
 */
package jp.evtetro.onestroke

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import java.util.Locale

class SettingActivity : AppCompatActivity() {
    /**
     * Apply and Cancel are plain TextViews; onCreate gives them click listeners so they act as
     * buttons.
     */
    private lateinit var vTextApply: TextView
    private lateinit var vTextCancel: TextView
    private lateinit var vSwitchTheme: SwitchCompat
    private lateinit var vSpinnerLevel: Spinner
    private lateinit var vSwitchSoundEnable: SwitchCompat
    /**
     * Each radio button below stands for one two-letter language code, plus one for the system
     * language. The pairing is written out twice, in onCreate and in onClickApply, so adding a
     * language means changing both when blocks and the layout.
     */
    private lateinit var vRadioLanguageSystem: RadioButton
    private lateinit var vRadioLanguageEn: RadioButton
    private lateinit var vRadioLanguageBg: RadioButton
    private lateinit var vRadioLanguageCs: RadioButton
    private lateinit var vRadioLanguageDa: RadioButton
    private lateinit var vRadioLanguageDe: RadioButton
    private lateinit var vRadioLanguageEl: RadioButton
    private lateinit var vRadioLanguageEs: RadioButton
    private lateinit var vRadioLanguageEt: RadioButton
    private lateinit var vRadioLanguageFi: RadioButton
    private lateinit var vRadioLanguageFr: RadioButton
    private lateinit var vRadioLanguageHu: RadioButton
    private lateinit var vRadioLanguageIt: RadioButton
    private lateinit var vRadioLanguageJa: RadioButton
    private lateinit var vRadioLanguageLt: RadioButton
    private lateinit var vRadioLanguageLv: RadioButton
    private lateinit var vRadioLanguageNl: RadioButton
    private lateinit var vRadioLanguagePl: RadioButton
    private lateinit var vRadioLanguagePt: RadioButton
    private lateinit var vRadioLanguageRo: RadioButton
    private lateinit var vRadioLanguageRu: RadioButton
    private lateinit var vRadioLanguageSk: RadioButton
    private lateinit var vRadioLanguageSv: RadioButton
    private lateinit var vRadioLanguageTh: RadioButton
    private lateinit var vRadioLanguageZh: RadioButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById lookups below, because they search this
        // layout.
        setContentView(R.layout.activity_setting)

        supportActionBar?.hide()

        vTextApply = findViewById(R.id.textApply)
        vTextCancel = findViewById(R.id.textCancel)
        vSwitchTheme = findViewById(R.id.switchTheme)
        vSpinnerLevel = findViewById(R.id.spinnerLevel)
        vSwitchSoundEnable = findViewById(R.id.switchSoundEnable)
        vRadioLanguageSystem = findViewById(R.id.radioLanguageSystem)
        vRadioLanguageEn = findViewById(R.id.radioLanguageEn)
        vRadioLanguageBg = findViewById(R.id.radioLanguageBg)
        vRadioLanguageCs = findViewById(R.id.radioLanguageCs)
        vRadioLanguageDa = findViewById(R.id.radioLanguageDa)
        vRadioLanguageDe = findViewById(R.id.radioLanguageDe)
        vRadioLanguageEl = findViewById(R.id.radioLanguageEl)
        vRadioLanguageEs = findViewById(R.id.radioLanguageEs)
        vRadioLanguageEt = findViewById(R.id.radioLanguageEt)
        vRadioLanguageFi = findViewById(R.id.radioLanguageFi)
        vRadioLanguageFr = findViewById(R.id.radioLanguageFr)
        vRadioLanguageHu = findViewById(R.id.radioLanguageHu)
        vRadioLanguageIt = findViewById(R.id.radioLanguageIt)
        vRadioLanguageJa = findViewById(R.id.radioLanguageJa)
        vRadioLanguageLt = findViewById(R.id.radioLanguageLt)
        vRadioLanguageLv = findViewById(R.id.radioLanguageLv)
        vRadioLanguageNl = findViewById(R.id.radioLanguageNl)
        vRadioLanguagePl = findViewById(R.id.radioLanguagePl)
        vRadioLanguagePt = findViewById(R.id.radioLanguagePt)
        vRadioLanguageRo = findViewById(R.id.radioLanguageRo)
        vRadioLanguageRu = findViewById(R.id.radioLanguageRu)
        vRadioLanguageSk = findViewById(R.id.radioLanguageSk)
        vRadioLanguageSv = findViewById(R.id.radioLanguageSv)
        vRadioLanguageTh = findViewById(R.id.radioLanguageTh)
        vRadioLanguageZh = findViewById(R.id.radioLanguageZh)
        // The adapter has to be in place before setSelection below, or there are no positions to
        // select.
        setSpinnerLevel()

        val themeNumber = intent.getIntExtra("themeNumber", 0)
        // Any nonzero theme number turns the switch on, but onClickApply only writes 0 or 1, so an
        // incoming 2 comes back as 1.
        vSwitchTheme.isChecked = themeNumber != 0

        // The spinner's first entry is level 4
        val puzzleLevel = intent.getIntExtra("puzzleLevel", 4)
        // For example, level 7 maps to position 3, which holds the item "7".
        vSpinnerLevel.setSelection(puzzleLevel - 4)

        val soundEnable = intent.getIntExtra("soundEnable", 1)
        // With no extra present the default of 1 leaves sound switched on.
        vSwitchSoundEnable.isChecked = soundEnable != 0

        // A missing extra becomes "", which falls to the else branch and checks System; so does
        // any code not listed, such as "ko".
        val localeLanguage = intent.getStringExtra("localeLanguage") ?: ""
        when (localeLanguage) {
            "en" -> vRadioLanguageEn.isChecked = true
            "bg" -> vRadioLanguageBg.isChecked = true
            "cs" -> vRadioLanguageCs.isChecked = true
            "da" -> vRadioLanguageDa.isChecked = true
            "de" -> vRadioLanguageDe.isChecked = true
            "el" -> vRadioLanguageEl.isChecked = true
            "es" -> vRadioLanguageEs.isChecked = true
            "et" -> vRadioLanguageEt.isChecked = true
            "fi" -> vRadioLanguageFi.isChecked = true
            "fr" -> vRadioLanguageFr.isChecked = true
            "hu" -> vRadioLanguageHu.isChecked = true
            "it" -> vRadioLanguageIt.isChecked = true
            "ja" -> vRadioLanguageJa.isChecked = true
            "lt" -> vRadioLanguageLt.isChecked = true
            "lv" -> vRadioLanguageLv.isChecked = true
            "nl" -> vRadioLanguageNl.isChecked = true
            "pl" -> vRadioLanguagePl.isChecked = true
            "pt" -> vRadioLanguagePt.isChecked = true
            "ro" -> vRadioLanguageRo.isChecked = true
            "ru" -> vRadioLanguageRu.isChecked = true
            "sk" -> vRadioLanguageSk.isChecked = true
            "sv" -> vRadioLanguageSv.isChecked = true
            "th" -> vRadioLanguageTh.isChecked = true
            "zh" -> vRadioLanguageZh.isChecked = true
            else -> vRadioLanguageSystem.isChecked = true
        }

        // Nothing is returned to the caller until one of these two is tapped.
        vTextApply.setOnClickListener { onClickApply() }
        vTextCancel.setOnClickListener { onClickCancel() }
    }

    private inner class SpinnerLevelListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    private fun setSpinnerLevel() {
        // Items are strings, so onClickApply must parse the chosen one back into an Int.
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // The range is inclusive, giving 17 entries at positions 0 to 16; position p holds level p
        // + 4, which onCreate relies on when it subtracts 4.
        for (i in 4..20) {
            adapter.add(i.toString())
        }

        vSpinnerLevel.adapter = adapter
        vSpinnerLevel.onItemSelectedListener = SpinnerLevelListener()
    }

    private fun onClickApply() {
        val themeNumber = if (vSwitchTheme.isChecked) 1 else 0

        // The item text is parsed back to a number, e.g. "12" gives 12; every item was built from
        // an Int, so the text is always numeric.
        val item = vSpinnerLevel.selectedItem.toString()
        val puzzleLevel = Integer.parseInt(item)

        val soundEnable = if (vSwitchSoundEnable.isChecked) 1 else 0

        // The first checked button wins. If System is checked, or none is, the result is "", the
        // same value onCreate reads as System.
        val localeLanguage = when {
            vRadioLanguageEn.isChecked -> "en"
            vRadioLanguageBg.isChecked -> "bg"
            vRadioLanguageCs.isChecked -> "cs"
            vRadioLanguageDa.isChecked -> "da"
            vRadioLanguageDe.isChecked -> "de"
            vRadioLanguageEl.isChecked -> "el"
            vRadioLanguageEs.isChecked -> "es"
            vRadioLanguageEt.isChecked -> "et"
            vRadioLanguageFi.isChecked -> "fi"
            vRadioLanguageFr.isChecked -> "fr"
            vRadioLanguageHu.isChecked -> "hu"
            vRadioLanguageIt.isChecked -> "it"
            vRadioLanguageJa.isChecked -> "ja"
            vRadioLanguageLt.isChecked -> "lt"
            vRadioLanguageLv.isChecked -> "lv"
            vRadioLanguageNl.isChecked -> "nl"
            vRadioLanguagePl.isChecked -> "pl"
            vRadioLanguagePt.isChecked -> "pt"
            vRadioLanguageRo.isChecked -> "ro"
            vRadioLanguageRu.isChecked -> "ru"
            vRadioLanguageSk.isChecked -> "sk"
            vRadioLanguageSv.isChecked -> "sv"
            vRadioLanguageTh.isChecked -> "th"
            vRadioLanguageZh.isChecked -> "zh"
            else -> ""
        }

        // The result uses the same keys and value types that onCreate reads, so the caller can
        // pass these values back on the next launch.
        val intent = Intent()
        intent.putExtra("themeNumber", themeNumber)
        intent.putExtra("puzzleLevel", puzzleLevel)
        intent.putExtra("soundEnable", soundEnable)
        intent.putExtra("localeLanguage", localeLanguage)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun onClickCancel() {
        // An empty Intent is returned, so the caller gets no setting extras on cancel.
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    override fun attachBaseContext(base: Context) {
        // Preferences are read through base because the activity's own context is not attached yet
        // at this point.
        val sharedPreferences = base.getSharedPreferences("settings", MODE_PRIVATE)
        val localeLanguage = sharedPreferences.getString("localeLanguage", "") ?: ""
        // Locale(code) gives a locale with a language only, e.g. "fr" with no country.
        val locale = if (localeLanguage != "") Locale(localeLanguage) else null
        if (locale != null) {
            val resources = base.resources
            // The configuration is copied, so base's own configuration is left unchanged.
            val configuration = Configuration(resources.configuration)
            // From API 24 (N) the locale is set as a LocaleList, and the default LocaleList for
            // the process is changed as well; older versions only set the single locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList = LocaleList(locale)
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
            } else {
                configuration.setLocale(locale)
            }
            // createConfigurationContext returns a context whose resources use the chosen locale;
            // attaching it makes this activity resolve its strings in that language.
            super.attachBaseContext(base.createConfigurationContext(configuration))
        } else {
            // An empty stored value leaves the base context, and so the system language,
            // untouched.
            super.attachBaseContext(base)
        }
    }
}
