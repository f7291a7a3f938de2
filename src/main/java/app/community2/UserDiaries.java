/*
 * Pairs a user with a list of diaries, which starts empty on each new instance.
 */
package app.community2;

import com.zalmetra.mobileshop.biz.account.protocol.User;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;

import java.util.ArrayList;
import java.util.List;

public class UserDiaries {

    public User user;
    public List<Diary> diaries = new ArrayList<>();
}
