/*
 * Holds a list of UserDiaries entries, created empty with each instance.
 */
package app.community2;

import java.util.ArrayList;
import java.util.List;

public class UserGroup {

    public List<UserDiaries> users = new ArrayList<>();
}
