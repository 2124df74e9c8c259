/*
 * One banner entry, filled by Gson from JSON keys of the same names.
 */
package kr.e777.daeriya.jang1345.vo;

public class BannerVO {
    public String img_url;
    public String link_url;
}
