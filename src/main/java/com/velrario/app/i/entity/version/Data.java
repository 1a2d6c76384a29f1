/*
 * Carries version info filled by ParserVersion: two version strings, a time value and a download
 * address, each with a getter and setter.
 */
package com.velrario.app.i.entity.version;

public class Data {
    private String typeVersion;
    private String softVersion;
    /**
     * Read from key c with getLong, so values beyond int range are kept.
     */
    private long time;
    private String downloadUrl;

    public String getTypeVersion() {
        return typeVersion;
    }

    public void setTypeVersion(String typeVersion) {
        this.typeVersion = typeVersion;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
