/*
 * Gson model of an upgrade-check reply. The top-level data object holds three version blocks under
 * the keys app, zk and bt. Each block has a version code, version text, tips, url and a
 * force-upgrade flag. Every field is set by Gson reflection and exposed through getters only. A
 * block missing from the JSON therefore reads as null, and a missing number or flag reads as 0 or
 * false.
 */
package com.pd.plugin.pd.led.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpgradeResponse {

    /**
     * Null when the reply has no data key, so callers must check it before calling getApp, getZk
     * or getBt.
     */
    @SerializedName(value = "data")
    @Expose
    private UpgradeData data;

    public UpgradeData getData() {
        return data;
    }

    /**
     * Groups the three version blocks; app, zk and bt can each be null independently when their
     * key is absent.
     */
    public static class UpgradeData {

        @SerializedName(value = "app")
        @Expose
        private AppVersion app;
        @SerializedName(value = "zk")
        @Expose
        private ZkVersion zk;
        @SerializedName(value = "bt")
        @Expose
        private BtVersion bt;

        public AppVersion getApp() {
            return app;
        }

        public ZkVersion getZk() {
            return zk;
        }

        public BtVersion getBt() {
            return bt;
        }

        /**
         * Same shape as AppVersion and ZkVersion; the only difference is the extra accepted key
         * for tips.
         */
        public static class BtVersion {

            @SerializedName(value = "verCode")
            @Expose
            private int verCode;
            @SerializedName(value = "verText")
            @Expose
            private String verText;
            /**
             * Read from "tips", like app and zk; "tips;" is also accepted.
             */
            @SerializedName(value = "tips", alternate = {"tips;"})
            @Expose
            private String tips;
            @SerializedName(value = "url")
            @Expose
            private String url;
            /**
             * Read from is_forceUpgrade; a missing key and a JSON false both leave it false, so
             * only an explicit true makes isForceUpgrade return true.
             */
            @SerializedName(value = "is_forceUpgrade")
            @Expose
            private boolean forceUpgrade;

            public int getVerCode() {
                return verCode;
            }

            public String getVerText() {
                return verText;
            }

            public String getTips() {
                return tips;
            }

            public String getUrl() {
                return url;
            }

            public boolean isForceUpgrade() {
                return forceUpgrade;
            }
        }

        /**
         * Version block read from zk with the same five keys as the other blocks; here tips is
         * taken only from the exact key tips.
         */
        public static class ZkVersion {


            @SerializedName(value = "verCode")
            @Expose
            private int verCode;
            @SerializedName(value = "verText")
            @Expose
            private String verText;
            @SerializedName(value = "tips")
            @Expose
            private String tips;
            @SerializedName(value = "url")
            @Expose
            private String url;
            @SerializedName(value = "is_forceUpgrade")
            @Expose
            private boolean forceUpgrade;

            public int getVerCode() {
                return verCode;
            }

            public String getVerText() {
                return verText;
            }

            public String getTips() {
                return tips;
            }

            public String getUrl() {
                return url;
            }

            public boolean isForceUpgrade() {
                return forceUpgrade;
            }
        }

        /**
         * Version block read from app; verCode is an int, so a JSON value there that is not an
         * integer makes Gson fail the whole parse.
         */
        public static class AppVersion {
            @SerializedName(value = "verCode")
            @Expose
            private int verCode;
            @SerializedName(value = "verText")
            @Expose
            private String verText;
            @SerializedName(value = "tips")
            @Expose
            private String tips;
            @SerializedName(value = "url")
            @Expose
            private String url;
            @SerializedName(value = "is_forceUpgrade")
            @Expose
            private boolean forceUpgrade;

            public int getVerCode() {
                return verCode;
            }

            public String getVerText() {
                return verText;
            }

            public String getTips() {
                return tips;
            }

            public String getUrl() {
                return url;
            }

            public boolean isForceUpgrade() {
                return forceUpgrade;
            }
        }
    }
}
