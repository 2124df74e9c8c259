package kr.e777.daeriya.jang1345.ui;

/**
 * Nothing says what this screen holds: it shows its title.
 */
public class BaseWithdrawActivity extends BaseActivity {
}
