/*
 * Holds a version-check reply: a code string and a DataBean with the latest version text and a
 * download address. Its top-level key is code, not status as in the other replies here.
 */
package com.dalvidor.du.carobject.bean;

/**
 * 版本信息 (UPDATA): code "1" 为成功, data.android 为最新版本号, data.androidUrl 为下载地址.
 */
public class UpDateBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Plain text, so comparing it with an installed version name as strings puts "1.10" before
         * "1.9".
         */
        private String android;
        private String androidUrl;

        public String getAndroid() {
            return android;
        }

        public void setAndroid(String android) {
            this.android = android;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }

        public void setAndroidUrl(String androidUrl) {
            this.androidUrl = androidUrl;
        }
    }
}
