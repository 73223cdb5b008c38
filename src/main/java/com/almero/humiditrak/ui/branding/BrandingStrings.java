/*
 * Defines a flat catalog of named String values with no behavior: every field is public, static
 * and non-final, and each holds an identifier-like string such as features, userInterface or
 * backgroundColor. The field names group the values by prefix into a FEATURES family and a
 * USER_INTERFACE family with many sub-groups, but the strings themselves do not carry those
 * prefixes. Other code reads the fields directly, and with no methods there is no call order to
 * keep beyond the class being initialized on first field access. Many values repeat across fields,
 * so equal strings stored under different field names cannot be told apart by the string alone.
 */
package com.almero.humiditrak.ui.branding;

/**
 * There are no methods or instance fields, so an instance made through the implicit public
 * constructor holds nothing, and all use goes through the class name. The static initializers run
 * once per loaded class, top to bottom, the first time a field is read or written, and every
 * reader then shares that single copy of each value.
 */
public class BrandingStrings {

    /**
     * Like every field in this class, it lacks final, so it is not a compile-time constant.
     * Readers in other classes fetch it at run time instead of having the literal copied in, it
     * cannot be a case label in a switch statement, and an assignment from anywhere replaces the
     * value for all later readers.
     */
    public static String VENDOR_ID_STRING = "storeVendor";

    /**
     * The value is the single word features; the FEATURES_ fields that follow hold their own short
     * strings, such as otau or calibration, which do not include this word, so each value stands
     * on its own.
     */
    public static String FEATURES = "features";
    /**
     * String.equals is exact and case-sensitive, so otau matches this field while OTAU, or otau
     * with a trailing space, does not; the same holds for every value in the class.
     */
    public static String FEATURES_OTAU = "otau";
    public static String FEATURES_MTA = "mta";
    public static String FEATURES_LINK_DIALOG = "linkDialog";
    public static String FEATURES_CALIBRATION = "calibration";
    public static String FEATURES_PURCHASING = "purchasing";
    public static String FEATURES_USE_REORDER_PROFILE_ONLY = "purchsingReorderProfileOnly";
    public static String FEATURES_DEFAULT_CONTAINER_NAME = "defaultContainerName";
    public static String FEATURES_CONTAINER_METADATA_TYPES = "containerMetadataTypes";
    public static String FEATURES_CONTAINER_METADATA_TYPES_TYPE_NAME = "typeName";
    public static String FEATURES_CONTAINER_METADATA_TYPES_TEMP_LOW = "tempLow";
    public static String FEATURES_CONTAINER_METADATA_TYPES_TEMP_HIGH = "tempHigh";
    public static String FEATURES_CONTAINER_METADATA_TYPES_HUMIDITY_LOW = "humidityLow";
    public static String FEATURES_CONTAINER_METADATA_TYPES_HUMIDITY_HIGH = "humidityHigh";
    /**
     * The four fields whose names end in _BY_CONFIG hold values ending in Default instead, for
     * example temperatureAveragingWindowDefault, so a text search for the value will not surface
     * the BY_CONFIG wording.
     */
    public static String FEATURES_CONTAINER_METADATA_TYPES_TEMPERATURE_AVERAGING_WINDOW_DEFAULT_BY_CONFIG = "temperatureAveragingWindowDefault";
    public static String FEATURES_CONTAINER_METADATA_TYPES_TEMPERATURE_REMINDER_TIME_DEFAULT_BY_CONFIG = "temperatureReminderTimeDefault";
    public static String FEATURES_CONTAINER_METADATA_TYPES_HUMIDITY_AVERAGING_WINDOW_DEFAULT_BY_CONFIG = "humidityAveragingWindowDefault";
    public static String FEATURES_CONTAINER_METADATA_TYPES_HUMIDITY_REMINDER_TIME_DEFAULT_BY_CONFIG = "humidityReminderTimeDefault";

    /**
     * The field names here end in MOTION and PROXIMITY while the values add Enabled, as in
     * motionEnabled; the two strings are distinct from each other and from every other value in
     * the class.
     */
    public static String FEATURES_CONTAINER_METADATA_TYPES_MOTION = "motionEnabled";
    public static String FEATURES_CONTAINER_METADATA_TYPES_PROXIMITY = "proximityEnabled";

    public static String FEATURES_CONTAINER_METADATA_TYPES_TYPE_FIELDS = "typeFields";
    /**
     * The BRAND_TYPE_FIELDS name maps to containerBrands, which shares no word with the typeFields
     * value just above; the two are distinct strings despite the similar field names.
     */
    public static String FEATURES_CONTAINER_METADATA_BRAND_TYPE_FIELDS = "containerBrands";
    public static String FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE = "fieldType";
    /**
     * These nine fields, from string through instruction, hold distinct values, so an equals test
     * against them matches at most one; six use the FIELD_TYPE_ prefix and three use FIELDS_TYPE_,
     * so a search by prefix must cover both. A startsWith test would not separate them:
     * "stringWithButton".startsWith("string") is true.
     */
    public static String FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_STRING = "string";
    public static String FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_STRING_WITH_BUTTON = "stringWithButton";
    public static String FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_DATE = "date";
    public static String FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_BRAND = "brand";
    public static String FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_SELECTION = "selection";
    public static String FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_NUMBER = "number";
    public static String FEATURES_CONTAINER_METADATA_TYPES_FIELDS_TYPE_SWITCH = "switch";
    public static String FEATURES_CONTAINER_METADATA_TYPES_FIELDS_TYPE_SPACER = "spacer";
    public static String FEATURES_CONTAINER_METADATA_TYPES_FIELDS_TYPE_INSTRUCTION = "instruction";
    public static String FEATURES_CONTAINER_METADATA_TYPES_FIELD_NAME = "fieldName";
    public static String FEATURES_CONTAINER_METADATA_TYPES_PLACEHOLDER = "placeholder";
    public static String FEATURES_CONTAINER_METADATA_TYPES_REQUIRED = "required";

    /**
     * Its value lowBatteryInstructions is not equal to the instruction field-type value, even
     * though both field names mention instruction, so a comparison against one never matches the
     * other.
     */
    public static String FEATURES_LOW_BATTERY_TYPE_INSTRUCTION = "lowBatteryInstructions";

    /**
     * These nine brand fields, brandName through shopItemSubtitle, hold distinct strings;
     * brandName is not the same as the brandImageName held by the splash, login and summary
     * fields.
     */
    public static String FEATURES_CONTAINER_METADATA_BRAND_NAME = "brandName";
    public static String FEATURES_CONTAINER_METADATA_BRAND_IMAGE_NAME = "logoImageName";
    public static String FEATURES_CONTAINER_METADATA_BRAND_CONTAINER_ICONE_NAME = "containerIconName";
    public static String FEATURES_CONTAINER_METADATA_BAEND_LEARN_MORE_URL = "learnMoreUrl";
    public static String FEATURES_CONTAINER_METADATA_BRAND_HEX = "containerIconBackgroundColorHex";
    /**
     * shopURL ends in uppercase URL while the learnMoreUrl value above ends in Url; with
     * case-sensitive equals, shopUrl would match neither field.
     */
    public static String FEATURES_CONTAINER_METADATA_BRAND_SHOP_URL = "shopURL";
    public static String FEATURES_CONTAINER_METADATA_BRAND_ITEM_IMAGE_NAME = "shopItemImageName";
    public static String FEATURES_CONTAINER_METADATA_BRAND_ITEM_TIRLE_NAME = "shopItemTitle";
    public static String FEATURES_CONTAINER_METADATA_BRAND_SHOP_ITEM_SUBTITLE = "shopItemSubtitle";

    public static String USER_INTERFACE = "userInterface";
    public static String USER_INTERFACE_STYLE = "style";
    /**
     * fonts here and font under USER_INTERFACE_FONT_NAME differ by one letter: equals tells them
     * apart, but "fonts".startsWith("font") is true, so a prefix match would treat them as one.
     */
    public static String USER_INTERFACE_FONTS = "fonts";
    public static String USER_INTERFACE_COLORS = "colors";
    public static String USER_INTERFACE_LAYERS = "layers";
    public static String USER_INTERFACE_LOGIN_VIEW = "loginView";
    public static String USER_INTERFACE_SPLASH_VIEW = "splashView";
    public static String USER_INTERFACE_INTRO_VIEW = "introView";
    public static String USER_INTERFACE_FORGOT_PASSWORD_VIEW = "forgotPasswordView";
    public static String USER_INTERFACE_SIGNUP_VIEW = "signupView";
    public static String USER_INTERFACE_HOME_VIEW = "homeView";
    public static String USER_INTERFACE_SUMMARY_VIEW = "summaryView";
    /**
     * learnView is also the value of USER_INTERFACE_LEARN_MORE_VIEW, so the two fields are
     * interchangeable wherever only the string is compared.
     */
    public static String USER_INTERFACE_LEARN_VIEW = "learnView";
    public static String USER_INTERFACE_CALIBRATION_VIEW = "calibrationView";
    public static String USER_INTERFACE_PURCHASING_VIEW = "purchasingView";
    public static String USER_INTERFACE_LEFT_SIDE_VIEW = "leftSideView";
    public static String USER_INTERFACE_NAVIGATION_VIEW = "navigation";
    public static String USER_INTERFACE_SUB_VIEW = "subView";
    /**
     * The value viewType is also held by USER_INTERFACE_LEFT_SIDE_VIEW_TYPE,
     * USER_INTERFACE_HOME_VIEW_VIEW_TYPE and USER_INTERFACE_SUMMARY_VIEW_TYPE, and all four
     * compare equal. USER_INTERFACE_DETAILS_VIEW_TYPE is not among them, because its value is
     * details.
     */
    public static String USER_INTERFACE_VIEW_TYPE = "viewType";
    public static String USER_INTERFACE_SETTINGS_TYPE = "settingsType";

    public static String USER_INTERFACE_ADD_NEW_SENSOR_VIEW = "addNewSensorView";
    /**
     * The value is settingsView, which has no instrument wording; it differs from settingsButton
     * and settingsType, so each of those three compares unequal to the others.
     */
    public static String USER_INTERFACE_INSTRUMENT_SETTINGS_VIEW = "settingsView";

    public static String USER_INTERFACE_FONT_NAME = "font";
    public static String USER_INTERFACE_FONT_CAPITALIZE_TEXT = "capitalizeText";
    public static String USER_INTERFACE_FONT_SIZE = "size";
    public static String USER_INTERFACE_FONT_KERNING = "kerning";

    public static String USER_INTERFACE_COLOR_TYPE = "type";
    /**
     * The field name says VALUE but the string is hex; together with type and alpha it forms a set
     * of three distinct colour-entry names.
     */
    public static String USER_INTERFACE_COLOR_VALUE = "hex";
    public static String USER_INTERFACE_COLOR_ALPHA = "alpha";

    /**
     * Each of the six colour properties in this layer group has an alpha twin whose value is the
     * colour value plus Alpha, for example textColor and textColorAlpha; equals separates each
     * pair, but a startsWith test on textColor matches both.
     */
    public static String USER_INTERFACE_LAYER_BORDER_COLOR = "borderColor";
    public static String USER_INTERFACE_LAYER_BORDER_COLOR_ALPHA = "borderColorAlpha";
    public static String USER_INTERFACE_LAYER_BORDER_WIDTH = "borderWidth";
    public static String USER_INTERFACE_LAYER_BORDER_CORNER_RADIOUS = "cornerRadious";
    /**
     * backgroundColor is also the value of the splash, login, forgot-password and signup
     * background colour fields, five equal strings in all; backgroundColorTitle in the
     * forgot-password group starts with it but is a different string.
     */
    public static String USER_INTERFACE_LAYER_BACKGROUND_COLOR = "backgroundColor";
    public static String USER_INTERFACE_LAYER_BACKGROUND_COLOR_ALPHA = "backgroundColorAlpha";
    public static String USER_INTERFACE_LAYER_TEXT_COLOR = "textColor";
    public static String USER_INTERFACE_LAYER_TEXT_COLOR_ALPHA = "textColorAlpha";
    public static String USER_INTERFACE_LAYER_DISABLED_TEXT_COLOR = "disabledTextColor";
    public static String USER_INTERFACE_LAYER_DISABLED_TEXT_COLOR_ALPHA = "disabledTextColorAlpha";
    public static String USER_INTERFACE_LAYER_DISABLED_BACKGROUND_COLOR = "disabledBackgroundColor";
    public static String USER_INTERFACE_LAYER_DISABLED_BACKGROUND_COLOR_ALPHA = "disabledBackgroundColorAlpha";
    public static String USER_INTERFACE_LAYER_DISABLED_BORDER_COLOR = "disabledBorderColor";
    public static String USER_INTERFACE_LAYER_DISABLED_BORDER_COLOR_ALPHA = "disabledBorderColorAlpha";

    /**
     * The field name says BASE_BUTTON while the value is fancyButtonBaseDesign, so a search for
     * either text alone finds only one side of the pairing.
     */
    public static String USER_INTERFACE_LAYER_BASE_BUTTON = "fancyButtonBaseDesign";

    public static String USER_INTERFACE_LAYER_METADATA = "metadata";
    public static String USER_INTERFACE_LAYER_NEW_SENSOR_DIALOG = "newSensorDialog";
    /**
     * noticeDialogButton and noticeDialogCancelButton share the noticeDialog start, but neither is
     * a prefix of the other, so even a startsWith test on the full value separates them.
     */
    public static String USER_INTERFACE_LAYER_NOTICE_DIALOG_BUTTON = "noticeDialogButton";
    public static String USER_INTERFACE_LAYER_NOTICE_DIALOG_CANCEL_BUTTON = "noticeDialogCancelButton";

    public static String USER_INTERFACE_CELL_CONFIG_SUBTITLE_RIGHT_ALIGNED = "subtitleRightAligned";
    /**
     * titleFont is a prefix of titleFontSize, and subtitleFont of subtitleFontSize, so only full
     * equality distinguishes these cell-config names; subtitleFontSize is also the value of
     * USER_INTERFACE_SETTINGS_MENU_ITEM_SUBTITLE_FONT_SIZE.
     */
    public static String USER_INTERFACE_CELL_CONFIG_TITLE_FONT = "titleFont";
    public static String USER_INTERFACE_CELL_CONFIG_TITLE_COLOR = "titleColor";
    public static String USER_INTERFACE_CELL_CONFIG_SUBTITLE_FONT = "subtitleFont";
    public static String USER_INTERFACE_CELL_CONFIG_SUBTITLE_COLOR = "subtitleColor";
    public static String USER_INTERFACE_CELL_CONFIG_SUBTITLE_BACKGROUND_COLOR = "subtitleBackgroundColor";
    public static String USER_INTERFACE_CELL_CONFIG_TITLE_FONT_SIZE = "titleFontSize";
    public static String USER_INTERFACE_CELL_CONFIG_SUBTITLE_FONT_SIZE = "subtitleFontSize";
    public static String USER_INTERFACE_CELL_CONFIG_HEIGHT = "height";

    /**
     * The splash keys use the same five strings as the login keys below: brandImageName,
     * poweredByRalrovoImageName, backgroundImageName, backgroundColor and showBrand. Only the
     * field names differ.
     */
    public static String USER_INTERFACE_SPLASH_BRAND_IMAGE_NAME = "brandImageName";
    public static String USER_INTERFACE_SPLASH_POWERED_BY_RALROVO_IMAGE_NAME = "poweredByRalrovoImageName";
    public static String USER_INTERFACE_SPLASH_BACKGROUND_IMAGE_NAME = "backgroundImageName";
    public static String USER_INTERFACE_SPLASH_BACKGROUND_COLOR = "backgroundColor";
    public static String USER_INTERFACE_SPLASH_SHOW_BRAND = "showBrand";

    public static String USER_INTERFACE_INTRO_LOGIN_BUTTON_TEXT_COLOR = "loginButtonTextColor";
    public static String USER_INTERFACE_PAGER_SELECTED_COLOR = "pagerSelectedColor";
    /**
     * pagerUnSelectedColor has an uppercase S; equals would reject pagerUnselectedColor, and only
     * equalsIgnoreCase would accept it.
     */
    public static String USER_INTERFACE_PAGER_UNSELECTED_COLOR = "pagerUnSelectedColor";
    public static String USER_INTERFACE_PAGER_VIEW_TEXT_COLOR = "pagerViewTextColor";

    public static String USER_INTERFACE_LOGIN_BRAND_IMAGE_NAME = "brandImageName";
    /**
     * Despite BACKGROUND in the field name, the value is brandImageHeight, which begins like
     * brandImageName above it and is distinct from backgroundImageName below.
     */
    public static String USER_INTERFACE_LOGIN_BACKGROUND_IMAGE_HEIGHT = "brandImageHeight";
    public static String USER_INTERFACE_LOGIN_BACKGROUND_IMAGE_NAME = "backgroundImageName";
    public static String USER_INTERFACE_LOGIN_BACKGROUND_COLOR = "backgroundColor";
    public static String USER_INTERFACE_LOGIN_POWERED_BY_RALROVO_IMAGE_NAME = "poweredByRalrovoImageName";
    public static String USER_INTERFACE_LOGIN_EMAIL_ICON_IMAGE_NAME = "emailIconImageName";
    public static String USER_INTERFACE_LOGIN_PASSWORD_ICON_IMAGE_NAME = "passwordIconImageName";
    public static String USER_INTERFACE_LOGIN_FORGOT_PASSWORD_COLOR = "forgotPasswordColor";
    public static String USER_INTERFACE_LOGIN_SHOW_BRAND = "showBrand";
    /**
     * separatorDashed is also held by the forgot-password, signup, left-side, history and details
     * fields of that name, six fields in all; separatorHeight appears in four fields and
     * separatorColor in three, and each set compares equal across groups.
     */
    public static String USER_INTERFACE_LOGIN_SEPARATOR_DASHED = "separatorDashed";
    public static String USER_INTERFACE_LOGIN_SEPARATOR_HEIGHT = "separatorHeight";
    public static String USER_INTERFACE_LOGIN_SEPARATOR_COLOR = "separatorColor";
    /**
     * textFieldColor and textFieldPlaceholderColor use an uppercase F, while the signup group's
     * textfieldColor uses a lowercase f; equals treats them as different strings, and only
     * equalsIgnoreCase would match them.
     */
    public static String USER_INTERFACE_LOGIN_FIELD_TEXT_COLOR = "textFieldColor";
    public static String USER_INTERFACE_LOGIN_FIELD_HINT_COLOR = "textFieldPlaceholderColor";

    public static String USER_INTERFACE_FORGOT_PASSWORD_CONTAINER_SIDE_OFFSET = "containerSideOffset";
    public static String USER_INTERFACE_FORGOT_PASSWORD_EMAIL_HINT_LABEL_COLOR = "emailHintLabelColor";
    public static String USER_INTERFACE_FORGOT_PASSWORD_EMAIL_HINT_LABEL_FONT = "emailHintLabelFont";
    /**
     * emailTextfieldFont and emailTextfieldPlaceholderColor spell textfield in lowercase, like the
     * signup group rather than the login group's textField.
     */
    public static String USER_INTERFACE_FORGOT_PASSWORD_EMAIL_TEXT_FIELD_FONT = "emailTextfieldFont";
    public static String USER_INTERFACE_FORGOT_PASSWORD_BACKGROUND_COLOR = "backgroundColor";
    /**
     * backgroundColorTitle starts with the backgroundColor value above, so only exact equality
     * keeps the two apart.
     */
    public static String USER_INTERFACE_FORGOT_PASSWORD_BACKGROUND_COLOR_TITLE = "backgroundColorTitle";
    public static String USER_INTERFACE_FORGOT_PASSWORD_EMAIL_TEXT_FIELD_PLACEHOLDER_COLOR = "emailTextfieldPlaceholderColor";
    public static String USER_INTERFACE_FORGOT_PASSWORD_SEPARATOR_HEIGHT = "separatorHeight";
    public static String USER_INTERFACE_FORGOT_PASSWORD_SEPARATOR_TOP_OFFSET = "separatorTopOffset";
    public static String USER_INTERFACE_FORGOT_PASSWORD_SEPARATOR_COLOR = "separatorColor";
    public static String USER_INTERFACE_FORGOT_PASSWORD_ASTERISK_COLOR = "asteriskColor";
    public static String USER_INTERFACE_FORGOT_PASSWORD_HINT_COLOR = "forgotPasswordHintColor";
    public static String USER_INTERFACE_FORGOT_PASSWORD_HINT_FONT = "forgotPasswordHintFont";
    public static String USER_INTERFACE_FORGOT_PASSWORD_SEPARATOR_DASHED = "separatorDashed";
    /**
     * The four sendResetEmailButton values share that prefix and differ only in their endings:
     * SideOffset, Height, TitleColor or BackgroundColor.
     */
    public static String USER_INTERFACE_FORGOT_PASSWORD_SEND_RESET_EMAIL_BUTTON_SIDE_OFFSET = "sendResetEmailButtonSideOffset";
    public static String USER_INTERFACE_FORGOT_PASSWORD_SEND_RESET_EMAIL_BUTTON_HEIGHT = "sendResetEmailButtonHeight";
    public static String USER_INTERFACE_FORGOT_PASSWORD_SEND_RESET_EMAIL_BUTTON_TITLE_COLOR = "sendResetEmailButtonTitleColor";
    public static String USER_INTERFACE_FORGOT_PASSWORD_SEND_RESET_EMAIL_BUTTON_BACKGROUND_COLOR = "sendResetEmailButtonBackgroundColor";


    /**
     * The seventeen colour names from primary through red are all distinct within this group.
     * secondary is a prefix of secondaryLight, and background is a prefix of backgroundColor
     * elsewhere, so these also need exact comparison.
     */
    public static String USER_INTERFACE_COLOR_PRIMARY = "primary";
    public static String USER_INTERFACE_COLOR_BLACK = "black";
    public static String USER_INTERFACE_COLOR_SECONDARY = "secondary";
    public static String USER_INTERFACE_COLOR_SECONDARY_LIGHT = "secondaryLight";
    public static String USER_INTERFACE_COLOR_TERTIARY = "tertiary";
    public static String USER_INTERFACE_COLOR_WHITE = "white";
    public static String USER_INTERFACE_COLOR_UNITS_NOR = "units_nor";
    public static String USER_INTERFACE_COLOR_BACKGROUND = "background";

    public static String USER_INTERFACE_COLOR_LIGHT_GREY = "lightGrey";
    /**
     * The field name ends in LIGHT_GREY_D, but the value is dGrey, which shares no text with
     * lightGrey on the line above.
     */
    public static String USER_INTERFACE_COLOR_LIGHT_GREY_D = "dGrey";
    public static String USER_INTERFACE_COLOR_DARK_GREY = "darkGrey";
    public static String USER_INTERFACE_COLOR_DARK_BLUE = "darkBlue";
    public static String USER_INTERFACE_COLOR_BLUE = "blue";
    public static String USER_INTERFACE_COLOR_ORANGE_ALERT = "orangeAlert";
    public static String USER_INTERFACE_COLOR_DISABLED_TEXT = "disabledText";
    public static String USER_INTERFACE_COLOR_MEDIUM_GREEN = "mediumGreen";
    public static String USER_INTERFACE_COLOR_RED = "red";

    public static String USER_INTERFACE_FONT_REQULAR = "regular";
    public static String USER_INTERFACE_FONT_BOLD = "bold";
    /**
     * DINCond-Bold is the only font value that starts with an uppercase letter, and it is one of
     * three containing a hyphen, with bold-button and regularLight-small. Because of case,
     * "DINCond-Bold".endsWith("bold") is false, and bold is a prefix of bold-button.
     */
    public static String USER_INTERFACE_FONT_DINCOND_BOLD = "DINCond-Bold";
    public static String USER_INTERFACE_FONT_BOLD_BUTTON = "bold-button";
    public static String USER_INTERFACE_FONT_REGULAR_LIGHT_SMALL = "regularLight-small";
    public static String USER_INTERFACE_FONT_OSWALD_LIGHT = "oswaldLight";
    public static String USER_INTERFACE_FONT_SEMI_BOLD = "semiBold";
    public static String USER_INTERFACE_FONT_ITALIC = "italic";
    public static String USER_INTERFACE_FONT_HEAVY = "heavy";
    public static String USER_INTERFACE_FONT_CONDNSED_LIGHT = "condensedLight";
    public static String USER_INTERFACE_FONT_OSWALD_EXTRA_LIGHT = "oswaldExtraLight";


    /**
     * The three signup layer values signupDoneButton, nextButton and termsOfUseButton are
     * distinct, and signupDoneButton does not prefix any of the doneButton values below.
     */
    public static String USER_INTERFACE_SIGNUP_BUTTON_DONE_LAYER = "signupDoneButton";
    public static String USER_INTERFACE_SIGNUP_BUTTON_NEXT_LAYER = "nextButton";
    public static String USER_INTERFACE_SIGNUP_BUTTON_TERMS_OF_USE_LAYER = "termsOfUseButton";
    public static String USER_INTERFACE_SIGNUP_HEADER_TEXT = "headerText";
    public static String USER_INTERFACE_SIGNUP_HEADER_FONT = "headerFont";
    public static String USER_INTERFACE_SIGNUP_HEADER_TEXT_COLOR = "headerTextColor";
    public static String USER_INTERFACE_SIGNUP_HEADER_IMAGE_NAME = "headerImageName";
    public static String USER_INTERFACE_SIGNUP_HEADER_IMAGE_HEIGHT = "headerImageHeight";
    public static String USER_INTERFACE_SIGNUP_BACKGROUND_IMAGE_NAME = "backgroundImageName";
    public static String USER_INTERFACE_SIGNUP_BACKGROUND_COLOR = "backgroundColor";
    public static String USER_INTERFACE_SIGNUP_SEPARATOR_DASHED = "separatorDashed";
    public static String USER_INTERFACE_SIGNUP_SEPARATOR_HEIGHT = "separatorHeight";
    public static String USER_INTERFACE_SIGNUP_SEPARATOR_COLOR = "separatorColor";
    /**
     * textfieldColor and textfieldHintColor spell textfield in lowercase, unlike the login group's
     * textField values, so the two groups' strings are never equal under equals.
     */
    public static String USER_INTERFACE_SIGNUP_TEXT_FIELD_COLOR = "textfieldColor";
    public static String USER_INTERFACE_SIGNUP_TEXT_FIELD_HINT_COLOR = "textfieldHintColor";
    public static String USER_INTERFACE_SIGNUP_LABEL_COLOR = "labelColor";
    public static String USER_INTERFACE_SIGNUP_LABEL_FONT = "labelFont";
    public static String USER_INTERFACE_SIGNUP_TEXT_FIELD_FONT = "textfieldFont";
    /**
     * Seven signup values begin with doneButton, ending in TextColor, BackgroundColor,
     * DisabledBackgroundColor, BorderColor, DisabledBorderColor, Height and SideOffset; each one
     * is a distinct string.
     */
    public static String USER_INTERFACE_SIGNUP_DONE_BUTTON_TEXT_COLOR = "doneButtonTextColor";
    /**
     * The three terms-of-use values share the prefix termsOfUseLabelText;
     * termsOfUseLabelTextLinkColor does not extend termsOfUseLabelTextColor, because Link comes
     * before Color.
     */
    public static String USER_INTERFACE_SIGNUP_TERMS_OF_USE_FONT = "termsOfUseLabelTextFont";
    public static String USER_INTERFACE_SIGNUP_TERMS_OF_USE_TEXT_COLOR = "termsOfUseLabelTextColor";
    public static String USER_INTERFACE_SIGNUP_TERMS_OF_USE_LINK_COLOR = "termsOfUseLabelTextLinkColor";
    public static String USER_INTERFACE_SIGNUP_DONE_BUTTON_BACKGROUND_COLOR = "doneButtonBackgroundColor";;
    public static String USER_INTERFACE_SIGNUP_DONE_BUTTON_DISABLED_BACKGROUND_COLOR = "doneButtonDisabledBackgroundColor";
    public static String USER_INTERFACE_SIGNUP_DONE_BUTTON_BORDER_COLOR = "doneButtonBorderColor";
    public static String USER_INTERFACE_SIGNUP_DONE_BUTTON_DISABLED_BORDER_COLOR = "doneButtonDisabledBorderColor";
    public static String USER_INTERFACE_SIGNUP_DONE_BUTTON_HEIGHT = "doneButtonHeight";
    public static String USER_INTERFACE_SIGNUP_DONE_BUTTON_SIDE_OFFSET = "doneButtonSideOffset";
    public static String USER_INTERFACE_SIGNUP_CHECKBOX_COLOR = "checkboxColor";
    public static String USER_INTERFACE_SIGNUP_IS_TOS_UNDERLINED= "isTosUnderlined";

    public static String USER_INTERFACE_LEFT_SIDE_VIEW_TYPE = "viewType";
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_BACKGROUND_IMAGE_NAME = "backgroundImageName";
    /**
     * defaultAccountImage is a prefix of the defaultAccountImageColorFilter value on the next
     * line, so the two need exact comparison.
     */
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_DEFAULT_ACCOUNT_IMAGE = "defaultAccountImage";
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_DEFAULT_ACCOUNT_IMAGE_COLOR_FILTER = "defaultAccountImageColorFilter";
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_SEPARATOR_DASHED = "separatorDashed";
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_SEPARATOR_HEIGHT = "separatorHeight";
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_BORDER_SIZE = "borderSize";

    /**
     * menuItems is also the value of USER_INTERFACE_SETTINGS_BUTTON_MENU_ITEMS. cellType here
     * equals the home-view and settings-menu-item cellType fields, three in all, and title and
     * imageName repeat in the settings-menu-item field and in USER_INTERFACE_IMAGE_NAME.
     */
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_MENU_ITEMS = "menuItems";
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_SECTIONS = "sections";
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_MENU_CELL_TYPE = "cellType";
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_MENU_IMAGE_NAME = "imageName";
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_MENU_TITLE = "title";
    /**
     * The eight menu entries from tags to logout hold distinct values. shop and account are not
     * equal to shopView and accountView, held by the shop and account view fields, although each
     * is a prefix of its counterpart.
     */
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_MENU_TAGS = "tags";
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_MENU_UNITS = "units";
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_MENU_FAQ = "faq";
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_MENU_SHOP = "shop";
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_MENU_MY_ACCOUNT = "account";
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_MENU_CONTACT_SUPPORT = "contactSupport";
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_MENU_WHATS_NEW = "whatsNew";
    public static String USER_INTERFACE_LEFT_SIDE_VIEW_MENU_LOGOUT = "logout";

    public static String USER_INTERFACE_DIAL_VIEW = "dialView";
    public static String USER_INTERFACE_DIAL_ONE_RING_DIAL = "oneRingDial";
    public static String USER_INTERFACE_DIAL_GOOD_COLOR = "goodColor";
    public static String USER_INTERFACE_DIAL_BAD_COLOR = "badColor";
    public static String USER_INTERFACE_DIAL_TICK_FONT = "tickFont";
    public static String USER_INTERFACE_DIAL_SHADOW_RADIUS_SCALAR = "shadowRadiusScalar";
    public static String USER_INTERFACE_DIAL_SHADOW_OPACITY_SCALAR = "shadowOpacityScalar";
    /**
     * The field ends in LARGE_DIAL_FONT, but the value ends in FontConfig, as do the summary
     * status and last-update label fonts; many other font values, such as tickFont, end in plain
     * Font, so a comparison must use the exact ending.
     */
    public static String USER_INTERFACE_DIAL_LARGE_DIAL_FONT = "largeDialLabelFontConfig";
    public static String USER_INTERFACE_DIAL_LARGE_DIAL_LABEL_TEXT_COLOR = "largeDialLabelTextColor";


    public static String USER_INTERFACE_HOME_VIEW_VIEW_TYPE = "viewType";
    public static String USER_INTERFACE_HOME_VIEW_CELL_TYPE = "cellType";
    public static String USER_INTERFACE_HOME_VIEW_TITLE_COLOR = "titleTextColor";
    /**
     * The IMAGE_COLOR field holds imageTextColor, and titleTextColor above it has the same ending;
     * both field names leave out the Text part.
     */
    public static String USER_INTERFACE_HOME_VIEW_IMAGE_COLOR = "imageTextColor";
    public static String USER_INTERFACE_HOME_VIEW_LEFT_BAR_BUTTON_IMAGE = "leftBarButtonImage";
    public static String USER_INTERFACE_HOME_VIEW_RIGHT_BAR_BUTTON_IMAGE = "rightBarButtonImage";
    public static String USER_INTERFACE_HOME_VIEW_HUMIDITY_LABEL_FONT = "humidityLabelFont";
    public static String USER_INTERFACE_HOME_VIEW_TEMPERATURE_LABEL_FONT = "temperatureLabelFont";


    public static String USER_INTERFACE_HISTORY_VIEW = "historyView";
    public static String USER_INTERFACE_TAB_VIEW = "tabView";

    public static String USER_INTERFACE_SUMMARY_VIEW_TYPE = "viewType";
    /**
     * brandImageName is shared with the splash and login fields of the same name, so these three
     * fields compare equal.
     */
    public static String USER_INTERFACE_SUMMARY_BRAND_IMAGE_NAME = "brandImageName";
    public static String USER_INTERFACE_SUMMARY_DIAL_STYLE = "dialStyle";
    public static String USER_INTERFACE_SUMMARY_DIAL_NEEDLE_IMAGE = "dialNeedleImage";

    public static String USER_INTERFACE_LEARN_MORE_VIEW = "learnView";
    /**
     * url is a prefix of the url-dev and url-prod values below, so only exact equality separates
     * them.
     */
    public static String USER_INTERFACE_LEARN_MORE_URL = "url";

    public static String USER_INTERFACE_TAB_VIEW_DEFAULT_TAB = "defaultTab";
    /**
     * settingsButton here equals USER_INTERFACE_SETTINGS_BUTTON, and standardSettingsButton ends
     * with it, so an endsWith test would match the standard type as well.
     */
    public static String USER_INTERFACE_TAB_VIEW_SETTINGS_BUTTON = "settingsButton";
    public static String USER_INTERFACE_TAB_VIEW_TABS = "tabs";
    public static String USER_INTERFACE_TAB_VIEW_NAME = "name";
    public static String USER_INTERFACE_TAB_VIEW_IMAGE = "image";
    public static String USER_INTERFACE_TAB_VIEW_SELECTED_IMAGE = "selectedImage";

    public static String USER_INTERFACE_SETTINGS_BUTTON = "settingsButton";
    /**
     * The two settings-button types, standardSettingsButton and popoverMenu, are distinct strings,
     * and neither equals the settingsButton heading.
     */
    public static String USER_INTERFACE_SETTINGS_BUTTON_TYPE_STANDARD = "standardSettingsButton";
    public static String USER_INTERFACE_SETTINGS_BUTTON_TYPE_POPOVER = "popoverMenu";
    public static String USER_INTERFACE_SETTINGS_BUTTON_MENU_ITEMS = "menuItems";

    /**
     * subtitle in this group is a prefix of several cell-config values, such as subtitleFont and
     * subtitleFontSize, so a startsWith test on it would catch all of them.
     */
    public static String USER_INTERFACE_SETTINGS_MENU_ITEM_CELL_TYPE = "cellType";
    public static String USER_INTERFACE_SETTINGS_MENU_ITEM_TITLE = "title";
    public static String USER_INTERFACE_SETTINGS_MENU_ITEM_SUBTITLE = "subtitle";
    public static String USER_INTERFACE_SETTINGS_MENU_ITEM_BUTTON_TEXT = "buttonText";
    public static String USER_INTERFACE_SETTINGS_MENU_ITEM_SUBTITLE_FONT_SIZE = "subtitleFontSize";

    public static String USER_INTERFACE_SHOP_VIEW = "shopView";
    /**
     * Both dev URL fields hold url-dev and both prod fields hold url-prod, so SHOP_DEV_URL equals
     * MY_ACCOUNT_DEV_URL and SHOP_PROD_URL equals MY_ACCOUNT_PROD_URL.
     */
    public static String USER_INTERFACE_SHOP_DEV_URL = "url-dev";
    public static String USER_INTERFACE_SHOP_PROD_URL = "url-prod";

    public static String USER_INTERFACE_MY_ACCOUNT_VIEW = "accountView";
    public static String USER_INTERFACE_MY_ACCOUNT_DEV_URL = "url-dev";
    public static String USER_INTERFACE_MY_ACCOUNT_PROD_URL = "url-prod";

    /**
     * All nine segmented-control values begin with segmentedControl; the three title colours
     * differ only after segmentedControlTitle, as in NormalHumidityColor versus SelectedColor.
     */
    public static String USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_HEIGHT = "segmentedControlHeight";
    public static String USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_SIDE_MARGIN = "segmentedControlSideMargin";
    public static String USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_SELECTED_TINT_COLOR = "segmentedControlSelectedTintColor";
    public static String USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_NORMAL_TINT_COLOR = "segmentedControlNormalTintColor";
    public static String USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_BACKGROUND_COLOR = "segmentedControlBackgroundColor";
    public static String USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_TITLE_FONT = "segmentedControlTitleFont";
    public static String USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_TITLE_NORMAL_HUMIDITY_COLOR = "segmentedControlTitleNormalHumidityColor";
    public static String USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_TITLE_NORMAL_TEMPERATURE_COLOR = "segmentedControlTitleNormalTemperatureColor";
    public static String USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_TITLE_SELECTED_COLOR = "segmentedControlTitleSelectedColor";

    /**
     * All twenty chart values begin with chartView, and the indicator, label and date-info ones
     * differ only in the words after that, so exact comparison is the test that keeps them apart.
     */
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_TEMPERATURE_LINE_COLOR = "chartViewTemperatureLineColor";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_HUMIDITY_LINE_COLOR = "chartViewHumidityLineColor";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_AVERAGE_TEMPERATURE_NORMAL_INDICATOR = "chartViewAverageTemperatureNormalIndicator";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_AVERAGE_TEMPERATURE_ALERT_INDICATOR = "chartViewAverageTemperatureAlertIndicator";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_AVERAGE_HUMIDITY_NORMAL_INDICATOR = "chartViewAverageHumidityNormalIndicator";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_AVERAGE_HUMIDITY_ALERT_INDICATOR = "chartViewAverageHumidityAlertIndicator";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_AVERAGE_NUMBER_POSITION_TOP = "chartViewAverageNumberPositionTop";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_AVERAGE_NUMBER_LABEL_FONT = "chartViewAverageNumberLabelFont";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_AVERAGE_TEMPERATURE_LABEL_COLOR = "chartViewAverageTemperatureLabelColor";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_AVERAGE_HUMIDIDTY_LABEL_COLOR = "chartViewAveragehumididtyLabelColor";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_ITEM_PRIMARY_BACKGROUND_COLOR = "chartViewItemPrimaryBackgroundColor";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_ITEM_SECONDARY_BACKGROUND_COLOR = "chartViewItemSecondaryBackgroundColor";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_ITEM_SELECTED_BACKGROUND_COLOR = "chartViewItemSelectedBackgroundColor";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_FULL_DATE_INFO_VISIBLE = "chartViewFullDateInfoVisible";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_DATE_INFO_LABEL_NORMAL_COLOR = "chartViewDateInfoLabelNormalColor";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_DATE_INFO_LABEL_SELECTED_HUMIDITY_COLOR = "chartViewDateInfoLabelSelectedHumidityColor";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_DATE_INFO_LABEL_SELECTED_TEMPERATURE_COLOR = "chartViewDateInfoLabelSelectedTemperatureColor";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_DATE_INFO_LABEL_FONT = "chartViewDateInfoLabelFont";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_SIDE_MARGIN = "chartViewSideMargin";
    public static String USER_INTERFACE_HISTORY_CHART_VIEW_ITEM_WIDTH = "chartViewItemWidth";

    public static String USER_INTERFACE_HISTORY_SLANTED_BUTTONS = "slantedButtons";
    public static String USER_INTERFACE_HISTORY_SEPARATOR_DASHED = "separatorDashed";
    /**
     * separatorHeightScalar is shared with USER_INTERFACE_DETAILS_VIEW_SEPARATOR_HEIGHT_SCALAR,
     * and it begins with the separatorHeight held by four other fields, so a prefix test on
     * separatorHeight would match all six.
     */
    public static String USER_INTERFACE_HISTORY_SEPARATOR_HEIGHT_SCALAR = "separatorHeightScalar";
    public static String USER_INTERFACE_HISTORY_LAST_CALIBRATED_DATE_VISIBLE = "lastCalibratedDateVisible";
    public static String USER_INTERFACE_HISTORY_LAST_CALIBRATED_DATE_LABEL_FONT = "lastCalibratedDateLabelFont";
    public static String USER_INTERFACE_HISTORY_BUTTONS_HEIGHT = "buttonsHeight";

    /**
     * The value begins with is, while the next field, whose name also starts with IS, holds
     * impactPlaceholderBackgroundColor without it.
     */
    public static String USER_INTERFACE_IS_IMPACT_PLACEHOLDER_ENABLED = "isImpactPlaceholderEnabled";
    public static String USER_INTERFACE_IS_IMPACT_PLACEHOLDER_BACKGROUND_COLOR = "impactPlaceholderBackgroundColor";

    public static String USER_INTERFACE_HISTORY_IMPACT_DISABLED_IMAGE = "impactDisabledImage";
    public static String USER_INTERFACE_HISTORY_IMPACT_NOT_DETECTED_IMAGE = "impactNotDetectedImage";
    public static String USER_INTERFACE_HISTORY_IMPACT_PLACEHOLDER_TEXT_COLOR = "impactPlaceholderTextColor";
    public static String USER_INTERFACE_HISTORY_IMPACT_PLACEHOLDER_TITLE_FONT = "impactPlaceholderTitleFont";
    public static String USER_INTERFACE_HISTORY_IMPACT_PLACEHOLDER_DESCRIPTION_FONT = "impactPlaceholderDescriptionFont";

    /**
     * The four placeholder texts pair a noImpact title and description with an impactDisabled
     * title and description; the impactDisabled values share their start with impactDisabledImage
     * above, but no one of these strings is a prefix of another.
     */
    public static String USER_INTERFACE_HISTORY_NO_IMPACT_PLACEHOLDER_TITLE_TEXT = "noImpactPlaceholderTitleText";
    public static String USER_INTERFACE_HISTORY_NO_IMPACT_PLACEHOLDER_DESCRIPTION_TEXT = "noImpactPlaceholderDescriptionText";
    public static String USER_INTERFACE_HISTORY_IMPACT_DISABLED_PLACEHOLDER_TITLE_TEXT = "impactDisabledPlaceholderTitleText";
    public static String USER_INTERFACE_HISTORY_IMPACT_DISABLED_PLACEHOLDER_DESCRIPTION_TEXT = "impactDisabledPlaceholderDescriptionText";

    public static String USER_INTERFACE_CALIBRATION_CALIBRATE_ICON_IMAGE_NAME = "calibrateIconImageName";
    public static String USER_INTERFACE_CALIBRATION_CALIBRATE_ARROW_IMAGE_NAME = "calibrateArrowImageName";
    public static String USER_INTERFACE_CALIBRATION_RESET_DEFAULTS_IMAGE_NAME = "resetDefaultsImageName";
    public static String USER_INTERFACE_CALIBRATION_75_PERCENT_IMAGE_NAME = "75PercentImageName";
    public static String USER_INTERFACE_CALIBRATION_32_PERCENT_IMAGE_NAME = "32PercentImageName";
    public static String USER_INTERFACE_CALIBRATION_SHOPPING_CART_IMAGE_NAME = "shoppingCartImageName";
    public static String USER_INTERFACE_CALIBRATION_CALIBRATION_KIT_75_IMAGE_NAME = "calibrationKit75ImageName";
    public static String USER_INTERFACE_CALIBRATION_CALIBRATION_KIT_32_IMAGE_NAME = "calibrationKit32ImageName";
    public static String USER_INTERFACE_CALIBRATION_START_TIMER_IMAGE_NAME = "startTimerImageName";
    public static String USER_INTERFACE_CALIBRATION_ERROR_IMAGE_NAME = "errorImageName";
    public static String USER_INTERFACE_CALIBRATION_COMPLETION_IMAGE_NAME = "completionImageName";
    /**
     * dashedSeparator has its words in the opposite order from the separatorDashed value used by
     * six other fields, so the two never compare equal.
     */
    public static String USER_INTERFACE_CALIBRATION_DASHED_SEPERATOR = "dashedSeparator";

    public static String USER_INTERFACE_SUMMARY_PACK_STATUS_LABEL_TEXT_COLOR = "statusLabelTextColor";
    /**
     * The field name speaks of a pack status label, but the value is warningMessageTextColor, not
     * a statusLabel variant like the statusLabelTextColor above.
     */
    public static String USER_INTERFACE_SUMMARY_PACK_STATUS_LABEL_WARNING_TEXT_COLOR = "warningMessageTextColor";
    public static String USER_INTERFACE_SUMMARY_PACK_STATUS_LABEL_FONT = "statusLabelFontConfig";

    public static String USER_INTERFACE_SUMMARY_LAST_UPDATE_LABEL_TEXT_COLOR = "lastUpdateLabelTextColor";
    public static String USER_INTERFACE_SUMMARY_LAST_UPDATE_LABEL_FONT = "lastUpdateLabelFontConfig";

    public static String USER_INTERFACE_ADD_SENSOR_LINK_POINT_BACKGROUND_COLOR = "linkPointBackgroundColor";
    public static String USER_INTERFACE_ADD_SENSOR_LINK_POINT_SIDE_SIZE = "linkPointSideSize";
    public static String USER_INTERFACE_ADD_SENSOR_HINT_LABEL_COLOR = "hintLabelColor";
    public static String USER_INTERFACE_ADD_SENSOR_HINT_lABEL_FONT = "hintLabelFont";

    public static String USER_INTERFACE_ADD_SENSOR_LINK_ERROR_IMAGE_SIDE_SIZE = "linkErrorImageSideSize";
    public static String USER_INTERFACE_ADD_SENSOR_LINK_ERROR_IMAGE = "linkErrorImage";
    public static String USER_INTERFACE_ADD_SENSOR_LINK_ERROR_DETAIL_LABEL_SIDE_MARGIN = "linkErrorDetailLabelSideMargin";
    public static String USER_INTERFACE_ADD_SENSOR_ERROR_VIEW_BUTTONS_HEIGHT = "errorViewButtonsHeight";
    public static String USER_INTERFACE_ADD_SENSOR_ERROR_VIEW_BUTTONS_WIDTH = "errorViewButtonsWidth";
    public static String USER_INTERFACE_ADD_SENSOR_ERROR_VIEW_BUTTONS_TITLE_FONT_SIZE = "errorViewButtonsTitleFontSize";
    /**
     * Both button title colours begin with errorView even though their field names leave out VIEW;
     * they share only that prefix with errorViewButtonsHeight and errorViewButtonsWidth.
     */
    public static String USER_INTERFACE_ADD_SENSOR_ERROR_CANCEL_BUTTON_TITLE_COLOR = "errorViewCancelButtonTitleColor";
    public static String USER_INTERFACE_ADD_SENSOR_ERROR_RETRY_BUTTON_TITLE_COLOR = "errorViewRetryButtonTitleColor";
    /**
     * The eleven values from successViewImageName to successViewContinueButtonIcon share the
     * successView prefix; the last field's name leaves out SUCCESS, but its value keeps it.
     */
    public static String USER_INTERFACE_ADD_SENSOR_SUCCESS_VIEW_IMAGE_NAME = "successViewImageName";
    public static String USER_INTERFACE_ADD_SENSOR_SUCCESS_VIEW_INFO_LABEL_TO_CENTER_OFFSET = "successViewInfoLabelToCenterOffset";
    public static String USER_INTERFACE_ADD_SENSOR_SUCCESS_VIEW_INFO_LABEL_TITLE_COLOR = "successViewInfoLabelTitleColor";
    public static String USER_INTERFACE_ADD_SENSOR_SUCCESS_VIEW_INFO_LABEL_TITLE_FONT = "successViewInfoLabelTitleFont";
    public static String USER_INTERFACE_ADD_SENSOR_SUCCESS_VIEW_INFO_LABEL_TITLE = "successViewInfoLabelTitle";
    public static String USER_INTERFACE_ADD_SENSOR_SUCCESS_VIEW_IMAGE_VIEW_TO_CONNECTED_LABEL_OFFSET = "successViewImageViewToConnectedLabelOffset";
    public static String USER_INTERFACE_ADD_SENSOR_SUCCESS_VIEW_CONTINUE_BUTTON_TITLE = "successViewContinueButtonTitle";
    public static String USER_INTERFACE_ADD_SENSOR_SUCCESS_VIEW_INFO_LABEL_TO_CUSTOMIZE_BUTTON_OFFSET = "successViewInfoLabelToCustomizeButtonOffset";
    public static String USER_INTERFACE_ADD_SENSOR_SUCCESS_VIEW_CONTINUE_BUTTON_TITLE_COLOR = "successViewContinueButtonTitleColor";
    public static String USER_INTERFACE_ADD_SENSOR_SUCCESS_VIEW_CONTINUE_BUTTON_TITLE_FONT = "successViewContinueButtonTitleFont";
    public static String USER_INTERFACE_ADD_SENSOR_VIEW_CONTINUE_BUTTON_ICON = "successViewContinueButtonIcon";

    public static String USER_INTERFACE_DETAILS_VIEW = "detailsView";
    /**
     * The value details is a prefix of detailsView, detailsInfoButton and detailsInfoView, so
     * these four strings need exact comparison to be told apart.
     */
    public static String USER_INTERFACE_DETAILS_VIEW_TYPE = "details";
    public static String USER_INTERFACE_DETAILS_VIEW_DEFAULT_TYPE = "defaultType";
    public static String USER_INTERFACE_DETAILS_VIEW_NAVIGATION_TITLE = "navigationTitle";
    public static String USER_INTERFACE_DETAILS_VIEW_PENCIL_IMAGE_NAME= "pencilImageName";

    public static String USER_INTERFACE_DETAILS_VIEW_DEVICE_IMAGE_TOP_MARGIN = "deviceImageTopMargin";
    public static String USER_INTERFACE_DETAILS_VIEW_DEVICE_IMAGE_SIDE_MARGIN = "deviceImageSideLenght";
    public static String USER_INTERFACE_DETAILS_VIEW_SEPARATOR_HEIGHT_SCALAR = "separatorHeightScalar";
    public static String USER_INTERFACE_DETAILS_VIEW_SEPARATOR_SIDE_OFFSET = "separatorSideOffset";
    public static String USER_INTERFACE_DETAILS_VIEW_SEPARATOR_DASHED = "separatorDashed";
    /**
     * typeCellVisible and the typeCellRequired held by USER_INTERFACE_DETAILS_TYPE_CELL_REQUIRED
     * share the typeCell prefix but are distinct.
     */
    public static String USER_INTERFACE_DETAILS_VIEW_TYPE_CELL_VISIBLE = "typeCellVisible";
    public static String USER_INTERFACE_DETAILS_VIEW_TYPE_DEVICE_NAME_TEXT_FIELD_FONT = "deviceNameTextFieldFont";
    public static String USER_INTERFACE_DETAILS_VIEW_TYPE_DEVICE_NAME_TEXT_FIELD_COLOR = "deviceNameTextFieldTextColor";
    public static String USER_INTERFACE_DETAILS_VIEW_TYPE_DEVICE_IMAGE_BACKGROUND_COLOR = "deviceImageBackgroundColor";

    public static String USER_INTERFACE_DETAILS_VIEW_AVATAR_BACKGROUND_COLOR = "avatarBackgroundColor";
    public static String USER_INTERFACE_DETAILS_VIEW_AVATAR_BORDER_COLOR = "avatarBorderColor";
    public static String USER_INTERFACE_DETAILS_VIEW_AVATAR_BORDER_WIDTH = "avatarBorderWidth";
    public static String USER_INTERFACE_DETAILS_VIEW_AVATAR_IMAGE_TINT_COLOR = "avatarImageTintColor";

    public static String USER_INTERFACE_DETAILS_VIEW_TYPE_SHOW_BACKGROUND_COLOR_IF_DEVICE_IMAGE_SELECTED = "showBackgroundColorIfDeviceImageSelected";

    public static String USER_INTERFACE_DETAILS_VIEW_CELL_CONFIG = "cellConfig";
    public static String USER_INTERFACE_DETAILS_TYPE_CELL_REQUIRED = "typeCellRequired";
    public static String USER_INTERFACE_IMAGE_NAME = "imageName";
    public static String USER_INTERFACE_DETAILS_DEVICE_NAME_VISIBLE = "deviceNameVisible";
    public static String USER_INTERFACE_DETAILS_EDIT_OVERLAY_ENABLED = "editOverlayEnabled";
    public static String USER_INTERFACE_DETAILS_AVATAR_POP_UP_COLOR = "chooseAvatarPopUpColor";
    public static String USER_INTERFACE_DETAILS_AVATAR_IN_PICKER_BACKGROUND_COLOR = "avatarInPickerBackgroundColor";
    public static String USER_INTERFACE_DETAILS_AVATAR_IN_PICKER_COLOR = "avatarInPickerColor";
    /**
     * headerFont and headerTextColor in this group equal the signup header font and header text
     * colour values; headerFont is also a prefix of headerFontSize, which the TITLE_FONT_SIZE
     * field holds.
     */
    public static String USER_INTERFACE_DETAILS_INFO_HEADER_FONT = "headerFont";
    public static String USER_INTERFACE_DETAILS_INFO_DESCRIPTION_FONT = "descriptionFont";
    public static String USER_INTERFACE_DETAILS_INFO_TITLE_FONT_SIZE = "headerFontSize";
    public static String USER_INTERFACE_DETAILS_INFO_DESCRIPTION_FONT_SIZE = "descriptionFontSize";
    public static String USER_INTERFACE_DETAILS_INFO_SUGGESTION_FONT_SIZE = "suggestionsFontSize";
    public static String USER_INTERFACE_DETAILS_INFO_HEDER_TEXT_COLOR = "headerTextColor";
    public static String USER_INTERFACE_DETAILS_INFO_BUTTON_STYLE = "detailsInfoButton";


    /**
     * The six alert and info view values each end in View. impactAlertsView and motionAlertsView
     * use Alerts while the temperature and humidity ones use Alert, so impactAlertView would not
     * match.
     */
    public static String USER_INTERFACE_TEMPERATURE_ALERT_VIEW = "temperatureAlertView";
    public static String USER_INTERFACE_HUMIDITY_ALERT_VIEW = "humidityAlertView";
    public static String USER_INTERFACE_LOW_BATTERY_VIEW = "lowBatteryView";
    public static String USER_INTERFACE_IMPACT_VIEW = "impactAlertsView";
    public static String USER_INTERFACE_MOTION_VIEW = "motionAlertsView";
    public static String USER_INTERFACE_DETAILS_INFO_VIEW = "detailsInfoView";

}
