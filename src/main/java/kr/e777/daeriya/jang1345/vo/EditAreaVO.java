/*
 * Reply of edit_area, both fields filled from JSON keys of the same names.
 */
package kr.e777.daeriya.jang1345.vo;

public class EditAreaVO {
    public String code;
    public String msg;
}
