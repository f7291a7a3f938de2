/*
 * Holds bonuses sorted into four lists: available, unavailable, expired and used. Each list starts
 * empty.
 */
package app.cart.model;

import com.zalmetra.mobileshop.biz.order.protocol.Bonus;

import java.util.ArrayList;

public class BonusGroups {
    public ArrayList<Bonus> availableBonuses = new ArrayList();
    public ArrayList<Bonus> unavailableBonuses = new ArrayList();
    public ArrayList<Bonus> expiredBonuses = new ArrayList();
    public ArrayList<Bonus> usedBonuses = new ArrayList();
}
