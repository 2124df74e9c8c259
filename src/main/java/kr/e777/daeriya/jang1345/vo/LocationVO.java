/*
 * Reply of auto_icon_local, code and msg filled from JSON keys of the same names.
 */
package kr.e777.daeriya.jang1345.vo;

public class LocationVO {
    public String code;
    public String msg;
}
