/*
 * Holds string constants grouped in nested classes; BundleKey collects the names under which
 * screens put and read extras, so sender and receiver must use the same constant.
 */
package com.dratelor.xunwei.precaution.util;

public class Contants {

    /**
     * 界面间传参的 key
     */
    public static class BundleKey {
        /**
         * Each value must stay unique, because two keys sharing a string would overwrite each
         * other in the same Bundle.
         */
        public static final String CLUES = "clues";
        public static final String COLLECTION = "collection";
        public static final String FROM = "from";
        public static final String HOTLINE_TYPE = "hotline_type";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String MICRO = "micro";
        public static final String MISSION = "mission";
        public static final String MOBILE = "mobile";
        public static final String MYMISSION = "my_mission";
        public static final String NOTICE = "notice";
        public static final String NOTIFICATION_MSG = "notification_msg";
        public static final String PASSWD = "passwd";
        public static final String PATROL_ID = "patrol_id";
        public static final String REGBEAN = "reg_bean";
        public static final String STATION = "station";
        public static final String WEBURL = "web_url";
        public static final String WEIXIN = "weixin";
    }
}
