package ixvaZa.gtgroup;

/**
 * Static collection of resource identifiers for the application.
 */
public final class R {

  /**
   * Holds static fields that represents a resource identifiers for image drawables (.jpg, .png.
   * etc.) and other files.
   */
  public static final class drawable {
    public static int archive_search_bg = 2131230877;

    public static int gradient_title_background = 2131231136;

    public static int ic_icon = 2131231205;

    public static int logo = 2131231417;

    public static int pad_ing_cloudicon = 2131231605;

    public static int small_icon = 2131231670;

    public static int vi_logo = 2131231679;

    private drawable() {}
  }

  /**
   * Holds static fields that represents a resource identifiers for styles.
   */
  public static final class style {
    public static int AppTheme = 2131951625;

    private style() {}
  }

  /**
   * Holds static fields that represents a resource identifiers for strings.
   */
  public static final class string {
    public static int app_name = 2131886211;

    public static int com_crashlytics_android_build_id = 2131886297;

    public static int default_web_client_id = 2131886318;

    public static int gcm_defaultSenderId = 2131886415;

    public static int google_api_key = 2131886416;

    public static int google_app_id = 2131886417;

    public static int google_crash_reporting_api_key = 2131886418;

    public static int google_storage_bucket = 2131886419;

    public static int privacy = 2131886718;

    public static int project_id = 2131886719;

    public static int term_of_use = 2131886741;

    public static int version_name = 2131886755;

    private string() {}
  }

  /**
   * Holds static fields that represents a resource identifiers for layout xmls.
   */
  public static final class layout {
    public static int dialog_terms_of_use = 2131558506;

    private layout() {}
  }

  private R() {}

  /**
   * Holds static fields that represents a resource identifiers for color values.
   */
  public static final class color {
    public static int bar_color = 2131099690;

    public static int colorAccent = 2131099745;

    public static int colorPrimary = 2131099746;

    public static int colorPrimaryDark = 2131099747;

    public static int small_icon_color = 2131100442;

    private color() {}
  }

  /**
   * Holds static fields that represents a resource identifiers for views.
   */
  public static final class id {
    public static int btn_agree = 2131361994;

    public static int btn_cancel = 2131361995;

    public static int layout_dialog_base = 2131362317;

    public static int tv_privacy = 2131362858;

    public static int tv_terms_of_use = 2131362866;

    public static int webView = 2131362901;

    private id() {}
  }

  /**
   * Holds static fields that represents a resource identifiers for xml files.
   */
  public static final class xml {
    public static int filepath = 2132082689;

    public static int network_security_config = 2132082692;

    private xml() {}
  }
}
