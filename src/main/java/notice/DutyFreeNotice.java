package notice;

/**
 * A short notice with a link: the config's important notice (text), the duty-free switch notice
 * (User.canSwitchDutyFree: desc) and the tag items of a home module (title).
 */
public class DutyFreeNotice {
    public String title;
    public String text;
    public String desc;
    public String action;

    public DutyFreeNotice() {
    }
}
