/*
 * Carries one news item as a set of string fields: a col_ group (title, time, content, likes,
 * views, link, picture, type) and an article_ group (id, title, subject, picture, likes, summary,
 * link, date, type), plus id, tag, flag and is_read. Each getter returns the stored value and each
 * setter stores its argument unchanged, null included; nothing converts, validates or links the
 * two groups.
 */
package com.sellaza.satapp.bean;

import java.io.Serializable;

/**
 * Serializable lets the whole bean be written by Java serialization, for example as an Intent
 * extra; this works because every field is a String, itself serializable.
 */
public class NewsBean implements Serializable {
    // 列表id
    private String id;
    // 标题
    private String col_title;
    // 发布时间
    private String col_time;
    /**
     * Held apart from id; no code here sets or reads one from the other.
     */
    private String col_id;
    // 内容
    private String col_content;
    // 点赞数
    private String col_prisecount;
    // 未读标识
    private String tag;

    /**
     * Stored and returned as given; this class gives the value no meaning of its own.
     */
    private String flag;

    // 查阅量
    private String col_pubNum;

    // 新闻内容id
    private String article_id;
    // 新闻标题
    private String article_title;
    // 资讯所属主题ID
    private String article_subjectId;
    // 资讯图片
    private String article_pic;
    // 资讯点赞数
    private String article_prisecount;
    // 资讯简介内容
    private String article_content;
    // 资讯文章链接
    private String article_url;
    // 资讯发布时间
    private String article_date;
    // 资讯类型
    private String article_type;
    /**
     * col_type and article_type are separate fields, so reading one never yields the other's
     * value.
     */
    private String col_type;
    // 新闻链接
    private String col_url;

    private String col_pic;
    /**
     * A string, not a boolean, and independent of tag; callers decide which strings count as read.
     */
    private String is_read;

    public String getArticle_content() {
        return article_content;
    }

    public String getArticle_date() {
        return article_date;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_pic() {
        return article_pic;
    }

    public String getArticle_prisecount() {
        return article_prisecount;
    }

    public String getArticle_subjectId() {
        return article_subjectId;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle_type() {
        return article_type;
    }

    public String getArticle_url() {
        return article_url;
    }

    public String getCol_content() {
        return col_content;
    }

    public String getCol_id() {
        return col_id;
    }

    public String getCol_pic() {
        return col_pic;
    }

    /**
     * Counts such as this one are kept as strings, so arithmetic needs parsing and must handle
     * null or non-numeric text, e.g. Integer.parseInt("12") gives 12 but a null argument throws.
     */
    public String getCol_prisecount() {
        return col_prisecount;
    }

    public String getCol_pubNum() {
        return col_pubNum;
    }

    public String getCol_time() {
        return col_time;
    }

    public String getCol_title() {
        return col_title;
    }

    public String getCol_type() {
        return col_type;
    }

    public String getCol_url() {
        return col_url;
    }

    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getTag() {
        return tag;
    }

    public void setArticle_content(String article_content) {
        this.article_content = article_content;
    }

    public void setArticle_date(String article_date) {
        this.article_date = article_date;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setArticle_pic(String article_pic) {
        this.article_pic = article_pic;
    }

    public void setArticle_prisecount(String article_prisecount) {
        this.article_prisecount = article_prisecount;
    }

    public void setArticle_subjectId(String article_subjectId) {
        this.article_subjectId = article_subjectId;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public void setArticle_type(String article_type) {
        this.article_type = article_type;
    }

    /**
     * The link is stored as raw text; nothing here checks that it is a well-formed URL.
     */
    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public void setCol_content(String col_content) {
        this.col_content = col_content;
    }

    public void setCol_id(String col_id) {
        this.col_id = col_id;
    }

    public void setCol_pic(String col_pic) {
        this.col_pic = col_pic;
    }

    public void setCol_prisecount(String col_prisecount) {
        this.col_prisecount = col_prisecount;
    }

    public void setCol_pubNum(String col_pubNum) {
        this.col_pubNum = col_pubNum;
    }

    public void setCol_time(String col_time) {
        this.col_time = col_time;
    }

    public void setCol_title(String col_title) {
        this.col_title = col_title;
    }

    public void setCol_type(String col_type) {
        this.col_type = col_type;
    }

    public void setCol_url(String col_url) {
        this.col_url = col_url;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    /**
     * Changing tag leaves is_read and flag as they are; the three are not kept in step.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }
}
