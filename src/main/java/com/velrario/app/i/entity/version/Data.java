package com.velrario.app.i.entity.version;

public class Data {
    private String typeVersion;
    /**
     * Read and written through getSoftVersion and setSoftVersion, not a getter named after the
     * field.
     */
    private String Versioncontent;
    /**
     * Kept as a long because the parser reads key "c" with getLong.
     */
    private long time;
    private String download_url;

    public String getTypeVersion() {
        return typeVersion;
    }

    public void setTypeVersion(String typeVersion) {
        this.typeVersion = typeVersion;
    }

    public String getSoftVersion() {
        return Versioncontent;
    }

    public void setSoftVersion(String softVersion) {
        this.Versioncontent = softVersion;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
