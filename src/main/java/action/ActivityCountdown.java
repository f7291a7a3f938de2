package action;


/**
 * The activity countdown banner of the goods detail (activity_countdown); Goods.fromJson fills it.
 * endTime is in server seconds.
 */
public class ActivityCountdown {
    public boolean isBlack;
    public String adImg;
    public String action;
    public long endTime;

    public ActivityCountdown() {
    }
}
