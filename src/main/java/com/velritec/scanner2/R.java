package com.velritec.scanner2;

public final class R {
    private R() {}

    public static final class anim {
        public static int none = 2130772025;

        public static int slide_in_bottom = 2130772043;

        public static int slide_in_left = 2130772044;

        public static int slide_in_right = 2130772045;

        public static int slide_out_bottom = 2130772046;

        public static int slide_out_left = 2130772047;

        public static int slide_out_right = 2130772048;

        public static int view_translate_left = 2130772049;

        public static int view_translate_right = 2130772050;

        private anim() {}
    }

    public static final class array {
        public static int planets_array = 2130903041;

        private array() {}
    }

    public static final class attr {
        /**  自定义view属性  
         */
        public static int average_daily = 2130968655;

        public static int check_src = 2130968787;

        public static int great_visibility = 2130969165;

        public static int logo_src = 2130969363;

        public static int original_price = 2130969535;

        public static int price = 2130969583;

        public static int text = 2130969820;

        public static int vip_name = 2130969976;

        private attr() {}
    }

    public static final class color {
        public static int black = 2131099682;

        public static int camear_no_focus = 2131099698;

        public static int color_null = 2131099703;

        public static int details_text_gray = 2131099754;

        public static int edit_bg = 2131099759;

        public static int filter_item_bg = 2131099762;

        public static int gray = 2131099775;

        public static int home_line_color = 2131099780;

        public static int line_color = 2131099786;

        public static int move_color = 2131100395;

        public static int my_scan_doc_bg = 2131100451;

        public static int my_scan_doc_name = 2131100452;

        public static int my_scan_doc_page = 2131100453;

        public static int new_folder_hint_color = 2131100454;

        public static int primary_color = 2131100460;

        public static int purple_200 = 2131100512;

        public static int purple_500 = 2131100513;

        public static int purple_700 = 2131100514;

        public static int red = 2131100515;

        public static int search_color_gray = 2131100518;

        public static int search_disable = 2131100519;

        public static int search_item_img_border = 2131100520;

        public static int secondary_color = 2131100521;

        public static int set_bg = 2131100526;

        public static int share_bg = 2131100527;

        public static int share_image_color = 2131100528;

        public static int share_text_color = 2131100529;

        public static int teal_200 = 2131100536;

        public static int teal_700 = 2131100537;

        public static int text_blue = 2131100538;

        public static int text_hint_color = 2131100540;

        public static int text_purple = 2131100541;

        public static int title_menu_bg = 2131100542;

        public static int toolbar_color = 2131100544;

        public static int tools_color = 2131100545;

        public static int translucent_white = 2131100548;

        public static int visitor_content = 2131100551;

        public static int visitor_text = 2131100552;

        public static int white = 2131100553;

        private color() {}
    }

    public static final class dimen {
        public static int list_item_spacing = 2131165755;

        public static int list_item_spacing_half = 2131165756;

        private dimen() {}
    }

    public static final class drawable {
        public static int add = 2131230840;

        public static int agreement_icon = 2131230844;

        public static int all = 2131230845;

        public static int auto = 2131230846;

        public static int black_white = 2131230863;

        public static int border_gray_1 = 2131230866;

        public static int bottom_border_gray = 2131230867;

        public static int bottom_btn_pay_bg = 2131230868;

        public static int bottom_btn_pay_bg1 = 2131230869;

        public static int bottom_btn_pay_bg2 = 2131230870;

        public static int bottom_pay_bg = 2131230872;

        public static int brightness = 2131230873;

        public static int btn_pay_bg = 2131230889;

        public static int btn_pay_bg1 = 2131230890;

        public static int btn_pay_bg_2 = 2131230891;

        public static int button_login_blue = 2131230900;

        public static int button_login_gray = 2131230901;

        public static int button_purple_20 = 2131230902;

        public static int button_vcode_blue = 2131230903;

        public static int button_vcode_gray = 2131230904;

        public static int button_white_19 = 2131230905;

        public static int button_white_26 = 2131230906;

        public static int camear_button = 2131230907;

        public static int camear_exit = 2131230908;

        public static int can_see = 2131230909;

        public static int check_box = 2131230910;

        public static int check_box_false = 2131230911;

        public static int check_box_true = 2131230912;

        public static int checkmark = 2131230914;

        public static int chinese = 2131230915;

        public static int choose_menu_down = 2131230916;

        public static int clear = 2131230917;

        public static int close_black = 2131230918;

        public static int colored = 2131230920;

        public static int combine_edit_radius = 2131230921;

        public static int comments = 2131230922;

        public static int contact = 2131230944;

        public static int copy = 2131230949;

        public static int countdown_bg = 2131230950;

        public static int coupon_get = 2131230951;

        public static int coupon_got = 2131230952;

        public static int coupons = 2131230953;

        public static int coupons_bg = 2131230954;

        public static int customer_center_dialog = 2131230958;

        public static int customer_head = 2131230959;

        public static int customer_icon = 2131230960;

        public static int customer_img = 2131230961;

        public static int customer_problem_feedback = 2131230964;

        public static int cut = 2131230971;

        public static int delete = 2131230972;

        public static int delete_black = 2131230976;

        public static int delete_blue = 2131230977;

        public static int delete_gray = 2131230978;

        public static int delete_white = 2131230979;

        public static int dialog_bottom_radius = 2131230988;

        public static int doc_text_bg = 2131230992;

        public static int dotted_line = 2131230993;

        public static int down_search = 2131230994;

        public static int edit = 2131230995;

        public static int edittext_cursor_blue = 2131230997;

        public static int eraser = 2131230999;

        public static int file = 2131231006;

        public static int filter = 2131231034;

        public static int filter_item_radius = 2131231035;

        public static int filter_item_radius_selected = 2131231036;

        public static int folder = 2131231040;

        public static int folder_not_null = 2131231041;

        public static int folder_null = 2131231042;

        public static int fork = 2131231043;

        public static int fork_black = 2131231044;

        public static int go_binding_radius = 2131231048;

        public static int gradient_purple = 2131231052;

        public static int gradient_purple_12 = 2131231053;

        public static int gradient_purple_20 = 2131231054;

        public static int gray_gold_12 = 2131231055;

        public static int gray_purple_20 = 2131231056;

        public static int grayscale = 2131231057;

        public static int great_value_bg = 2131231058;

        public static int home_search_box_bg = 2131231063;

        public static int hook = 2131231064;

        public static int hook_blue = 2131231065;

        public static int ic_launcher = 2131231076;

        public static int ic_launcher_background = 2131231077;

        public static int ic_launcher_foreground = 2131231078;

        public static int ic_launcher_round = 2131231079;

        public static int input_cursor_black = 2131231097;

        public static int jpeg = 2131231098;

        public static int language = 2131231099;

        public static int latin = 2131231100;

        public static int lead_page_img1 = 2131231101;

        public static int lead_page_img2 = 2131231102;

        public static int lead_page_img3 = 2131231103;

        public static int lead_page_img4 = 2131231104;

        public static int lead_page_img5 = 2131231105;

        public static int left_arrow = 2131231106;

        public static int left_arrow_black = 2131231107;

        public static int left_turn = 2131231108;

        public static int lock = 2131231117;

        public static int login_dialog_bg = 2131231118;

        public static int logo_background = 2131231119;

        public static int logout_icon = 2131231120;

        public static int main_body_radius = 2131231132;

        public static int menu_title = 2131231150;

        public static int merge = 2131231151;

        public static int more_scan_img_radius = 2131231152;

        public static int more_scan_text_radius = 2131231153;

        public static int move = 2131231154;

        public static int new_folder = 2131231193;

        public static int new_scan = 2131231194;

        public static int no_content = 2131231195;

        public static int no_vip_text_bg = 2131231196;

        public static int non_member_text_radius = 2131231197;

        public static int not_see = 2131231198;

        public static int note = 2131231199;

        public static int null_folder = 2131231213;

        public static int ocr_false = 2131231214;

        public static int ocr_true = 2131231215;

        public static int other_languages = 2131231219;

        public static int oval_black = 2131231220;

        public static int pdf = 2131231222;

        public static int pen = 2131231223;

        public static int phone = 2131231231;

        public static int photo = 2131231233;

        public static int photo_album = 2131231234;

        public static int plaid = 2131231235;

        public static int plus = 2131231236;

        public static int privacy_icon = 2131231240;

        public static int privilege_img = 2131231241;

        public static int purchase_bg = 2131231305;

        public static int radian_deep_purple_10 = 2131231307;

        public static int radian_loding_10 = 2131231308;

        public static int radian_white_4 = 2131231309;

        public static int radius_black_15_15 = 2131231310;

        public static int radius_black_25 = 2131231311;

        public static int radius_black_border_25 = 2131231312;

        public static int radius_gray_1 = 2131231313;

        public static int radius_gray_6 = 2131231314;

        public static int radius_purple_12 = 2131231315;

        public static int radius_purple_20 = 2131231316;

        public static int recovery_blue = 2131231321;

        public static int rectangle = 2131231322;

        public static int recycler_item_folder_radius = 2131231323;

        public static int recycler_item_img_radius = 2131231324;

        public static int rename = 2131231329;

        public static int reset = 2131231330;

        public static int restore = 2131231335;

        public static int revert = 2131231336;

        public static int revoke = 2131231337;

        public static int revoke_blue = 2131231338;

        public static int right_arrow = 2131231341;

        public static int right_turn = 2131231342;

        public static int rotating_img_1 = 2131231343;

        public static int rotating_img_2 = 2131231344;

        public static int rotating_img_3 = 2131231345;

        public static int rotating_point_blue = 2131231346;

        public static int rotating_point_gray = 2131231347;

        public static int round_bg = 2131231348;

        public static int round_black = 2131231349;

        public static int round_blue = 2131231350;

        public static int round_red = 2131231351;

        public static int round_seleced_bg = 2131231352;

        public static int save_50 = 2131231353;

        public static int search_gray = 2131231357;

        public static int search_gray_radius = 2131231358;

        public static int search_gray_radius2 = 2131231359;

        public static int search_home = 2131231360;

        public static int search_item_img_radius = 2131231361;

        public static int search_radius = 2131231362;

        public static int search_title = 2131231363;

        public static int set_gradient_purple = 2131231366;

        public static int set_gray = 2131231367;

        public static int setting = 2131231368;

        public static int share = 2131231370;

        public static int share2 = 2131231371;

        public static int share_image_radius = 2131231372;

        public static int share_image_radius_selected = 2131231373;

        public static int share_size_radius = 2131231374;

        public static int signatrue = 2131231375;

        public static int size = 2131231376;

        public static int splash_bg = 2131231377;

        public static int splash_img = 2131231378;

        public static int text = 2131231395;

        public static int text2 = 2131231396;

        public static int text_underline = 2131231397;

        public static int textview_gray_bg = 2131231400;

        public static int title_menu_choose = 2131231401;

        public static int title_menu_date = 2131231402;

        public static int title_menu_icon = 2131231403;

        public static int title_menu_list = 2131231404;

        public static int title_menu_name_aa = 2131231405;

        public static int title_menu_name_size = 2131231406;

        public static int title_menu_new = 2131231407;

        public static int title_menu_text_size = 2131231408;

        public static int title_menu_true = 2131231409;

        public static int title_meun_type = 2131231410;

        public static int to_vip = 2131231411;

        public static int to_vip_en = 2131231412;

        public static int to_vip_icon = 2131231413;

        public static int toolbar_radius = 2131231414;

        public static int tools_radius = 2131231415;

        public static int track_selctor = 2131231419;

        public static int track_selected = 2131231420;

        public static int track_unselect = 2131231421;

        public static int try_for_free = 2131231424;

        public static int turn_right = 2131231425;

        public static int undo = 2131231426;

        public static int vip = 2131231429;

        public static int vip_center_icon = 2131231430;

        public static int vip_check_box_false = 2131231431;

        public static int vip_check_box_true = 2131231432;

        public static int vip_icon = 2131231433;

        public static int vip_option_bg = 2131231434;

        public static int vip_option_select_bg = 2131231435;

        public static int vip_title_bg = 2131231436;

        public static int visitor_heat_img = 2131231437;

        public static int white_10 = 2131231439;

        public static int word = 2131231440;

        public static int wx_icon = 2131231442;

        public static int zfb_icon = 2131231445;

        private drawable() {}
    }

    public static final class id {
        public static int a3 = 2131296290;

        public static int a4 = 2131296291;

        public static int a5 = 2131296292;

        public static int add = 2131296359;

        public static int addImg = 2131296360;

        public static int addNote = 2131296361;

        public static int addSignature = 2131296362;

        public static int addText = 2131296363;

        public static int agreement = 2131296370;

        public static int all = 2131296373;

        public static int auto = 2131296386;

        public static int average_daily = 2131296391;

        public static int back = 2131296392;

        public static int banner = 2131296397;

        public static int black = 2131296407;

        public static int blackWhite = 2131296408;

        public static int blackWhiteImg = 2131296409;

        public static int blue = 2131296412;

        public static int bottom_btn_pay = 2131296418;

        public static int bottom_original_price = 2131296422;

        public static int bottom_pay = 2131296423;

        public static int bottom_price = 2131296424;

        public static int bottom_rmb_symbol = 2131296425;

        public static int brightnessBar = 2131296430;

        public static int brightnessImg = 2131296431;

        public static int brightnessPercent = 2131296432;

        public static int brightnessSeekBar = 2131296433;

        public static int btmTab = 2131296439;

        public static int btnPay = 2131296443;

        public static int btn_pay = 2131296463;

        public static int business_card = 2131296472;

        public static int button = 2131296473;

        public static int camearButton = 2131296478;

        public static int camearExit = 2131296479;

        public static int canSee = 2131296480;

        public static int cancel = 2131296481;

        public static int check = 2131296494;

        public static int clear = 2131296506;

        public static int close = 2131296511;

        public static int colored = 2131296519;

        public static int coloredImg = 2131296520;

        public static int constraintLayout = 2131296526;

        public static int constraintLayout2 = 2131296527;

        public static int constraintLayout3 = 2131296528;

        public static int constraintLayout4 = 2131296529;

        public static int content = 2131296533;

        public static int contrastPercent = 2131296537;

        public static int contrastSeekBar = 2131296538;

        public static int copyAll = 2131296540;

        public static int coupon = 2131296543;

        public static int coupon_desc = 2131296544;

        public static int coupon_get = 2131296545;

        public static int coupon_got = 2131296546;

        public static int coupon_value = 2131296547;

        public static int crop = 2131296549;

        public static int cropImageView = 2131296550;

        public static int customer = 2131296561;

        public static int customization = 2131296562;

        public static int data = 2131296566;

        public static int delete = 2131296572;

        public static int delete_account = 2131296573;

        public static int doc = 2131296593;

        public static int docImg = 2131296594;

        public static int doc_text_bg = 2131296595;

        public static int edirPasswordText = 2131296610;

        public static int edit = 2131296611;

        public static int editImg = 2131296612;

        public static int editText = 2131296613;

        public static int editor = 2131296619;

        public static int eraser = 2131296629;

        public static int filterBar = 2131296650;

        public static int filterImg = 2131296651;

        public static int finish = 2131296653;

        public static int folderImg = 2131296665;

        public static int fork = 2131296668;

        public static int fragment = 2131296669;

        public static int freeDay = 2131296672;

        public static int function = 2131296675;

        public static int gone = 2131296684;

        public static int grayscale = 2131296687;

        public static int grayscaleImg = 2131296688;

        public static int great_value = 2131296689;

        public static int height = 2131296702;

        public static int height_text = 2131296703;

        public static int hook = 2131296709;

        public static int icon1 = 2131296714;

        public static int icon2 = 2131296715;

        public static int icon3 = 2131296716;

        public static int icon4 = 2131296717;

        public static int icon5 = 2131296718;

        public static int image = 2131296724;

        public static int imageView3 = 2131296729;

        public static int imageView4 = 2131296730;

        public static int imageView5 = 2131296731;

        public static int imageView7 = 2131296732;

        public static int images = 2131296735;

        public static int img = 2131296736;

        public static int img1 = 2131296737;

        public static int img2 = 2131296738;

        public static int img3 = 2131296739;

        public static int img4 = 2131296740;

        public static int imgs = 2131296748;

        public static int invisible = 2131296756;

        public static int jpeg = 2131296769;

        public static int ledger = 2131296774;

        public static int left = 2131296775;

        public static int legal_doc = 2131296778;

        public static int lengthDescription = 2131296779;

        public static int liaison = 2131296780;

        public static int linearLayout5 = 2131296790;

        public static int linearLayout7 = 2131296791;

        public static int logo = 2131296806;

        public static int logout = 2131296807;

        public static int mail = 2131296812;

        public static int main = 2131296813;

        public static int mainView = 2131296814;

        public static int menu = 2131296842;

        public static int menuTitle = 2131296843;

        public static int meunChoose = 2131296845;

        public static int meunDate = 2131296846;

        public static int meunIcon = 2131296847;

        public static int meunList = 2131296848;

        public static int meunName = 2131296849;

        public static int meunNewFile = 2131296850;

        public static int meunSize = 2131296851;

        public static int mid = 2131296852;

        public static int mine = 2131296854;

        public static int mm1 = 2131296857;

        public static int mm2 = 2131296858;

        public static int mode = 2131296860;

        public static int monthPay = 2131296861;

        public static int month_vip = 2131296868;

        public static int moreScan = 2131296869;

        public static int moreScanImg = 2131296870;

        public static int moreScanText = 2131296871;

        public static int moreScanView = 2131296872;

        public static int move = 2131296874;

        public static int moveFolderImg = 2131296875;

        public static int moveName = 2131296876;

        public static int moveRecycler = 2131296877;

        public static int myBar = 2131296904;

        public static int name = 2131296905;

        public static int newFolder = 2131296920;

        public static int newFolderImg = 2131296921;

        public static int noContent = 2131296922;

        public static int noVip = 2131296926;

        public static int notSee = 2131296930;

        public static int nullImg = 2131296934;

        public static int ocrFalse = 2131296936;

        public static int ocrTrue = 2131296937;

        public static int oneScan = 2131296945;

        public static int original_price = 2131296965;

        public static int pageInfo = 2131296972;

        public static int paintView = 2131296973;

        public static int panel = 2131296977;

        public static int password = 2131296985;

        public static int passwordSwitch = 2131296986;

        public static int payInfo = 2131296990;

        public static int pdf = 2131296991;

        public static int permanent_vip = 2131296995;

        public static int photo = 2131296999;

        public static int photoAlbum = 2131297000;

        public static int photoImg = 2131297001;

        public static int place = 2131297003;

        public static int plus = 2131297004;

        public static int preview = 2131297010;

        public static int price = 2131297012;

        public static int privacy = 2131297014;

        public static int recovery = 2131297046;

        public static int recycler = 2131297048;

        public static int recyclerView = 2131297049;

        public static int red = 2131297051;

        public static int refreshLayout = 2131297056;

        public static int rename = 2131297057;

        public static int revoke = 2131297063;

        public static int right = 2131297064;

        public static int save = 2131297078;

        public static int scroll = 2131297085;

        public static int searchBar = 2131297090;

        public static int searchIcon = 2131297091;

        public static int seekBar = 2131297104;

        public static int selFalse = 2131297105;

        public static int selTrue = 2131297106;

        public static int setPDFPwd = 2131297111;

        public static int share = 2131297112;

        public static int shareImg = 2131297113;

        public static int shareText = 2131297114;

        public static int size = 2131297122;

        public static int spin_kit = 2131297135;

        public static int statusBar = 2131297159;

        public static int symbol = 2131297172;

        public static int tabloid = 2131297174;

        public static int text = 2131297188;

        public static int textContent = 2131297191;

        public static int textImg = 2131297193;

        public static int textText = 2131297197;

        public static int textView = 2131297199;

        public static int textView10 = 2131297200;

        public static int textView16 = 2131297201;

        public static int textView5 = 2131297205;

        public static int textView6 = 2131297206;

        public static int textView7 = 2131297207;

        public static int textView8 = 2131297208;

        public static int title = 2131297226;

        public static int title1 = 2131297227;

        public static int title1Search = 2131297228;

        public static int title1Text = 2131297229;

        public static int title2 = 2131297230;

        public static int title2All = 2131297231;

        public static int title2Finih = 2131297232;

        public static int title2SelItems = 2131297233;

        public static int title2Unall = 2131297234;

        public static int titleCancel = 2131297235;

        public static int titleComplete = 2131297236;

        public static int titleMeun = 2131297238;

        public static int titleText = 2131297239;

        public static int title_finish = 2131297242;

        public static int tools = 2131297247;

        public static int tools_main = 2131297248;

        public static int userInfo = 2131297295;

        public static int user_agreement = 2131297296;

        public static int username = 2131297298;

        public static int version = 2131297299;

        public static int viewPager = 2131297307;

        public static int vipIcon = 2131297319;

        public static int vipInfo = 2131297320;

        public static int vip_center = 2131297321;

        public static int vip_img = 2131297322;

        public static int vip_name = 2131297323;

        public static int visible = 2131297324;

        public static int visitorHead = 2131297326;

        public static int width = 2131297333;

        public static int width_text = 2131297334;

        public static int word = 2131297338;

        public static int wx_pay = 2131297344;

        public static int yearPay = 2131297348;

        public static int yearPayText = 2131297349;

        public static int year_vip = 2131297350;

        public static int zfb_pay = 2131297352;

        private id() {}
    }

    public static final class layout {
        public static int activity_home = 2131492897;

        public static int activity_lead_page = 2131492899;

        public static int activity_pdf_password = 2131492901;

        public static int activity_scan_edit = 2131492904;

        public static int activity_set = 2131492905;

        public static int activity_text = 2131492906;

        public static int dialog_fragment_annotate = 2131492936;

        public static int dialog_fragment_camera = 2131492937;

        public static int dialog_fragment_crop = 2131492938;

        public static int dialog_fragment_eraser = 2131492939;

        public static int dialog_fragment_folder = 2131492940;

        public static int dialog_fragment_google_purchase = 2131492941;

        public static int dialog_fragment_move = 2131492942;

        public static int dialog_fragment_new_folder = 2131492943;

        public static int dialog_fragment_purchase = 2131492944;

        public static int dialog_fragment_rename = 2131492945;

        public static int dialog_fragment_scan_share = 2131492946;

        public static int dialog_fragment_scan_tools = 2131492947;

        public static int dialog_fragment_search = 2131492948;

        public static int dialog_fragment_share = 2131492949;

        public static int dialog_fragment_sign = 2131492950;

        public static int dialog_fragment_size_customization = 2131492951;

        public static int icon_item_first = 2131492984;

        public static int icon_item_folder = 2131492985;

        public static int icon_item_scan_doc = 2131492986;

        public static int lead_page_item = 2131492993;

        public static int lead_page_item_last = 2131492994;

        public static int list_item_first = 2131492997;

        public static int list_item_folder = 2131492998;

        public static int list_item_scan_doc = 2131492999;

        public static int loading = 2131493000;

        public static int move_doc_item = 2131493028;

        public static int move_folder_item = 2131493029;

        public static int pay_method_item_view = 2131493069;

        public static int scan_edit_adapter_item = 2131493100;

        public static int search_item = 2131493101;

        public static int text_adapter_item = 2131493109;

        public static int vip_option_item_view = 2131493116;

        private layout() {}
    }

    public static final class menu {
        public static int folder_title_menu = 2131623936;

        public static int home_title_menu = 2131623937;

        public static int scan_edit_menu = 2131623938;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;

        public static int ic_launcher_round = 2131689473;

        public static int logo = 2131689474;

        public static int logo_foreground = 2131689475;

        public static int logo_round = 2131689476;

        private mipmap() {}
    }

    public static final class raw {
        public static int tone_cuver_sample = 2131886086;

        private raw() {}
    }

    public static final class string {
        public static int a3 = 2131951622;

        public static int a3_size = 2131951623;

        public static int a4 = 2131951624;

        public static int a4_size = 2131951625;

        public static int a5 = 2131951626;

        public static int a5_size = 2131951627;

        public static int a_doc = 2131951628;

        public static int add = 2131951662;

        public static int add_note = 2131951663;

        public static int add_signature = 2131951664;

        public static int all = 2131951668;

        public static int and = 2131951669;

        public static int annotate = 2131951672;

        public static int app_name = 2131951673;

        public static int auto = 2131951676;

        public static int back = 2131951678;

        public static int black_white = 2131951681;

        public static int brightness = 2131951690;

        public static int business_card = 2131952002;

        public static int business_card_size = 2131952003;

        public static int cancel = 2131952014;

        public static int cancel_account = 2131952015;

        public static int cancel_account_tip = 2131952016;

        public static int chinese_combo = 2131952020;

        public static int chinese_simple = 2131952021;

        public static int chinese_traditional = 2131952022;

        public static int choose = 2131952023;

        public static int chosen_count = 2131952024;

        public static int close = 2131952026;

        public static int colored = 2131952027;

        public static int com_google_firebase_crashlytics_mapping_file_id = 2131952028;

        public static int combine = 2131952029;

        public static int confirm = 2131952048;

        public static int contin = 2131952052;

        public static int contrast = 2131952053;

        public static int copied_to_clipboard = 2131952054;

        public static int copy = 2131952055;

        public static int copy_all = 2131952056;

        public static int customer_center_describe = 2131952059;

        public static int customer_center_head_text = 2131952060;

        public static int customer_center_submit = 2131952061;

        public static int customer_center_work_time = 2131952062;

        public static int customer_email = 2131952063;

        public static int customer_qq = 2131952064;

        public static int customer_service_center = 2131952065;

        public static int customer_wx = 2131952066;

        public static int customization = 2131952067;

        public static int default_web_client_id = 2131952069;

        public static int delete = 2131952070;

        public static int delete_doc = 2131952071;

        public static int delete_tip = 2131952072;

        public static int dialog_account_message = 2131952074;

        public static int dialog_account_tip1 = 2131952075;

        public static int dialog_account_tip2 = 2131952076;

        public static int doc = 2131952094;

        public static int edit = 2131952095;

        public static int english = 2131952098;

        public static int english_combo = 2131952099;

        public static int enter_keyword = 2131952100;

        public static int eraser = 2131952101;

        public static int eraser_size = 2131952102;

        public static int etting_started = 2131952119;

        public static int filename_already_exists = 2131952141;

        public static int finish = 2131952157;

        public static int gcm_defaultSenderId = 2131952158;

        public static int google_api_key = 2131952159;

        public static int google_app_id = 2131952160;

        public static int google_crash_reporting_api_key = 2131952161;

        public static int google_storage_bucket = 2131952162;

        public static int grayscale = 2131952164;

        public static int height = 2131952166;

        public static int hello_blank_fragment = 2131952167;

        public static int home_down_tab1 = 2131952169;

        public static int home_down_tab2 = 2131952170;

        public static int home_down_tab3 = 2131952171;

        public static int home_down_tab4 = 2131952172;

        public static int home_head_text = 2131952173;

        public static int home_menu_itme2 = 2131952174;

        public static int home_menu_itme3 = 2131952175;

        public static int home_menu_itme4 = 2131952176;

        public static int home_menu_itme5 = 2131952177;

        public static int home_menu_itme6 = 2131952178;

        public static int input_new_folder_name = 2131952185;

        public static int invalid_password = 2131952186;

        public static int language = 2131952188;

        public static int language_doc = 2131952189;

        public static int language_group = 2131952190;

        public static int latin_combo = 2131952191;

        public static int lead_page_content1 = 2131952731;

        public static int lead_page_content2 = 2131952732;

        public static int lead_page_content3 = 2131952733;

        public static int lead_page_content4 = 2131952734;

        public static int lead_page_content5 = 2131952735;

        public static int lead_page_title1 = 2131952736;

        public static int lead_page_title2 = 2131952737;

        public static int lead_page_title3 = 2131952738;

        public static int lead_page_title4 = 2131952739;

        public static int ledger = 2131952740;

        public static int ledger_size = 2131952741;

        public static int left_turn = 2131952742;

        public static int legal_doc = 2131952743;

        public static int legal_doc_size = 2131952744;

        public static int login = 2131952746;

        public static int login_failure = 2131952748;

        public static int login_success = 2131952749;

        public static int logout = 2131952750;

        public static int mail = 2131952767;

        public static int mail_size = 2131952768;

        public static int mid = 2131952796;

        public static int move = 2131952798;

        public static int move_to = 2131952799;

        public static int msg_add_size = 2131952806;

        public static int new_folder = 2131952998;

        public static int new_scan = 2131952999;

        public static int no_content = 2131953001;

        public static int no_file = 2131953002;

        public static int no_login = 2131953004;

        public static int no_permission = 2131953005;

        public static int non_member_text_info = 2131953006;

        public static int origin = 2131953018;

        public static int other_language = 2131953019;

        public static int other_login = 2131953020;

        public static int page = 2131953022;

        public static int page_Info = 2131953023;

        public static int password = 2131953024;

        public static int pdf_password = 2131953030;

        public static int pdf_password_description = 2131953031;

        public static int pdf_password_length_description = 2131953032;

        public static int percent = 2131953033;

        public static int personal = 2131953034;

        public static int photo = 2131953035;

        public static int placement_sign = 2131953036;

        public static int please_enter_the_content = 2131953037;

        public static int please_fill_in_your_contact_information = 2131953038;

        public static int please_leave_you_mobile_phone_number = 2131953039;

        public static int please_login = 2131953040;

        public static int pls_input_password = 2131953041;

        public static int privacy_policy_symbols = 2131953044;

        public static int project_id = 2131953046;

        public static int rate_us = 2131953123;

        public static int recovery_subscription = 2131953124;

        public static int register_login = 2131953125;

        public static int regular_size = 2131953126;

        public static int rename = 2131953127;

        public static int rename_folder = 2131953128;

        public static int reprocess = 2131953129;

        public static int reset = 2131953130;

        public static int revert = 2131953131;

        public static int right_turn = 2131953132;

        public static int save = 2131953141;

        public static int search = 2131953146;

        public static int select_all = 2131953151;

        public static int set = 2131953152;

        public static int set_pdf_password = 2131953153;

        public static int share = 2131953154;

        public static int share_choose = 2131953155;

        public static int share_doc_scan = 2131953156;

        public static int share_evaluation = 2131953157;

        public static int show_text = 2131953158;

        public static int sign = 2131953161;

        public static int size = 2131953162;

        public static int size_info = 2131953163;

        public static int small = 2131953164;

        public static int subscription_services = 2131953231;

        public static int tabloid = 2131953234;

        public static int tabloid_size = 2131953235;

        public static int text = 2131953236;

        public static int thank_uou_for_feedback = 2131953237;

        public static int title_text = 2131953246;

        public static int type = 2131953250;

        public static int un_select_all = 2131953251;

        public static int undo = 2131953252;

        public static int user_agreement_symbols = 2131953258;

        public static int vcode = 2131953260;

        public static int vip_center = 2131953261;

        public static int visitor_content = 2131953262;

        public static int visitor_go_binding = 2131953263;

        public static int visitor_name = 2131953264;

        public static int visitor_to_vip = 2131953265;

        public static int width = 2131953270;

        public static int wx_login = 2131953272;

        private string() {}
    }

    public static final class style {
        public static int DialogBottomAnimation = 2132017456;

        public static int Dialog_FullScreen = 2132017454;

        public static int Splash = 2132017635;

        public static int Theme_Scanner2Client = 2132017860;

        private style() {}
    }

    public static final class styleable {
        public static int PayMethod_check_src = 0;

        public static int PayMethod_logo_src = 1;

        public static int PayMethod_text = 2;

        public static int VipOption_average_daily = 0;

        public static int VipOption_great_visibility = 1;

        public static int VipOption_original_price = 2;

        public static int VipOption_price = 3;

        public static int VipOption_vip_name = 4;

        public static int[] PayMethod = { 2130968787, 2130969363, 2130969820 };

        public static int[] VipOption = { 2130968655, 2130969165, 2130969535, 2130969583, 2130969976 };

        private styleable() {}
    }

    public static final class xml {
        public static int backup_rules = 2132148224;

        public static int data_extraction_rules = 2132148226;

        private xml() {}
    }
}
