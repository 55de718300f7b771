/*
 * Holds integer identifiers for layouts, strings, colors, drawables, view ids, raw files, XML
 * files and a style, grouped in nested classes named after each resource kind, so code reads them
 * as ResourceIds.layout.xbox_dialog_common the way it would read a generated R class. The fields
 * are public static but not final, so callers read their current value at run time instead of
 * having it inlined as a compile-time constant, and any code can reassign them. The class only
 * stores numbers and performs no lookup itself.
 */
package com.evlarix.xbox.sdk;

/**
 * Final and member-free apart from its nested classes; each value is meaningful only while it
 * equals the id given to the resource of the same name in the packaged app, and nothing here
 * checks that.
 */
public final class ResourceIds {
    
    /**
     * Ids for the common, maintenance and upgrade dialog layouts and for the web-view popup
     * layout.
     */
    public static final class layout {
        public static int xbox_dialog_common = 2131493214;
        public static int xbox_dialog_maintenance = 2131493215;
        public static int xbox_dialog_upgrade = 2131493216;
        public static int xbox_widget_webview_popup = 2131493217;
    }
    
    /**
     * String ids, grouped by the dialog or message they belong to: network and HTTP errors,
     * generic confirm, cancel, exit and launch-failure texts, then the maintenance, upgrade,
     * privacy and permission dialogs.
     */
    public static final class string {
        public static int xbox_warm_prompt = 2131821015;
        public static int xbox_network_not_available = 2131821001;
        public static int xbox_http_parse_error = 2131820994;
        public static int xbox_http_request_error = 2131820995;
        public static int xbox_network_timeout = 2131821002;
        
        public static int xbox_app_confirm = 2131820992;
        public static int xbox_app_cancel = 2131820991;
        public static int xbox_exit_app = 2131820993;
        public static int xbox_launch_fail = 2131820996;
        
        public static int xbox_maintenance_confirm = 2131820998;
        public static int xbox_maintenance_cancel = 2131820997;
        public static int xbox_maintenance_title = 2131821000;
        public static int xbox_maintenance_content_title = 2131820999;
        
        public static int xbox_upgrade_title = 2131821014;
        public static int xbox_upgrade_content_title = 2131821013;
        public static int xbox_upgrade_confirm = 2131821011;
        public static int xbox_upgrade_cancel = 2131821010;
        public static int xbox_upgrade_content = 2131821012;
        
        public static int xbox_privacy_title = 2131821009;
        public static int xbox_privacy_content = 2131821008;
        public static int xbox_privacy_confirm = 2131821007;
        public static int xbox_privacy_cancel = 2131821004;
        public static int xbox_privacy_click_policy = 2131821006;
        public static int xbox_privacy_click_agreement = 2131821005;
        
        public static int xbox_permission_content = 2131821003;
    }
    
    /**
     * Color ids for dialog title, content and button text, button backgrounds, the gradient stops
     * of the common, upgrade and maintenance dialogs, and plain black and white.
     */
    public static final class color {
        public static int xbox_common_background = 2131100452;
        public static int xbox_common_gradient_start = 2131100453;
        public static int xbox_font_dialog_title = 2131100459;
        public static int xbox_font_dialog_content = 2131100457;
        public static int xbox_font_dialog_confirm = 2131100456;
        public static int xbox_bg_dialog_confirm = 2131100451;
        public static int xbox_font_dialog_cancel = 2131100455;
        public static int xbox_bg_dialog_cancel = 2131100450;
        public static int xbox_font_click = 2131100454;
        public static int xbox_upgrade_gradient_middle = 2131100462;
        public static int xbox_upgrade_gradient_end = 2131100461;
        public static int xbox_maintenance_gradient_start = 2131100460;
        public static int xbox_font_dialog_maintenance_content = 2131100458;
        public static int black = 2131099681;
        public static int white = 2131100449;
    }
    
    /**
     * Drawable ids for the dialog backgrounds, rounded confirm and cancel buttons, the upgrade and
     * maintenance images and a close icon.
     */
    public static final class drawable {
        public static int xbox_dialog_common_custom_bg = 2131231357;
        public static int xbox_rounded_corner_bg = 2131231364;
        public static int xbox_rounded_corner_btn_confirm = 2131231366;
        public static int xbox_rounded_corner_btn_cancel = 2131231365;
        public static int xbox_dialog_upgrade_custom_bg = 2131231360;
        public static int xbox_upgrade_rocket = 2131231367;
        public static int xbox_dialog_upgrade_bg = 2131231359;
        public static int xbox_maintenance_bg = 2131231362;
        public static int xbox_dialog_maintenance_custom_bg = 2131231358;
        public static int xbox_maintenance_tool = 2131231363;
        public static int xbox_ic_close = 2131231361;
    }
    
    /**
     * View ids; the xbox_common_dialog_ entries name the container, title, message, confirm and
     * cancel views, followed by the close button and two popup ids.
     */
    public static final class id {
        public static int xbox_common_dialog_view = 2131297680;
        public static int xbox_common_dialog_title = 2131297679;
        public static int xbox_common_dialog_msg = 2131297677;
        public static int xbox_common_dialog_sure = 2131297678;
        public static int xbox_common_dialog_cancel = 2131297676;
        public static int xbox_close_btn = 2131297675;
        public static int xbox_mg_popup = 2131297681;
        public static int xbox_popup_container = 2131297682;
    }
    
    /**
     * Raw resource ids, referenced here by name only.
     */
    public static final class raw {
        public static int keep = 2131755008;
        public static int sigmob_keep = 2131755011;
        public static int tobid_keep = 2131755012;
    }
    
    /**
     * XML resource ids covering a network security config and several file-path configurations.
     */
    public static final class xml {
        public static int network_security_config = 2132017155;
        public static int gdt_file_path = 2132017153;
        public static int file_paths = 2132017152;
        public static int sigmob_provider_paths = 2132017156;
        public static int tt_file_paths = 2132017157;
    }
    
    /**
     * The single theme id, for a translucent style.
     */
    public static final class style {
        public static int TranslucentTheme = 2131886851;
    }
}
