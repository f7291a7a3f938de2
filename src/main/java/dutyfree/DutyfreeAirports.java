package dutyfree;

import java.util.LinkedList;

/**
 * Duty-free data of two kinds (the constructor's type): 0 holds the airports list the launch
 * config sends (each entry a Pair of name list and day list), 1 a goods name prefix flag whose
 * text the name views show.
 */
public class DutyfreeAirports {
    public final int type;
    public Object airports;
    public String text;

    public DutyfreeAirports(int type) {
        this.type = type;
        if (type == 0) {
            this.airports = new LinkedList<Object>();
        }
    }

    /** The prefix flag's text: the parser sets text, the name views read name. */
    public String getName() {
        return text;
    }
}
