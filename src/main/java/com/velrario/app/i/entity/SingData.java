/*
 * Plain bean for one programme as the API answers give it. The parsers fill it, and it holds no
 * logic, so every list and string stays null and every number stays zero until a setter runs.
 * Category, special-topic, search, top and grouped lists all nest this same class, so a field
 * added here shows up in each of them.
 */
package com.velrario.app.i.entity;

import java.util.List;

/**
 * 节目数据
 */
public class SingData {

    /**
     * Programme id; the tests find items by it, and the parsers are expected to leave it 0 when
     * they cannot read it.
     */
    private int id;
    private String title;
    private String singer;
    private String content;
    private String picUrl;
    private int cpid;
    /**
     * Categories of the programme; the tests expect an empty list, not null, when a category entry
     * lacks its title.
     */
    private List<Type> type;
    /**
     * Tags with the same id-and-title shape as the categories; the special index's first programme
     * reads its first tag title from here.
     */
    private List<Like> like;
    private int sex;
    private int year;
    private String key;
    /**
     * Size kept as text, next to the numeric fileSize below; nothing in this class keeps the two
     * in step.
     */
    private String size;
    private String singTime;
    private String downloadUrl;
    private String previewUrl;
    /**
     * This and the other counters are service tallies: the usage test expects each count call for
     * a programme to raise its counter by exactly one on the next list read.
     */
    private int praiseNum;
    private long fileSize;
    private int previewNum;
    private int downloadNum;
    private int shareNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getCpid() {
        return cpid;
    }

    public void setCpid(int cpid) {
        this.cpid = cpid;
    }

    public List<Type> getType() {
        return type;
    }

    public void setType(List<Type> type) {
        this.type = type;
    }

    public List<Like> getLike() {
        return like;
    }

    public void setLike(List<Like> like) {
        this.like = like;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSingTime() {
        return singTime;
    }

    public void setSingTime(String singTime) {
        this.singTime = singTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getPreviewNum() {
        return previewNum;
    }

    public void setPreviewNum(int previewNum) {
        this.previewNum = previewNum;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }
}
