package app.share.invite;

import com.zalmetra.mobileshop.biz.share.protocol.Share;

/**
 * The user's invite code page (Share.myInviteCode): texts, the code, the rule, banner and log pages
 * and the share.
 */
public class InviteCodeInfo {
    public String title;
    public String inviteCode;
    public String desc;
    public String ruleUrl;
    public String topUrl;
    public String myInviteLogUrl;
    public Share share;

    public InviteCodeInfo() {
    }
}
