/*
 * Reply of withdraw_info. Both values arrive as JSON strings.
 */
package kr.e777.daeriya.jang1345.vo;

public class WithdrawInfoVO {
    public String total_deposit;
    public String userLevel;
}
