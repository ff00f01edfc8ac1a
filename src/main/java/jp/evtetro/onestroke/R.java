package jp.evtetro.onestroke;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int black = 0x7f050021;
    public static final int main_setting_bg = 0x7f05020b;
    public static final int main_start_bg = 0x7f05020c;
    public static final int purple_200 = 0x7f0502ea;
    public static final int purple_500 = 0x7f0502eb;
    public static final int purple_700 = 0x7f0502ec;
    public static final int setting_apply_bg = 0x7f0502f3;
    public static final int setting_cancel_bg = 0x7f0502f4;
    public static final int teal_200 = 0x7f0502fb;
    public static final int teal_700 = 0x7f0502fc;
    public static final int text = 0x7f0502fd;
    public static final int white = 0x7f050300;
  }

  public static final class drawable {
    private drawable() {}

    public static final int ic_launcher_background = 0x7f0700a9;
    public static final int ic_launcher_foreground = 0x7f0700aa;
  }

  public static final class id {
    private id() {}

    public static final int ad_container = 0x7f080046;
    public static final int boxWebView = 0x7f080065;
    public static final int divider1 = 0x7f0800a7;
    public static final int layoutButtons = 0x7f0800f2;
    public static final int layoutHeader = 0x7f0800f3;
    public static final int radioLanguageBg = 0x7f080163;
    public static final int radioLanguageCs = 0x7f080164;
    public static final int radioLanguageDa = 0x7f080165;
    public static final int radioLanguageDe = 0x7f080166;
    public static final int radioLanguageEl = 0x7f080167;
    public static final int radioLanguageEn = 0x7f080168;
    public static final int radioLanguageEs = 0x7f080169;
    public static final int radioLanguageEt = 0x7f08016a;
    public static final int radioLanguageFi = 0x7f08016b;
    public static final int radioLanguageFr = 0x7f08016c;
    public static final int radioLanguageHu = 0x7f08016d;
    public static final int radioLanguageIt = 0x7f08016e;
    public static final int radioLanguageJa = 0x7f08016f;
    public static final int radioLanguageLt = 0x7f080170;
    public static final int radioLanguageLv = 0x7f080171;
    public static final int radioLanguageNl = 0x7f080172;
    public static final int radioLanguagePl = 0x7f080173;
    public static final int radioLanguagePt = 0x7f080174;
    public static final int radioLanguageRo = 0x7f080175;
    public static final int radioLanguageRu = 0x7f080176;
    public static final int radioLanguageSk = 0x7f080177;
    public static final int radioLanguageSv = 0x7f080178;
    public static final int radioLanguageSystem = 0x7f080179;
    public static final int radioLanguageTh = 0x7f08017a;
    public static final int radioLanguageZh = 0x7f08017b;
    public static final int spinnerLevel = 0x7f0801bb;
    public static final int switchSoundEnable = 0x7f0801d1;
    public static final int switchTheme = 0x7f0801d2;
    public static final int textAnswer = 0x7f0801e3;
    public static final int textApply = 0x7f0801e4;
    public static final int textCancel = 0x7f0801e5;
    public static final int textReset = 0x7f0801e7;
    public static final int textSetting = 0x7f0801e8;
    public static final int textStart = 0x7f0801eb;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_main = 0x7f0b001c;
    public static final int activity_setting = 0x7f0b001d;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0d0000;
    public static final int ic_launcher_round = 0x7f0d0001;
  }

  public static final class raw {
    private raw() {}

    public static final int retry = 0x7f0f0000;
    public static final int start = 0x7f0f0001;
  }

  public static final class string {
    private string() {}

    public static final int answer = 0x7f10001c;
    public static final int app_name = 0x7f10001d;
    public static final int apply = 0x7f10001f;
    public static final int cancel = 0x7f10002d;
    public static final int darkTheme = 0x7f100045;
    public static final int dummy = 0x7f100046;
    public static final int language = 0x7f100052;
    public static final int languageBg = 0x7f100053;
    public static final int languageCs = 0x7f100054;
    public static final int languageDa = 0x7f100055;
    public static final int languageDe = 0x7f100056;
    public static final int languageEl = 0x7f100057;
    public static final int languageEn = 0x7f100058;
    public static final int languageEs = 0x7f100059;
    public static final int languageEt = 0x7f10005a;
    public static final int languageFi = 0x7f10005b;
    public static final int languageFr = 0x7f10005c;
    public static final int languageHu = 0x7f10005d;
    public static final int languageIt = 0x7f10005e;
    public static final int languageJa = 0x7f10005f;
    public static final int languageLt = 0x7f100060;
    public static final int languageLv = 0x7f100061;
    public static final int languageNl = 0x7f100062;
    public static final int languageNote = 0x7f100063;
    public static final int languagePl = 0x7f100064;
    public static final int languagePt = 0x7f100065;
    public static final int languageRo = 0x7f100066;
    public static final int languageRu = 0x7f100067;
    public static final int languageSk = 0x7f100068;
    public static final int languageSv = 0x7f100069;
    public static final int languageSystem = 0x7f10006a;
    public static final int languageTh = 0x7f10006b;
    public static final int languageZh = 0x7f10006c;
    public static final int level = 0x7f10006d;
    public static final int locale = 0x7f10006e;
    public static final int reset = 0x7f1000e4;
    public static final int setting = 0x7f1000f0;
    public static final int sound = 0x7f1000f3;
    public static final int start = 0x7f1000f4;
    public static final int usage = 0x7f1000f6;
    public static final int usage1 = 0x7f1000f7;
  }

  public static final class style {
    private style() {}

    public static final int Theme_OneStroke = 0x7f110269;
  }
}
