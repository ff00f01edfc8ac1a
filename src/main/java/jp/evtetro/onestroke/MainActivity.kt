/*
 * Hosts the puzzle screen, in which a square web view shows bundled HTML pages and native text
 * buttons start a game, reset it or reveal the answer. Each page URL carries the saved locale, the
 * puzzle level, the sound flag and mode flags in its query string. Settings for theme, level,
 * sound and language live in one shared-preferences file. They are handed to SettingActivity
 * through intent extras and written back only when a returned value differs, after which the
 * activity is recreated so that attachBaseContext and onCreate read them again. A reset counter
 * starts at ten for each game and must reach zero before the answer page can be requested.
 */
package jp.evtetro.onestroke

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.util.DisplayMetrics
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import java.util.Locale

class MainActivity : AppCompatActivity() {
    companion object {
        const val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
        /**
         * Number of resets allowed per game before the answer becomes available; game() and
         * onClickSetting restore the counter to this value.
         */
        const val MODEL_ANSWER_INIT = 10
        /**
         * SETTINGS names the preferences file, and the other keys serve both as preference keys
         * and as intent extra names for SettingActivity.
         */
        const val SETTINGS = "settings"
        const val THEME_NUMBER = "themeNumber"
        const val PUZZLE_LEVEL = "puzzleLevel"
        const val SOUND_ENABLE = "soundEnable"
        const val LOCALE_LANGUAGE = "localeLanguage"
    }

    private lateinit var vAdContainer: LinearLayout
    private lateinit var vTextStart: TextView
    private lateinit var vTextReset: TextView
    private lateinit var vTextAnswer: TextView
    private lateinit var vTextSetting: TextView
    private lateinit var vBoxWebView: BoxWebView

    private lateinit var soundPool: SoundPool
    private var soundStart = 0
    private var soundRetry = 0

    private lateinit var adView: AdView
    private var destroyFlag = false

    /**
     * The defaults match the preference fallbacks: theme 0, level 4 and sound 1. An empty
     * localeLanguage keeps the device locale.
     */
    private var themeNumber = 0
    private var localeLanguage = ""
    private var puzzleLevel = 4
    private var soundEnable = 1

    /**
     * Remaining resets in the current game; it is shown after a colon in the reset label and is
     * clamped at zero.
     */
    private var modelAnswer = MODEL_ANSWER_INIT

    /**
     * Converts the container width from pixels to dp for an anchored adaptive banner. For example,
     * a container of 1080 px at density 2.625 gives 411 dp.
     */
    private fun getAdSize(): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density

        var adWidthPixels = vAdContainer.width.toFloat()
        // The container has no width until layout has run, which is the case when this is called
        // from onCreate, so the full screen width is used instead.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            this,
            adWidth
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        supportActionBar?.hide()

        this.vAdContainer = findViewById(R.id.ad_container)
        this.vTextStart = findViewById(R.id.textStart)
        this.vTextReset = findViewById(R.id.textReset)
        this.vTextAnswer = findViewById(R.id.textAnswer)
        this.vTextSetting = findViewById(R.id.textSetting)
        this.vBoxWebView = findViewById(R.id.boxWebView)

        // The theme number must be loaded before setTheme, which reads the field.
        loadThemeNumber()
        setTheme()
        loadPuzzleLevel()
        loadSoundEnable()

        val audioAttributes =
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        // Two streams let the start and retry sounds overlap.
        soundPool =
            SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(2)
                .build()
        // The returned sample ids are what play() later takes.
        soundStart = soundPool.load(this, R.raw.start, 1)
        soundRetry = soundPool.load(this, R.raw.retry, 1)

        this.vTextStart.setOnClickListener { onClickStart() }
        this.vTextReset.setOnClickListener { onClickReset() }
        this.vTextAnswer.setOnClickListener { onClickAnswer() }
        this.vTextSetting.setOnClickListener { onClickSetting() }

        // The empty completion callback means the banner request does not wait for initialization
        // to finish.
        MobileAds.initialize(this) {}

        this.adView = AdView(this)
        // The AdView has to be in the container before loadBanner sizes it.
        this.vAdContainer.addView(adView)

        loadBanner()
    }

    private fun loadBanner() {
        adView.adUnitId = MainActivity.AD_UNIT_ID

        adView.setAdSize(getAdSize())

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    override fun onResume() {
        super.onResume()

        // Every resume, including the return from settings, reloads start.html with r=0 and no
        // answer flag, and shows the current counter.
        this.vTextReset.text = getString(R.string.reset, ":$modelAnswer")
        this.vTextAnswer.text = ""

        vBoxWebView.settings.javaScriptEnabled = true
        vBoxWebView.settings.domStorageEnabled = true
        vBoxWebView.settings.mediaPlaybackRequiresUserGesture = false
        vBoxWebView.loadUrl(
            "file:///android_asset/web/start.html?locale=$localeLanguage&p=$puzzleLevel&r=0&s=$soundEnable"
        )
    }

    override fun onDestroy() {
        this.destroyFlag = true
        soundPool.release()
        super.onDestroy()
    }

    private fun onClickStart() {
        this.destroyFlag = false
        game()
    }

    private fun onClickReset() {
        this.destroyFlag = false
        gameReset()
    }

    private fun onClickAnswer() {
        this.destroyFlag = false
        gameAnswer()
    }

    /**
     * Leaving for settings discards the current game's reset count.
     */
    private fun onClickSetting() {
        this.destroyFlag = true
        modelAnswer = MODEL_ANSWER_INIT
        val intent = Intent(applicationContext, SettingActivity::class.java)
        intent.putExtra(THEME_NUMBER, themeNumber)
        intent.putExtra(PUZZLE_LEVEL, puzzleLevel)
        intent.putExtra(SOUND_ENABLE, soundEnable)
        intent.putExtra(LOCALE_LANGUAGE, localeLanguage)
        settingStartForResult.launch(intent)
    }

    /**
     * Begins a fresh game by restoring ten resets and clearing the answer label. It then loads
     * index.html with r=0 and a=0.
     */
    private fun game() {
        this.modelAnswer = MODEL_ANSWER_INIT
        this.vTextReset.text = getString(R.string.reset, ":$modelAnswer")
        this.vTextAnswer.text = ""
        if (soundEnable == 1) {
            soundPool.play(soundStart, 1.0f, 1.0f, 0, 0, 1.0f)
        }
        vBoxWebView.settings.javaScriptEnabled = true
        vBoxWebView.settings.domStorageEnabled = true
        vBoxWebView.settings.mediaPlaybackRequiresUserGesture = false
        vBoxWebView.loadUrl(
            "file:///android_asset/web/index.html?locale=$localeLanguage&p=$puzzleLevel&r=0&a=0&s=$soundEnable"
        )
    }

    /**
     * Spends one reset and reloads the page with r=1. Going from 10 to 9 shows ":9". Going from 1
     * to 0 drops the count from the label and shows the answer text.
     */
    private fun gameReset() {
        this.modelAnswer--
        if (this.modelAnswer > 0) {
            this.vTextReset.text = getString(R.string.reset, ":$modelAnswer")
            this.vTextAnswer.text = ""
        } else {
            // Presses after the counter hits zero would push it to -1, so it is pinned back to 0
            // and the answer stays available.
            this.modelAnswer = 0
            this.vTextReset.text = getString(R.string.reset, "")
            this.vTextAnswer.text = getString(R.string.answer)
        }
        if (soundEnable == 1) {
            soundPool.play(soundRetry, 1.0f, 1.0f, 0, 0, 1.0f)
        }
        vBoxWebView.settings.javaScriptEnabled = true
        vBoxWebView.settings.domStorageEnabled = true
        vBoxWebView.settings.mediaPlaybackRequiresUserGesture = false
        vBoxWebView.loadUrl(
            "file:///android_asset/web/index.html?locale=$localeLanguage&p=$puzzleLevel&r=1&a=0&s=$soundEnable"
        )
    }

    private fun gameAnswer() {
        // The answer page is refused while any reset remains, so the answer appears only after all
        // ten resets have been used.
        if (this.modelAnswer > 0) return
        if (soundEnable == 1) {
            soundPool.play(soundRetry, 1.0f, 1.0f, 0, 0, 1.0f)
        }
        vBoxWebView.settings.javaScriptEnabled = true
        vBoxWebView.settings.domStorageEnabled = true
        vBoxWebView.settings.mediaPlaybackRequiresUserGesture = false
        vBoxWebView.loadUrl(
            "file:///android_asset/web/index.html?locale=$localeLanguage&p=$puzzleLevel&r=0&a=1&s=$soundEnable"
        )
    }

    private fun saveThemeNumber() {
        val pref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        val editor = pref.edit()
        editor.putInt(THEME_NUMBER, themeNumber)
        editor.apply()
    }

    private fun loadThemeNumber() {
        val pref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        // A missing key yields theme 0, which setTheme maps to light mode.
        themeNumber = pref.getInt(THEME_NUMBER, 0)
    }

    private fun setTheme() {
        // Values other than 0 or 1 leave the current night mode setting as it is.
        when (themeNumber) {
            0 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
    }

    private fun savePuzzleLevel() {
        val pref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        val editor = pref.edit()
        editor.putInt(PUZZLE_LEVEL, puzzleLevel)
        editor.apply()
    }

    private fun loadPuzzleLevel() {
        val pref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        puzzleLevel = pref.getInt(PUZZLE_LEVEL, 4)
    }

    private fun saveSoundEnable() {
        val pref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        val editor = pref.edit()
        editor.putInt(SOUND_ENABLE, soundEnable)
        editor.apply()
    }

    private fun loadSoundEnable() {
        val pref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        soundEnable = pref.getInt(SOUND_ENABLE, 1)
    }

    private fun saveLocaleLanguage() {
        val pref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(LOCALE_LANGUAGE, localeLanguage)
        editor.apply()
    }

    private fun loadLocaleLanguage() {
        val pref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        localeLanguage = pref.getString(LOCALE_LANGUAGE, "")?:""
    }

    /**
     * This runs before onCreate, so the language is read from the base context's preferences
     * rather than through loadLocaleLanguage. A stored code such as "ja" wraps the context in a
     * configuration for that locale, while an empty string keeps the base context unchanged.
     */
    override fun attachBaseContext(base: Context) {
        val pref = base.getSharedPreferences(SETTINGS, MODE_PRIVATE)
        localeLanguage = pref.getString(LOCALE_LANGUAGE, "")?:""
        val locale: Locale?
        if (localeLanguage != ""){
            locale = Locale(localeLanguage)
        }else{
            locale = null
        }

        if (locale != null) {
            val resources = base.resources
            val configuration = Configuration(resources.configuration)
            // On API 24 and above a LocaleList is applied, and it also becomes the process-wide
            // default list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList = LocaleList(locale)
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
            } else {
                configuration.setLocale(locale)
            }
            // Resources looked up by this activity, such as the reset and answer strings, then
            // come from the chosen locale.
            val context = base.createConfigurationContext(configuration)
            super.attachBaseContext(context)
        } else {
            super.attachBaseContext(base)
        }
    }

    /**
     * The launcher is created as a property initializer so that registration happens before the
     * activity starts, which the Activity Result API requires.
     */
    private val settingStartForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult())
    { result ->
        if (result.resultCode == RESULT_OK) {
            val intent = result.data
            if (intent != null){
                val themeNumberTmp = themeNumber
                // Each setting is compared with its old value and saved only on change. A missing
                // extra falls back to the same default as the preferences and is saved if it
                // differs.
                themeNumber = intent.getIntExtra(THEME_NUMBER, 0)
                if(themeNumberTmp != themeNumber){
                    saveThemeNumber()
                }

                val localeLanguageTmp = localeLanguage
                localeLanguage = intent.getStringExtra(LOCALE_LANGUAGE)?:""
                if(localeLanguageTmp != localeLanguage){
                    saveLocaleLanguage()
                }

                val puzzleLevelTmp = puzzleLevel
                puzzleLevel = intent.getIntExtra(PUZZLE_LEVEL, 4)
                if(puzzleLevelTmp != puzzleLevel){
                    savePuzzleLevel()
                }

                val soundEnableTmp = soundEnable
                soundEnable = intent.getIntExtra(SOUND_ENABLE, 1)
                if(soundEnableTmp != soundEnable){
                    saveSoundEnable()
                }

                // Recreation applies the new locale through attachBaseContext and the theme and
                // level through onCreate. It also returns the web view to start.html via onResume.
                recreate()
            }
        }
    }
}
